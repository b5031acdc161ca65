/*
 * Persists User models through AbstractUserDbPersister. getType tells the base class to use User,
 * and find limits every query to the User model category.
 */
package com.ibm.integratedrepository.webapp.model.user;

import com.ibm.integratedrepository.webapp.database.AbstractUserDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class UserPersister extends AbstractUserDbPersister<User> {

    public UserPersister() {}

    /**
     * The base class uses this to know which class to map stored records to.
     */
    @Override protected Class<User> getType() {
        return User.class;
    }

    @Override public List<User> find(final ModelQuery query) {
        return super.find(query, ModelCategory.User.getModelCategory(), null);
    }

}
