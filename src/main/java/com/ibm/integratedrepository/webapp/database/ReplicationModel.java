/*
 * Holds only the identity of a replication document (its ID, revision and delete flag), read and
 * written through the Model accessors, so it can be passed wherever a Model is expected.
 */
package com.ibm.integratedrepository.webapp.database;

import com.ibm.integratedrepository.webapp.model.Model;

/**
 * The replication document stored in the replicator database, known by its ID and revision.
 */
public class ReplicationModel implements Model {

    /** serialVersionUID */
    private static final long serialVersionUID = 6292202672386770198L;

    private String _id = null;

    private String _rev = null;

    /**
     * False until set_deleted(true) is called, and is_deleted returns it exactly as set.
     */
    private boolean _deleted = false;

    public ReplicationModel() {
        super();
    }

    /**
     * Leaves _deleted false, and stores a null _id or _rev as given.
     */
    public ReplicationModel(String _id, String _rev) {
        this._id = _id;
        this._rev = _rev;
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
