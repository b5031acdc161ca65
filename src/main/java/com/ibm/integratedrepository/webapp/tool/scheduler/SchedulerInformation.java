/*
 * Serializable description of a scheduler: its enabled state, name, category name, display name,
 * description, parameters and the user model types allowed to use it. Each setter's return type is
 * the interface itself, so values can be set in a single chain.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.io.Serializable;
import java.util.List;

public interface SchedulerInformation extends Serializable {
    boolean isDisabled();

    SchedulerInformation setDisabled(boolean b);

    String getName();

    SchedulerInformation setName(String name);

    String getCategoryName();

    SchedulerInformation setCategoryName(String categoryName);

    String getDisplayName();

    SchedulerInformation setDisplayName(String displayName);

    String getDescription();

    SchedulerInformation setDescription(String description);

    List<SchedulerParameter> getParameters();

    SchedulerInformation setParameters(List<SchedulerParameter> parameters);

    /**
     * The user model types are read back as strings, although the setter takes UserModelType
     * values.
     */
    List<String> getPermittedUserModelTypes();

    SchedulerInformation setPermittedUserModelTypes(List<UserModelType> userModelTypes);

}
