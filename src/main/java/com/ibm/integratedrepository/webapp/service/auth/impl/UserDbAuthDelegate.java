/*
 * Authenticates a user name and password against stored user records and, on success, fills the
 * injected request user with the record's name and model type. A failed lookup, an unpublished
 * record, an empty stored password or a mismatched salted password each ends in a 401
 * AuthorizationFailedRuntimeException with a localized message.
 */
package com.ibm.integratedrepository.webapp.service.auth.impl;

import com.ibm.integratedrepository.webapp.exception.AuthorizationFailedRuntimeException;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.service.auth.AuthDelegate;
import com.ibm.integratedrepository.webapp.util.SaltUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.Optional;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.core.Response;

@ApplicationScoped
public class UserDbAuthDelegate implements AuthDelegate
{
	@Inject
	protected RequestUser requestUser;
	
	@Inject
	protected UserPersister userModelPersister;
	
	/**
	 * Message texts come from the "messages" bundle, loaded once and shared by all instances.
	 */
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	
	public RequestUser authorize(String username, String password) throws AuthorizationFailedRuntimeException
	{
		ModelQuery query = ModelQuery.newInstance();
		query.addSelectorNameEqualTo(username);
		Optional<User> optuser = userModelPersister.findOne(query);
		// An unknown name and a wrong password both report IRUM0012E, so the caller cannot tell
		// the two failures apart.
		User user = optuser.orElseThrow(() -> new AuthorizationFailedRuntimeException(Response.Status.UNAUTHORIZED, msgtext.getMessageTextSafely("IRUM0012E", new Object[0], requestUser.getLocale())));
		
		if (!user.isPublished()) throw new AuthorizationFailedRuntimeException(Response.Status.UNAUTHORIZED, msgtext.getMessageTextSafely("IRUM0013E", new Object[] { user.getName() }, requestUser.getLocale()));
		// The typed password is salted with the username as given and compared to the stored
		// value; a record with an empty stored password never matches.
		if (StringUtil.isNotEmpty(user.getPassword()) && user.getPassword().equals(SaltUtil.getSaltedPassword(password, username)))
		{
			requestUser.setName(user.getName());
			// A stored model type that UserModelType cannot resolve throws
			// IllegalArgumentException instead of the 401 exception, after the name has already
			// been set.
			requestUser.setModelType(UserModelType.getEnum(user.getModelType())
					.orElseThrow(() -> new IllegalArgumentException(msgtext.getMessageTextSafely("IRUM0019E", new Object[0], requestUser.getLocale()))));
			return requestUser;
		}
		else throw new AuthorizationFailedRuntimeException(Response.Status.UNAUTHORIZED, msgtext.getMessageTextSafely("IRUM0012E", new Object[0], requestUser.getLocale()));
	}
}
