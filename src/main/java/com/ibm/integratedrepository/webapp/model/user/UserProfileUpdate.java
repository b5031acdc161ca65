package com.ibm.integratedrepository.webapp.model.user;

import com.ibm.integratedrepository.webapp.model.AbstractServerRequest;

/**
 * Request body to update the profile of a user. A null value leaves the stored value unchanged;
 * an empty string overwrites it.
 */
public class UserProfileUpdate extends AbstractServerRequest {
    /**
     * Changing this value makes previously serialized requests unreadable.
     */
    private static final long serialVersionUID = 5399075574801512471L;

    /**
     * All three fields start null, which the class contract reads as "leave the stored value
     * unchanged".
     */
    private String aliasName = null;

    private String description = null;

    private String email = null;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
