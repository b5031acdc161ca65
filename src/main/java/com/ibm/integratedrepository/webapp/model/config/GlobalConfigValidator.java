/*
 * Observes validation events for the global config and checks it before create, update, delete,
 * lock or unlock, gathering messages into one list. Create and update check the data database
 * polling interval and run the ModelValidatorUtil modify step only when no error or fatal message
 * was collected. Delete is refused for the fixed global-config id. Any error or fatal message ends
 * in a ModelValidationRuntimeException carrying the full list.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModelValidator;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.ModelValidatorUtil;

import java.util.List;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

@Dependent
public class GlobalConfigValidator extends AbstractModelValidator<GlobalConfig>
{
	@Inject
	protected ModelClassPersister modelPersister;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	@Override
	public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.GLOBAL_CONFIG) ModelValidationEvent event, EventMetadata eventMetaData)
	throws ModelValidationRuntimeException
	{
		GlobalConfig model = (GlobalConfig) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		
		List<ResponseMessage> respmsgs = createResponseMessages();
		
		switch (opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			// Runs even if the generic create check already failed, so both problems can be
			// reported together.
			respmsgs = validteDataDbChangesPollingInterval(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnCreating(model, user, true);
			
			break;
		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			respmsgs = validteDataDbChangesPollingInterval(respmsgs, model, user);

			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUpdating(model, user);
			
			break;
		case PRE_DELETE:
			// Delete skips the generic delete check. Its only rule is that the record whose _id is
			// the fixed id set by every GlobalConfig constructor cannot be removed; that case is
			// reported as IRCF2015E with no arguments.
			if ("$$global_config$$GLOBAL_CONFIG".equals(model.get_id())) {
				respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely(
						"IRCF2015E",
						new Object[] { },
						user.getLocale())
						, null));
			}
			
			break;
		case PRE_LOCK:
			respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnLocking(model, user);
			
			break;
		case PRE_UNLOCK:
			respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUnlocking(model, user);
			
			break;
		default:
			break;
		}
		
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs))
			throw new ModelValidationRuntimeException(respmsgs);
	}
	
	/**
	 * Adds IRCF2016E for an interval of zero or less: 0 or -5 fail, while 1 passes. It reads
	 * through the getter, so a stored null is judged by its default value.
	 */
	protected List<ResponseMessage> validteDataDbChangesPollingInterval(List<ResponseMessage> respmsgs, GlobalConfig model, RequestUser user) {
		if (model.getDataDbChangesPollingInterval() != null) {
			if (model.getDataDbChangesPollingInterval() <= 0) {
				respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely(
						"IRCF2016E",
						new Object[] { },
						user.getLocale())
						, null));
			}
		}
		
		return respmsgs;
	}
}
