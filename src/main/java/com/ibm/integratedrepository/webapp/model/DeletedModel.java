package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A deleted document reported by a change feed. It carries only the identity and the delete
 * flag, because a deleted row has no document body (and so no category or type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeletedModel implements Model {
    /** serialVersionUID **/
    private static final long serialVersionUID = -2477564268806357619L;

    protected String _id = null;

    protected String _rev = null;

    /**
     * Stays false until set_deleted(true) is called or the JSON carries it as true.
     */
    protected boolean _deleted = false;


    /**
     * Jackson builds instances through this constructor; properties other than the identity and
     * delete flag are skipped on read.
     */
    public DeletedModel() {
        super();
    }


    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String get_rev() {
        return _rev;
    }

    @Override
    public void set_rev(String _rev) {
        this._rev = _rev;
    }

    @Override
    public void set_deleted(boolean deleted) {
        this._deleted = deleted;
    }

    @Override
    public boolean is_deleted() {
        return _deleted;
    }

}
