/*
 * Describes the user making the current request: name, user model type and locale, each readable
 * and settable.
 */
package com.ibm.integratedrepository.webapp.service;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.util.Locale;

public interface RequestUser {

    public String getName();

    public void setName(String name);

    public UserModelType getModelType();

    public void setModelType(UserModelType userModelType);

    public Locale getLocale();

    public void setLocale(Locale locale);

}
