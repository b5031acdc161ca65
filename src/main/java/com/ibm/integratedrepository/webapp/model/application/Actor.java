/*
 * Domain model for an actor in the application model category, holding a list of project reference
 * IDs. Both constructors stamp the application category and actor type strings and clear the class
 * reference. The ModelReferenceField annotation names projectRefIds as the reference field.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Actor model.
 *
 */
@ModelReferenceField("projectRefIds[]")
public class Actor extends AbstractModel {
    private static final long serialVersionUID = -5315533594887124683L;

    /** Project reference IDs. */
    private List<String> projectRefIds = new ArrayList<>();

    public Actor() {
        super();
        modelCategory = ModelCategory.Application.getModelCategory();
        modelType = ApplicationModelType.Actor.getModelType();
        modelClassRefId = null;
    }

    public Actor(String _id, String _rev) {
        super(_id, _rev);
        modelCategory = ModelCategory.Application.getModelCategory();
        modelType = ApplicationModelType.Actor.getModelType();
        modelClassRefId = null;
    }

    public List<String> getProjectRefIds() {
        return projectRefIds;
    }

    /**
     * A null argument keeps the current list instead of clearing it. A non-null list is stored by
     * reference, not copied.
     */
    public void setProjectRefIds(List<String> projectRefIds) {
        if (projectRefIds != null) {
            this.projectRefIds = projectRefIds;
        }
    }

}
