/*
 * Top-level group of parameters. Its constructor runs after ParameterGroup's and replaces both the
 * parameter type and the array group kind with the root values. It adds an in/out type string,
 * which stays null until it is set.
 */
package com.ibm.integratedrepository.webapp.model.application.operation;

public class RootParameterGroup extends ParameterGroup {
    
    private static final long serialVersionUID = -1106662201118978201L;
    
    private String inOutType = null;

    public RootParameterGroup() {
        parameterType = com.ibm.integratedrepository.webapp.model.application.operation.ParameterType.RootParameterGroup.getType();
        groupType = com.ibm.integratedrepository.webapp.model.application.operation.ParameterGroupType.RootParameterGroup.getGroupType();
    }

    public String getInOutType() {
        return inOutType;
    }

    public void setInOutType(String inOutType) {
        this.inOutType = inOutType;
    }
    
}
