/*
 * Models a single leaf parameter with no children: its data mapping, validator references, initial
 * value, required flag and length or scale bounds. The constructor sets the inherited
 * parameterType, which tags the instance as an item. The data mapping and the validator list start
 * as empty instances, and their setters ignore null, so callers can read them without null checks.
 */
package com.ibm.integratedrepository.webapp.model.application.operation;

import com.ibm.integratedrepository.webapp.model.application.DataMapping;
import com.ibm.integratedrepository.webapp.model.config.InputValidatorReference;

import java.util.ArrayList;
import java.util.List;

public class ParameterItem extends AbstractParameter {
    
    private static final long serialVersionUID = 6649408863159229420L;
    
    private DataMapping dataMapping = new DataMapping();
    
    private List<InputValidatorReference> inputValidatorRefs = new ArrayList<InputValidatorReference>();
    
    private String initialValue = null;
    
    private boolean required = false;
    
    /**
     * Null means no bound is set; the boxed Integer keeps that case apart from zero.
     */
    private Integer minLengthOrScale = null;
    
    private Integer maxLengthOrPrecision = null;
    
    
    public ParameterItem() {
        this.parameterType = com.ibm.integratedrepository.webapp.model.application.operation.ParameterType.ParameterItem.getType();
    }

    public List<InputValidatorReference> getInputValidatorRefs() {
        return inputValidatorRefs;
    }

    /**
     * Null is ignored and the current list is kept. A non-null list is stored by reference, so
     * later changes the caller makes to it show through here.
     */
    public void setInputValidatorRefs(List<InputValidatorReference> inputValidatorRefs) {
        if (inputValidatorRefs != null) {
            this.inputValidatorRefs = inputValidatorRefs;
        }
    }
    
    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Integer getMinLengthOrScale() {
        return minLengthOrScale;
    }

    public void setMinLengthOrScale(Integer minLengthOrScale) {
        this.minLengthOrScale = minLengthOrScale;
    }

    public Integer getMaxLengthOrPrecision() {
        return maxLengthOrPrecision;
    }

    public void setMaxLengthOrPrecision(Integer maxLengthOrPrecision) {
        this.maxLengthOrPrecision = maxLengthOrPrecision;
    }
    
    public DataMapping getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(DataMapping dataMapping) {
        if (dataMapping != null) {
            this.dataMapping = dataMapping;
        }
    }

}
