package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.model.ModelCache;

/**
 * This interface signifies that a class is a model validator.
 * 
 */
public interface ModelValidator<T extends Model> {
    /**
     * Validates model.
     * 
     * @param operationType import-operation type
     * @param model model entity
     * @param cache model-cache
     * @return validation result
     */
    ModelValidationResult validate(OperationType operationType, T model, ModelCache cache);
}
