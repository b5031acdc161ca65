package com.ibm.integratedrepository.webapp.model.data;

/**
 * The names of the data domain model types.<br>
 * <br>
 * This enum defines model types as documents in the Data domain model.
 * 
 */
public enum DataModelType {

    /**
     * Each string is the stored model type value used in persistence queries; renaming one stops
     * existing documents from matching.
     */
    DataItem("data_item"),
    DataDomain("data_domain"),
    Entity("entity"),
    Code("code"),
    PrimitiveType("primitive_type");

    private String modelType = null;

    private DataModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    /**
     * Returns the stored type string rather than the constant name, e.g. "data_item" for DataItem.
     */
    @Override
    public String toString() {
        return getModelType();
    }
}
