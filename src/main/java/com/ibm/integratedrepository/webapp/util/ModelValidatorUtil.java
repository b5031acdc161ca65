/*
 * Validates repository models before they are created, updated, deleted or locked, and stamps
 * audit fields on them. Each validation method takes the caller's list, adds any errors it finds
 * and returns that same list, so several checks can be chained into one list and then tested with
 * hasErrorOrFatalMessages. Every error is an ERROR-level ResponseMessage whose text is looked up
 * by message key in the requesting user's locale. The two-argument overloads start from a fresh
 * list instead of a given one. The modifyOn methods change the model in place, setting dates and
 * user names taken from the RequestUser, and return the same model.
 */
package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.config.NotificationMessage;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModelValidatorUtil {

	/**
	 * Message catalog named "messages". Every error text below is looked up here through
	 * getMessageTextSafely, using a message key, an argument array and the user's locale.
	 */
	private static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	/**
	 * One or more ASCII letters, digits, underscores, dots or hyphens and nothing else:
	 * "order_v1.2" passes, while "order v1" and the empty string fail.
	 */
	private static final Pattern patternForAscii = Pattern.compile("^[a-zA-Z0-9_\\.\\-]+$");
	/**
	 * One or more characters, none of which may be whitespace or the ideographic space U+3000;
	 * Java's \s does not cover U+3000 by default, so it is listed separately.
	 */
	private static final Pattern patternForName = Pattern.compile("^[^\\s\\u3000]+$");
	/**
	 * A hash followed by exactly three or six hex digits in either case, so "#fff" and "#1a2B3c"
	 * pass while "fff" and "#ffff" fail.
	 */
	private static final Pattern patternForColorCode = Pattern.compile("^#([\\da-fA-F]{6}|[\\da-fA-F]{3})$");
	private static final Pattern patternForEmail = Pattern.compile("[\\w\\.\\-]+@(?:[\\w\\-]+\\.)+[\\w\\-]+");

	private ModelValidatorUtil() {
	}

	/**
	 * Returns true as soon as one non-null message has level ERROR or FATAL. A null or empty list
	 * gives false, as does a list holding only DEBUG, INFO, WARN or null entries.
	 */
	public final static boolean hasErrorOrFatalMessages(List<ResponseMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return false;
		} else {
			for (ResponseMessage msg : messages) {
				if (msg == null) {
					continue;
				}
				ResponseMessageLevel level = msg.getLevel();
				if (level == ResponseMessageLevel.ERROR || level == ResponseMessageLevel.FATAL) {
					return true;
				}
			}
			return false;
		}
	}

	public final static boolean isValidAsciiCharacters(String value) {

		if (value == null) {
			return false;
		} else {
			Matcher matcher = patternForAscii.matcher(value);
			return matcher.matches();
		}
	}

	/**
	 * Any RuntimeException thrown by AttributeModelType.convertFrom is treated as an unknown type
	 * name, so validity rests entirely on what convertFrom accepts.
	 */
	public final static boolean isValidTypeOfAttributeType(String value) {
		if (StringUtil.isEmpty(value)) {
			return false;
		}
		try {
			// Called only for its exception; the converted value is discarded.
			AttributeModelType.convertFrom(value);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public final static boolean isValidColorCodeCharacters(String value) {

		if (value == null) {
			return false;
		} else {
			Matcher matcher = patternForColorCode.matcher(value);
			return matcher.matches();
		}
	}

	public final static boolean isValidName(String value) {

		if (value == null) {
			return false;
		} else {
			Matcher matcher = patternForName.matcher(value);
			return matcher.matches();
		}
	}

	public final static boolean isValidEmailCharacters(String value) {

		if (value == null) {
			return false;
		} else {
			Matcher matcher = patternForEmail.matcher(value);
			return matcher.matches();
		}
	}

	/**
	 * Valid only when the message is non-null, has a non-empty summary, and its level string
	 * exactly equals one of the five ResponseMessageLevel names; the comparison is case-sensitive.
	 */
	public final static boolean isValidResponseMessage(NotificationMessage message) {
		if (message != null && !StringUtil.isEmpty(message.getSummaryMessage())) {
			String lvl = message.getLevel();
			if (StringUtil.isEmpty(lvl)) {
				return false;
			}
			String[] levelNames = {ResponseMessageLevel.DEBUG.getLevelName(), ResponseMessageLevel.INFO.getLevelName(),
					ResponseMessageLevel.WARN.getLevelName(), ResponseMessageLevel.ERROR.getLevelName(),
					ResponseMessageLevel.FATAL.getLevelName()};

			if (Arrays.stream(levelNames).noneMatch(s -> s.equals(lvl))) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * The name is checked first: an empty name adds IRCF2001E, and a non-empty name containing
	 * whitespace adds IRCF2002E, never both. A null _id passes, while a present _id must carry the
	 * prefix for the model's type.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateOnCreating(List<ResponseMessage> messages, T model, RequestUser user) { // NOSONAR

		// Returning before the requireNonNull checks means a null model is accepted even when the
		// list or the user is null, and the list comes back as given.
		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();
		String name = model.getName();

		if (StringUtil.isEmpty(name)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2001E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		} else if (!isValidName(name)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2002E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		String _id = model.get_id();

		// The instanceof chain stops at the first matching type, so a model matching more than one
		// listed type is checked only against the earliest prefix. For example, a Tag whose _id is
		// "abc" adds IRCF2014E with its display label and "$$tag$$", while "$$tag$$abc" adds
		// nothing. Types not listed accept any _id.
		if (_id != null) {
			if (model instanceof AttributeType && !_id.startsWith("$$attribute_type$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$attribute_type$$"}, locale), null));
			} else if (model instanceof ModelClass && !_id.startsWith("$$model_class$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$model_class$$"}, locale), null));
			} else if (model instanceof Tag && !_id.startsWith("$$tag$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$tag$$"}, locale), null));
			} else if (model instanceof PrimitiveType && !_id.startsWith("$$primitive_type$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$primitive_type$$"}, locale), null));
			} else if (model instanceof Code && !_id.startsWith("$$code$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$code$$"}, locale), null));
			} else if (model instanceof DataDomain && !_id.startsWith("$$data_domain$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$data_domain$$"}, locale), null));
			} else if (model instanceof DataItem && !_id.startsWith("$$data_item$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$data_item$$"}, locale), null));
			} else if (model instanceof Entity && !_id.startsWith("$$entity$$")) {
				messages.add(createErrorResponseMessage(
						msgtext.getMessageTextSafely("IRCF2014E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), "$$entity$$"}, locale), null));
			}
		}

		return messages;
	}

	/**
	 * Collects into a new ArrayList, so the result holds only this check's messages.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateOnCreating(T model, RequestUser user) {
		List<ResponseMessage> messsages = new ArrayList<ResponseMessage>();
		return validateOnCreating(messsages, model, user);
	}

	/**
	 * Uses the same name rules as on creating, but here _id and _rev must both be non-empty and
	 * are checked independently, so a model missing both gets two errors.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateOnUpdating(List<ResponseMessage> messages, T model, RequestUser user) {

		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();
		String name = model.getName();

		if (StringUtil.isEmpty(name)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2001E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		} else if (!isValidName(name)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2002E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		String _id = model.get_id();
		String _rev = model.get_rev();

		if (StringUtil.isEmpty(_id)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2005E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		if (StringUtil.isEmpty(_rev)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2006E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateOnUpdating(T model, RequestUser user) {
		List<ResponseMessage> msgs = new ArrayList<ResponseMessage>();
		return validateOnUpdating(msgs, model, user);
	}

	/**
	 * Unlike updating, _id and _rev are only tested for null, so empty strings pass. A null _id
	 * skips the _rev check, giving at most one message.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateOnDeleting(List<ResponseMessage> messages, T model, RequestUser user) {

		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(model);

		// A non-null model needs a non-null user, because the locale is read from it here.
		Locale locale = user.getLocale();

		if (model.get_id() == null) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2005E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		} else if (model.get_rev() == null) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2006E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateOnDeleting(T model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();

		return validateOnDeleting(messages, model, user);
	}

	/**
	 * Adds IRCF2011E when the name is null or is not made only of the characters allowed by
	 * patternForAscii, for example an empty name or "data item".
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateAsciiName(List<ResponseMessage> messages, T model, RequestUser user) {

		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);
		Locale locale = user.getLocale();

		if (!isValidAsciiCharacters(model.getName())) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2011E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale)}, locale), null));
		}

		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateAsciiName(T model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateAsciiName(messages, model, user);
	}

	/**
	 * A locked model can be updated only by a user whose model type is not below Administrator
	 * according to UserPermissionUtil. Otherwise IRCF2013E is added with the display label and the
	 * name; an unlocked model always passes.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateUnlockedOnUpdating(List<ResponseMessage> messages, T model, RequestUser user) {

		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		UserModelType target = user.getModelType();

		if (model.isLocked() && UserPermissionUtil.hasLessThanUserModelType(target, UserModelType.Administrator)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2013E", new Object[]{ModelNameUtil.getDisplayLabel(model, user.getLocale()), model.getName()},
							user.getLocale()),
					null));
		}

		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateUnlockedOnUpdating(T model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateUnlockedOnUpdating(messages, model, user);
	}

	/**
	 * Same logic as validateUnlockedOnUpdating, but the threshold is SuperUser and the message is
	 * IRCF2012E.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateUnlockedOnDeleting(List<ResponseMessage> messages, T model, RequestUser user) {

		if (model == null) {
			return messages;
		}
		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();
		if (model.isLocked() && UserPermissionUtil.hasLessThanUserModelType(user.getModelType(), UserModelType.SuperUser)) {
			messages.add(createErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF2012E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale), null));
		}

		return messages;
	}

	public static final <T extends AbstractModel> List<ResponseMessage> validateOnLocking(List<ResponseMessage> messages, T model, RequestUser user) {
		return messages;
	}

	public static final <T extends AbstractModel> List<ResponseMessage> validateOnUnlocking(List<ResponseMessage> messages, T model, RequestUser user) {
		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateUnlockedOnDeleting(T model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateUnlockedOnDeleting(messages, model, user);
	}

	/**
	 * Only AttributeType and ModelClass are checked for the implicit flag; when it is set,
	 * IRCF2007E is added. Every other model type passes.
	 */
	public final static <T extends AbstractModel> List<ResponseMessage> validateNotImplicit(List<ResponseMessage> messages, T model, RequestUser user) {
		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();

		if (model instanceof AttributeType) {
			AttributeType attrType = (AttributeType) model;
			if (attrType.isImplicit()) {
				messages.add(createImplicitModelValidationError(model, locale));
			}
		} else if (model instanceof ModelClass) {
			ModelClass modelClass = (ModelClass) model;
			if (modelClass.isImplicit()) {
				messages.add(createImplicitModelValidationError(model, locale));
			}
		}

		return messages;
	}

	public final static <T extends AbstractModel> List<ResponseMessage> validateNotImplicit(T model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateNotImplicit(messages, model, user);
	}

	/**
	 * Clears _rev, then stamps the created and updated fields, and the published fields when
	 * publishing, with one shared timestamp and user name, so all those dates are equal on a new
	 * model. Without publishing, the published flag is set to false and its date and user to null.
	 */
	public final static <T extends AbstractModel> T modifyOnCreating(T model, RequestUser user, boolean withPublish) {
		Objects.requireNonNull(model);
		Objects.requireNonNull(user);

		String userNameBy = user.getName();

		model.set_rev(null);
		String now = Iso8601DateFormatter.format(new Date());
		model.setCreatedDate(now);
		model.setCreatedBy(userNameBy);
		model.setUpdatedDate(now);
		model.setUpdatedBy(userNameBy);
		if (withPublish) {
			model.setPublished(true);
			model.setPublishedDate(now);
			model.setPublishedBy(userNameBy);

		} else {
			model.setPublished(false);
			model.setPublishedDate(null);
			model.setPublishedBy(null);

		}
		return model;
	}

	/**
	 * Leaves the created fields alone and refreshes the updated pair. For a published model, an
	 * existing publishedDate is kept so the first publish time survives later edits, and an empty
	 * one is filled with now and the current user. An unpublished model has its published date and
	 * user cleared.
	 */
	public final static <T extends AbstractModel> T modifyOnUpdating(T model, RequestUser user) {
		Objects.requireNonNull(model);
		Objects.requireNonNull(user);

		String userNameBy = user.getName();
		String now = Iso8601DateFormatter.format(new Date());

		model.setUpdatedDate(now);
		model.setUpdatedBy(userNameBy);

		if (model.isPublished()) {

			if (StringUtil.isEmpty(model.getPublishedDate())) {
				model.setPublishedDate(now);
				model.setPublishedBy(userNameBy);
			}
		} else {
			model.setPublishedDate(null);
			model.setPublishedBy(null);
		}

		return model;
	}

	/**
	 * Touches only the updated date and user; the lock flag itself is not changed here.
	 */
	public final static <T extends AbstractModel> T modifyOnLocking(T model, RequestUser user) {
		Objects.requireNonNull(model);
		Objects.requireNonNull(user);

		String userNameBy = user.getName();
		String now = Iso8601DateFormatter.format(new Date());

		model.setUpdatedDate(now);
		model.setUpdatedBy(userNameBy);

		return model;
	}

	/**
	 * Unlocking stamps the same fields as locking.
	 */
	public final static <T extends AbstractModel> T modifyOnUnlocking(T model, RequestUser user) {
		return modifyOnLocking(model, user);
	}

	public final static List<ResponseMessage> validateTypeOfAttributeType(List<ResponseMessage> messages, AttributeType model, RequestUser user) {
		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);
		Locale locale = user.getLocale();

		if (!isValidTypeOfAttributeType(model.getType())) {
			// The raw type string, possibly null or empty, is passed as the message argument so
			// the user sees what was rejected.
			messages.add(createErrorResponseMessage(msgtext.getMessageTextSafely("IRCF2009E", new Object[]{model.getType()}, locale), null));
		}

		return messages;
	}

	public final static List<ResponseMessage> validateTypeOfAttributeType(AttributeType model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateTypeOfAttributeType(messages, model, user);
	}

	public final static List<ResponseMessage> validateValueCandidates(List<ResponseMessage> messages, AttributeType model, RequestUser user) {

		if (model == null) {
			return messages;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();
		// A null candidate list counts as zero candidates.
		int valueCandidatesCount = model.getValueCandidates() == null ? 0 : model.getValueCandidates().size();

		String modelType = model.getType();
		// The three selection-based types need at least one candidate, so a null or empty list
		// adds IRCF2003E for them. modelType must be non-null here because equals is called on it.
		if ((modelType.equals(AttributeModelType.StringSingleSelection.getName()) || modelType.equals(AttributeModelType.StringMultiSelections.getName())
				|| modelType.equals(AttributeModelType.StringWithCandidates.getName())) && valueCandidatesCount == 0) {
			messages.add(createErrorResponseMessage(msgtext.getMessageTextSafely("IRCF2003E", locale), null));
		}

		// Candidates are checked for every type, not only selection types. One IRCF2004E is added
		// per candidate with an empty key or value, so two bad pairs give two messages.
		if (valueCandidatesCount > 0) {
			List<KeyValuePair> kvps = model.getValueCandidates();
			kvps.forEach(t -> validateValueCandidate(messages, t, user));
		}

		return messages;
	}

	public final static List<ResponseMessage> validateValueCandidates(AttributeType model, RequestUser user) {
		List<ResponseMessage> messages = new ArrayList<ResponseMessage>();
		return validateValueCandidates(messages, model, user);
	}

	/**
	 * Null entries in the candidate list are skipped without a message.
	 */
	private final static void validateValueCandidate(List<ResponseMessage> messages, KeyValuePair kvp, RequestUser user) {

		if (kvp == null) {
			return;
		}

		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		String key = kvp.getKey();
		String value = kvp.getValue();

		if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
			messages.add(createErrorResponseMessage(msgtext.getMessageTextSafely("IRCF2004E", user.getLocale()), null));
		}
	}

	/**
	 * Every error in this class is built here at level ERROR, and each caller passes a null
	 * detail.
	 */
	private final static ResponseMessage createErrorResponseMessage(String summary, String detail) {
		return new ResponseMessage(ResponseMessageLevel.ERROR, summary, detail);
	}

	/**
	 * The message arguments are the display label and then the model name.
	 */
	private final static ResponseMessage createImplicitModelValidationError(AbstractModel model, Locale locale) {
		return createErrorResponseMessage(msgtext.getMessageTextSafely("IRCF2007E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale),
				null);
	}
}
