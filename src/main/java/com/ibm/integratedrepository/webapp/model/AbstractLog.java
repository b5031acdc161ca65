/*
 * Base for log models in the Log category, holding the ID, revision, deleted flag, category and
 * type that CategorizedModel requires, plus attachments and creator fields. Its ID, revision,
 * category and type setters ignore null, so those values cannot be cleared through them.
 */
package com.ibm.integratedrepository.webapp.model;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLog implements CategorizedModel {
    /** serialVersionUID **/
    private static final long serialVersionUID = 2972474273926781306L;


    protected String _id           = null;

    protected String _rev          = null;

    protected boolean _deleted     = false;

    /**
     * Defaults to the Log constant's string, "log", so subclasses start in that category without a
     * setter call.
     */
    protected String modelCategory = ModelCategory.Log.getModelCategory();

    protected String modelType = null;

    /**
     * Starts as an empty map, though set_attachments stores whatever it is given, including null.
     */
    protected Map<String, Object> _attachments = new HashMap<String, Object>();

    /**
     * Default creator for records no caller assigns; setCreatedBy replaces it with any value, null
     * included.
     */
    protected String createdBy = "$$SYSTEM$$";

    protected String createdDate = null;



    @Override
    public String get_id() {
        return this._id;
    }

    @Override
    public void set_id(String _id) {
        // A null argument leaves the current ID unchanged rather than erasing it.
        if (_id != null) {
            this._id = _id;
        }
    }

    @Override
    public String get_rev() {
        return this._rev;
    }

    @Override
    public void set_rev(String _rev) {
        if (_rev != null) {
            this._rev = _rev;
        }
    }

    @Override
    public void set_deleted(boolean deleted) {
        this._deleted = deleted;
    }

    @Override
    public boolean is_deleted() {
        return this._deleted;
    }

    @Override
    public String getModelCategory() {
        return this.modelCategory;
    }

    @Override
    public void setModelCategory(String modelCategory) {
        if (modelCategory != null) {
            this.modelCategory = modelCategory;
        }
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    @Override
    public void setModelType(String modelType) {
        if (modelType != null) {
            this.modelType = modelType;
        }
    }

    public Map<String, Object> get_attachments() {
        return _attachments;
    }

    public void set_attachments(Map<String, Object> _attachments) {
        this._attachments = _attachments;
    }





    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
