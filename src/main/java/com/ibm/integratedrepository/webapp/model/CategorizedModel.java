package com.ibm.integratedrepository.webapp.model;

/**
 * The interface for categorized classes.
 */
public interface CategorizedModel extends Model {
    /**
     * Get model category.
     *
     * @return
     *   model category string.
     */
    String getModelCategory();

    /**
     * Set model category.
     *
     * @param modelCategory
     *   model category string.
     */
    void setModelCategory(String modelCategory);

    /**
     * Get model type.
     *
     * @return
     *   model type string.
     */
    String getModelType();

    /**
     * Set model type.
     *
     * @param modelType
     *   model type string.
     */
    void setModelType(String modelType);
}
