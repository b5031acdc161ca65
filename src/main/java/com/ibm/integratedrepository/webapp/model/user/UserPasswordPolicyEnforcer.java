package com.ibm.integratedrepository.webapp.model.user;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;

public interface UserPasswordPolicyEnforcer {

    /**
     * This method checks the password policy.
     * 
     * @param password
     * @param user
     * @param requestUser
     * @return list of response messages which should have been adequately localized
     */
    public List<ResponseMessage> decide(final String password, final User user, final RequestUser requestUser);

}
