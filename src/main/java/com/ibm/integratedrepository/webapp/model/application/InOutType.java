package com.ibm.integratedrepository.webapp.model.application;

/**
 * Direction of a field or a root parameter group. Each constant carries the lower-case string
 * stored in inOutType fields; toString returns that string, not the constant name.
 */
public enum InOutType {
    
    In("in"),
    Out("out"),
    InOut("in_out");
    
    private String type = null;
    
    
    /**
     * name() gives "InOut" while getType() gives "in_out", so the two cannot be used in place of
     * each other.
     */
    InOutType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
    
        return getType();
    }
}
