package com.ibm.integratedrepository.webapp.model.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * User model.
 * <p>
 * The model type is the role of the user, one of the {@link UserModelType} values, and the
 * published flag tells whether the user is valid (allowed to log in).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "User")
@XmlAccessorType(XmlAccessType.FIELD)
public class User extends AbstractModel {
    /**
     * Changing this value makes previously serialized users unreadable.
     */
    private static final long serialVersionUID = -1277030843768735009L;

    /** Salted password; services set it to null before returning a user. */
    private String password = null;

    /** E-mail address. */
    private String email = null;

    /**
     * Both constructors fix the category to user, give the normal user role and clear the class
     * reference.
     */
    public User() {
        // These assignments run after the superclass constructor, so they override whatever it set
        // for these three fields.
        super();
        modelCategory = ModelCategory.User.getModelCategory();
        modelType = UserModelType.NormalUser.getModelType();
        modelClassRefId = null;
    }

    /**
     * This sets the same defaults as the no-argument constructor. Only the id and revision come
     * from the caller.
     */
    public User(String _id, String _rev) {
        super(_id, _rev);
        modelCategory = ModelCategory.User.getModelCategory();
        modelType = UserModelType.NormalUser.getModelType();
        modelClassRefId = null;
    }

    /**
     * This returns null once a service has cleared the password before handing the user out.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
