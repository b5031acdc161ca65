/*
 * Models a single input or display field on a screen: how it maps to data, its direction, the
 * interface element that renders it, its validators and events, its initial value, required flag
 * and length or scale bounds. Each reference and list starts as a fresh empty instance, and
 * inOutType starts as the InOut type, so a new item works without setup. The setters for the
 * mapping, direction, validators and events ignore null and keep the current value.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

import com.ibm.integratedrepository.webapp.model.application.DataMapping;
import com.ibm.integratedrepository.webapp.model.application.InOutType;
import com.ibm.integratedrepository.webapp.model.application.UserInterfaceEvent;
import com.ibm.integratedrepository.webapp.model.config.InputValidatorReference;
import com.ibm.integratedrepository.webapp.model.config.UserInterfaceElementReference;

import java.util.ArrayList;
import java.util.List;

public class FieldItem extends AbstractField {
    
    private static final long serialVersionUID = -4146107061829867120L;
    
    private DataMapping dataMapping = new DataMapping();
    
    private String inOutType = InOutType.InOut.getType();
    
    private UserInterfaceElementReference userInterfaceElementRef = new UserInterfaceElementReference();

    private List<InputValidatorReference> inputValidatorRefs = new ArrayList<InputValidatorReference>();
    
    private String initialValue = null;
    
    private boolean required = false;
    
    /**
     * Null means no bound is set; the boxed type keeps that case distinct from zero.
     */
    private Integer minLengthOrScale = null;
    
    private Integer maxLengthOrPrecision = null;
    
    private List<UserInterfaceEvent> fieldEvents = new ArrayList<UserInterfaceEvent>();

    public FieldItem() {
        this.fieldType = FieldType.FieldItem.getType();
    }

    public String getInOutType() {
        return inOutType;
    }

    /**
     * A null argument keeps the current direction, which is InOut by default, so this setter
     * cannot clear the direction.
     */
    public void setInOutType(String inoutType) {
        if (inoutType != null) {
            this.inOutType = inoutType;
        }
    }
    
    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String value) {
        this.initialValue = value;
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
    
    public UserInterfaceElementReference getUserInterfaceElementRef() {
        return userInterfaceElementRef;
    }

    /**
     * Unlike the setters for the mapping, validators and events, this one stores null as given.
     * After that, getUserInterfaceElementRef returns null.
     */
    public void setUserInterfaceElementRef(UserInterfaceElementReference userInterfaceElementRef) {
        this.userInterfaceElementRef = userInterfaceElementRef;
    }

    public List<InputValidatorReference> getInputValidatorRefs() {
        return inputValidatorRefs;
    }

    public void setInputValidatorRefs(List<InputValidatorReference> inputValidatorRefs) {
        if (inputValidatorRefs != null) {
            this.inputValidatorRefs = inputValidatorRefs;
        }
    }
    
    public List<UserInterfaceEvent> getFieldEvents() {
        return fieldEvents;
    }

    /**
     * A non-null list replaces the current one by reference, and null is ignored.
     */
    public void setFieldEvents(List<UserInterfaceEvent> fieldEvents) {
        if (fieldEvents != null) {
            this.fieldEvents = fieldEvents;
        }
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
