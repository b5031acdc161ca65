package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * AbstractModels class to be used to put common
 * logic.
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class AbstractModelImpl extends AbstractModel {
    /**
     * Jackson skips unknown JSON properties on this class.
     */
    private static final long serialVersionUID = -4063300390184410325L;

    /**
     * The no-argument constructor leaves ID and revision to the superclass defaults.
     */
    public AbstractModelImpl() {}
    public AbstractModelImpl(String _id, String _rev) {
        super(_id, _rev);
    }
}
