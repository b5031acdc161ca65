/*
 * Supplies the default password policy for users: decide returns an empty list when
 * StringUtil.isNotEmpty accepts the password, and otherwise one localized error message. An empty
 * list means the password passes. UserValidator appends whatever is returned to its own messages.
 */
package com.ibm.integratedrepository.webapp.model.user;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class DefaultUserPasswordPolicyEnforcer implements UserPasswordPolicyEnforcer {

    /**
     * Message bundle "messages", shared by all instances, which resolves message keys to localized
     * text.
     */
    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    public DefaultUserPasswordPolicyEnforcer() {}

    /**
     * {@inheritDoc}
     * 
     * This implementation basically checks whether the password is empty or not.
     */
    @Override public List<ResponseMessage> decide(final String password, final User user, final RequestUser requestUser) {
        // A new list is built on each call, so callers may append to the returned list.
        final List<ResponseMessage> retmsgs = new ArrayList<>();
        if (StringUtil.isNotEmpty(password)) {
            return retmsgs;
        }
        // Message IRUM0006E takes no arguments and is localized for the requesting user's locale.
        retmsgs.add(new ResponseMessage(ResponseMessageLevel.ERROR, msgtext.getMessageTextSafely("IRUM0006E", new Object[0], requestUser.getLocale())));
        return retmsgs;
    }

}
