package com.ibm.integratedrepository.webapp.model;

import java.io.Serializable;

/**
 * The interface for each model.
 */
public interface Model extends Serializable {
    /**
     * Get ID of the model.
     *
     * @return
     *   The ID of the model.
     */
    public String get_id();

    /**
     * Set ID of the model.
     *
     * @param _id
     *   The ID of the model.
     */
    public void set_id(String _id);

    /**
     * Get revision of the model.
     *
     * @return
     *   The revision of the model.
     */
    public String get_rev();

    /**
     * Set revision of the model.
     *
     * @param _rev
     *   The revision of the model.
     */
    public void set_rev(String _rev);

    /**
     * Set delete flag of the model.
     *
     * @param deleted
     *   Delete flag of the model.
     */
    public void set_deleted(boolean deleted);

    /**
     * Check the model object is deleted or not.
     *
     * @return
     *   true : deleted
     *   false: not yet
     */
    public boolean is_deleted();

}
