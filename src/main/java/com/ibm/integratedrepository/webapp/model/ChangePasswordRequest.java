package com.ibm.integratedrepository.webapp.model;

/**
 * Request body to change the password of the requesting user: the current password and the new
 * one, both as typed (not salted).
 */
public class ChangePasswordRequest extends AbstractServerRequest {
    /** serialVersionUID **/
    private static final long serialVersionUID = -3027642017235792153L;

    /**
     * Both fields start null and the setters accept null, so a body without either property leaves
     * that field null.
     */
    private String oldPassword = null;

    private String newPassword = null;


    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
