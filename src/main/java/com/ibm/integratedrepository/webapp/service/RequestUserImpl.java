/*
 * Holds the requesting user's name, model type and locale for a single HTTP request, as the
 * request-scoped implementation of RequestUser.
 */
package com.ibm.integratedrepository.webapp.service;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.util.Locale;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.RequestScoped;

@RequestScoped
public class RequestUserImpl implements RequestUser {

    protected String name;
    /**
     * Until set, a request is treated as coming from a Viewer.
     */
    protected UserModelType userModelType = UserModelType.Viewer;
    /**
     * Until set, messages use the JVM's default locale.
     */
    protected Locale locale = Locale.getDefault();

    public RequestUserImpl() {}

    @PostConstruct private void init() {}

    @PreDestroy private void destroy() {}

    @Override public String getName() {
        return name;
    }

    @Override public void setName(final String name) {
        this.name = name;
    }

    @Override public UserModelType getModelType() {
        return userModelType;
    }

    @Override public void setModelType(final UserModelType userModelType) {
        // A null type throws NullPointerException, so getModelType never returns null. The name
        // has no such guard.
        Objects.requireNonNull(userModelType);
        this.userModelType = userModelType;
    }

    @Override public Locale getLocale() {
        return locale;
    }

    @Override public void setLocale(final Locale locale) {
        // A null locale is rejected the same way, so message lookups always get a locale.
        Objects.requireNonNull(locale);
        this.locale = locale;
    }

}
