package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.generator.impl.GeneratorInformationImpl;
import com.ibm.integratedrepository.webapp.tool.generator.impl.GeneratorOutputImpl;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.TimeCounter;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base for generators that builds the information shown to users and wraps the subclass output
 * step with start, finish and failure logging. Subclasses supply category, output type, names,
 * description and parameters.
 */
public abstract class AbstractGenerator implements Generator {

	@Inject 
	private RequestUser requestUser;

	@Inject 
	private WebApplicationConfig webApplicationConfig;

	private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

	private Logger logger = Logger.getLogger(getClass());;
	
	/**
	 * Get the generator information
	 * @return GeneratorInformation
	 */
	@Override
	public GeneratorInformation getGeneratorInformation() {

		GeneratorInformation genInfo = createGeneratorInformation();
		// With no category, the enum's lookup string "not_applicable" is used as the message key.
		String categoryName = getCategory() == null ? Generator.Category.NotApplicable.toString() : getCategory().toString();

		try {

			// The category string is treated as a message key, so a category with no matching
			// message text falls into the catch below.
			categoryName = msgtext.getMessageText(categoryName, getRequestUser().getLocale());

		} catch (RuntimeException e) {

			// The fallback is the raw category string, or "null" when no category is set, so a
			// failed lookup still yields a category name.
			categoryName = String.valueOf(getCategory());

		}

		genInfo.setCategoryName(categoryName);

		// Only names made of letters, digits and dots are accepted. The default name is the class
		// name, which fits unless the class is nested or anonymous, since those names contain '$'.
		if (RegexUtil.matches(getName(), "^[a-zA-Z0-9\\.]+$")) { 

			genInfo.setName(getName());

			try {

				genInfo.setDisabled(isDisabled());

				genInfo.setDisplayName(StringUtil.isEmpty(getDisplayName()) ? getName() : getDisplayName());

				genInfo.setDescription(getDescription());

				// Subclasses get a new empty list to fill, and may return it or another list. A
				// null result is replaced by an empty list so the information always has
				// parameters.
				List<GeneratorParameter> parameters = configureParameters(new ArrayList<GeneratorParameter>());
				parameters = parameters == null ? new ArrayList<GeneratorParameter>() : parameters;
				genInfo.setParameters(parameters);

				genInfo.setOutputType(getOutputType());
				genInfo.setPermittedUserModelTypes(getPermittedUserModelTypes());
				genInfo.setModificationTargetModelCategories(getModificationTargetModelCategories());

				return genInfo;

			} catch (RuntimeException e) {

				// Any runtime failure in a subclass hook is wrapped with the generator name, the
				// exception class and its message.
				throw new GeneratorRuntimeException(msgtext.getMessageTextSafely("IRGN0009E", new Object[]{getName(), e.getClass().getName(), e.getMessage()}, getRequestUser().getLocale()), e);

			}

		}

		// This is reached only when the name fails the pattern above.
		throw new GeneratorRuntimeException(msgtext.getMessageTextSafely("IRGN0008E", new Object[]{getName()} , getRequestUser().getLocale()));

	}

	/**
	 * Generate output by real generator.
	 * @param parameters Map[key:parameter name, value:value of the parameter] 
	 * @return GeneratorOutput
	 * @throws GeneratorRuntimeException
	 */
	
	@Override
	public GeneratorOutput generate(Map<String, String> parameters) throws GeneratorRuntimeException {

		if (logger.isInfoEnabled()) {
			// This calls getGeneratorInformation() again, which reruns every subclass hook,
			// including configureParameters. The same happens at the finish and failure logs.
			logger.info(msgtext.getMessageTextSafely("IRGN0100I", new Object[]{getGeneratorInformation().getName(), getRequestUser().getName()}, getRequestUser().getLocale()));
		}

		if (logger.isDebugEnabled()) {
			logDebugParameters(parameters);
		}
		
		TimeCounter tcounter = new TimeCounter();
		try {			
			//Generating output.
			GeneratorOutput generatorOutput = processGenerate(parameters);

			if (logger.isInfoEnabled()) {
				logger.info(msgtext.getMessageTextSafely("IRGN0103I", new Object[]{getGeneratorInformation().getName(), getRequestUser().getName(), Long.valueOf(tcounter.getElapsedTime())}, getRequestUser().getLocale()));
			}

			return generatorOutput;

		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(
					msgtext.getMessageTextSafely("IRGN0104E", new Object[]{getGeneratorInformation().getName(), getRequestUser().getName(), Long.valueOf(tcounter.getElapsedTime())}, getRequestUser().getLocale())
					, e);
			}
			// The exception is rethrown unchanged after logging.
			throw e;
		}
	}

	/**
	 * Generate output by real generator.
	 * @param parameters Map[key:parameter name, value:value of the parameter] 
	 * @return GeneratorOutput
	 * @throws GeneratorRuntimeException
	 */
	protected abstract GeneratorOutput processGenerate(Map<String, String> parameters) throws GeneratorRuntimeException;

	protected RequestUser getRequestUser() {
		return requestUser;
	}

	protected WebApplicationConfig getWebApplicationConfig() {
		return webApplicationConfig;
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Create an empty GeneratorInformation.
	 * @return GeneratorInformation
	 */
	protected GeneratorInformation createGeneratorInformation() {

		GeneratorInformation generatorInfo = new GeneratorInformationImpl();
		
		return generatorInfo;

	}

	/**
	 * Create an empty generator parameters.
	 * @return GeneratorParameter
	 */
	protected GeneratorParameter createGeneratorParameter() {

		return new GeneratorParameter();

	}
	/**
	 * Create an empty generator output.
	 * @return GeneratorOutput
	 */
	protected GeneratorOutput createGeneratorOutput() {

		GeneratorOutputImpl output = new GeneratorOutputImpl();
		
		return output;

	}

	/**
	 * Logging failures, including JSON conversion of the map, are swallowed so that debug output
	 * never stops generation.
	 */
	protected void logDebugParameters(Map<String, String> parameterMap) {
		try {
			if (logger.isDebugEnabled()) {
				String msg = msgtext.getMessageTextSafely("IRCF0051D",  new Object[]{requestUser.getName(), "Generator", getName(), JsonUtil.toJson(parameterMap, true) }, requestUser.getLocale());
				logger.debug(msg);
			}	
		} catch (RuntimeException e) {
			//ignore
		}
	}
	
	/**
	 * Get action class name.
	 * @return class name
	 */
	protected String getName() {
		// The fully qualified class name is the default generator name and must pass the name
		// pattern in getGeneratorInformation.
		return this.getClass().getName();
	}

	/**
	 * Is the plugin disabled.
	 * @return false
	 */
	protected boolean isDisabled() {
		return false;
	}

	/**
	 * Gets the category of the generator. 
	 * @return Category
	 */
	protected abstract Generator.Category getCategory();

	/**
	 * Gets the output type of the generator. 
	 * @return OutputType
	 */
	protected abstract Generator.OutputType getOutputType();

	/**
	 * Gets the display name of the generator. 
	 * @return String display name
	 */
	protected abstract String getDisplayName() ;


	/**
	 * Gets the description of the generator. 
	 * @return String description
	 */
	protected abstract String getDescription() ;

	/**
	 * Gets the generator parameters. 
	 * @param params List of GeneratorParameter
	 * @return List of GeneratorParameter
	 */
	protected abstract List<GeneratorParameter> configureParameters(List<GeneratorParameter> params) ;

	/**
	 * Gets the user types  that are allowed to use this plugin
	 * @return List of user types
	 */
	protected List<UserModelType> getPermittedUserModelTypes() {

		// By default every user model type may use the generator.
		return Arrays.asList(UserModelType.values());

	}

	/**
	 * Gets the target mode categories of modification.
	 * Generators that have modification target(s) of models shall add to this list.
	 * @return List of modification target model categories.
	 */
	protected List<ModelCategory> getModificationTargetModelCategories() {

		// A new list is returned on each call, so callers may add to it.
		return new ArrayList<ModelCategory>();

	}

}
