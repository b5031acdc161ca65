/*
 * Models a parameter that holds an ordered list of child parameters, which may be items or further
 * groups, so parameters nest into a tree. The constructor tags the instance with the group
 * parameter type and sets the group kind to array by default. RootParameterGroup overwrites both
 * values after this constructor runs.
 */
package com.ibm.integratedrepository.webapp.model.application.operation;

import java.util.ArrayList;
import java.util.List;

public class ParameterGroup extends AbstractParameter {
    
    private static final long serialVersionUID = 6489367608816847731L;
    
    protected String               groupType  = null;
    protected List<AbstractParameter> parameters = new ArrayList<AbstractParameter>();
    
    public ParameterGroup() {
        parameterType = com.ibm.integratedrepository.webapp.model.application.operation.ParameterType.ParameterGroup.getType();
        groupType = com.ibm.integratedrepository.webapp.model.application.operation.ParameterGroupType.Array.getGroupType();
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<AbstractParameter> getParameters() {
        return parameters;
    }

    /**
     * A null argument is ignored, so the list is never null.
     */
    public void setParameters(List<AbstractParameter> parameters) {
        if (parameters != null) {
            this.parameters = parameters;
        }
    }
    
}
