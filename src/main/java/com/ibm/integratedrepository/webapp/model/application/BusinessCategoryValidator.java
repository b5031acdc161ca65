/*
 * Checks a BusinessCategory before it is created, updated, deleted, locked or unlocked, as a CDI
 * observer of validation events qualified BUSINESS_CATEGORY. validate picks the checks by
 * operation type and runs each later step only while the shared message list holds no error or
 * fatal entry. Once the checks pass, it lets ModelValidatorUtil stamp the model for the operation.
 * The helper checks append to the list they receive and return that same list: the two name checks
 * query the BusinessCategory persister, and the project check looks the referenced Project up
 * through the Project persister. Any error or fatal message ends in a
 * ModelValidationRuntimeException carrying the whole list.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModelValidator;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.ModelValidatorUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

/**
 * BusinessCategoryのバリデータクラス
 *
 *
 */
@Dependent
public class BusinessCategoryValidator extends AbstractModelValidator<BusinessCategory> {

	/**
	 * Looks up other stored BusinessCategory records by name for the two uniqueness checks.
	 */
	@Inject
	protected BusinessCategoryPersister modelPersister;

	/**
	 * Resolves projectRefId to a stored Project in validateProjectReference.
	 */
	@Inject
	protected ProjectPersister projectModelPersister;


	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/* (非 Javadoc)
	 * @see com.ibm.integratedrepository.webapp.model.ModelValidator#validate(com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent, javax.enterprise.inject.spi.EventMetadata)
	 */
	@Override
	public void validate(
			@Observes @ModelValidationEventQualifier(ModelValidationEventType.BUSINESS_CATEGORY) ModelValidationEvent event,
			EventMetadata eventMetaData) throws ModelValidationRuntimeException {

		// The cast relies on the qualifier: only BUSINESS_CATEGORY events reach this observer, so
		// the model is expected to be a BusinessCategory.
		BusinessCategory model = (BusinessCategory) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();

		// Every check below appends to this list, and its error or fatal content decides both
		// whether later steps run and whether validate throws.
		List<ResponseMessage> respmsgs = createResponseMessages();

		// Operation types not listed here run no check and leave the list as created.
		switch (opevent) {
			case PRE_CREATE:
				// On create, the generic checks run first, then name uniqueness, then the project
				// reference. Each later step is skipped once an error is recorded, so errors come
				// from a single stage.
				respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					respmsgs = validateUniqueOnCreating(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					respmsgs = validateProjectReference(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					// The model is stamped for creation only after every check has passed, and
					// isPublished is passed on as the model currently holds it.
					ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
				}
				break;

			case PRE_UPDATE:
				respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
				// The lock check runs even when validateOnUpdating has already recorded an error,
				// so messages from both can appear together.
				respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					// On update the project reference is checked before name uniqueness, the
					// reverse of the create order.
					respmsgs = validateProjectReference(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					ModelValidatorUtil.modifyOnUpdating(model, user);
				}
				break;

			case PRE_DELETE:
				// Delete has no model-specific check and no modify step; both generic checks run
				// unconditionally.
				respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
				respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
				break;

			case PRE_LOCK:
				respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					// Lock and unlock stamp the model only when their own check passes.
					ModelValidatorUtil.modifyOnLocking(model, user);
				}
				break;

			case PRE_UNLOCK:
				respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					ModelValidatorUtil.modifyOnUnlocking(model, user);
				}
				break;
		}

		// Only error or fatal messages stop the operation; any other messages in the list do not.
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}

	/**
	 * 作成時に一意性違反が発生していないか検査する。
	 * @param messages レスポンスメッセージのリスト
	 * @param model データモデル
	 * @param user 処理を実行しているユーザー
	 * @return レスポンスメッセージのリスト
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(
			List<ResponseMessage> messages, BusinessCategory model, RequestUser user) {

		// Any stored record with the same name triggers IRCF2010E, filled with the model's display
		// label and name. For example, creating "Sales" while a "Sales" exists adds one error, and
		// a new name adds nothing.
		String name = model.getName();
		Locale locale = user.getLocale();
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		Optional<BusinessCategory> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(
				t -> messages.add(
						createErrorResponseMessage(
								getMessageText().getMessageTextSafely(
										"IRCF2010E",
										new Object[] {
												ModelNameUtil.getDisplayLabel(model, locale),
												model.getName()
										},
										locale
										),
								null)
				));

		// Returns the list it was given, now at most one entry longer.
		return messages;
	}

	/**
	 * 更新時に一意性違反が発生していないか検査する。
	 * @param messages レスポンスメッセージのリスト
	 * @param model データモデル
	 * @param user 処理を実行しているユーザー
	 * @return レスポンスメッセージのリスト
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(
			List<ResponseMessage> messages, BusinessCategory model, RequestUser user) {

		String name = model.getName();
		Locale locale = user.getLocale();
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		// Excluding the model's own _id stops the record being updated from matching itself.
		// Updating record A named Sales finds nothing unless another record B is also named Sales.
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
		Optional<BusinessCategory> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(
				t -> messages.add(
						createErrorResponseMessage(
								getMessageText().getMessageTextSafely(
										"IRCF2010E",
										new Object[] {
												ModelNameUtil.getDisplayLabel(model, locale),
												model.getName()
										},
										locale
										),
								null)
				));
		return messages;
	}

	/**
	 * Projectへの参照が正しいかチェックする。
	 * @param messages レスポンスメッセージのリスト
	 * @param model データモデル
	 * @param user 処理を実行しているユーザー
	 * @return レスポンスメッセージのリスト
	 */
	protected List<ResponseMessage> validateProjectReference(
			List<ResponseMessage>messages, BusinessCategory model, RequestUser user) {

		String projectRefId = model.getProjectRefId();
		String name = model.getName();
		Locale locale = user.getLocale();

		// An empty reference is reported with IRAM2001E, and the method returns at once, so no
		// lookup is made with an empty id.
		if (StringUtil.isEmpty(projectRefId)) {
			messages.add(
					createErrorResponseMessage(
							getMessageText().getMessageTextSafely(
									"IRAM2001E",
									new Object[] { name },
									locale
									),
						null));
			return messages;
		}

		// A non-empty id that matches no stored Project is reported with IRAM2002E, naming both
		// the category and the id.
		if (!projectModelPersister.findById(Project.class, projectRefId).isPresent()) {
			messages.add(
					createErrorResponseMessage(
							getMessageText().getMessageTextSafely(
									"IRAM2002E",
									new Object[] { name, projectRefId },
									locale
									),
					null));
		}

		return messages;
	}
}
