/*
 * Acts as a sample generator whose processGenerate always ends by throwing and never returns
 * output. configureParameters registers two optional parameters, a flag and a message.
 * processGenerate reads them back under the same constants to choose the exception type and its
 * message.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.sample;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractBuiltInGenerator;

import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class ThrowExceptionGenerator extends AbstractBuiltInGenerator {
	
	/**
	 * Parameter keys shared by configureParameters, which registers them, and processGenerate,
	 * which reads the submitted values.
	 */
	public static final String PARAM_NAME_IS_RUNTIME_EXCEPTION = "IS_RUNTIME_EXCEPTION";
	public static final String PARAM_NAME_EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE";
	
	@Override
	protected GeneratorOutput processGenerate(Map<String, String> parameters) throws GeneratorRuntimeException {
		
		//処理として、例外を生成して投げるだけのジェネレーターです.
		//パラメーターで「RuntimeException例外」かどうか、例外に与えるメッセージを持っています.

		String exceptionMessage = parameters.getOrDefault(PARAM_NAME_EXCEPTION_MESSAGE, "");
		
		// An absent or empty value, or any text other than "true" in some letter case, gives
		// false; "TRUE" gives true, and "yes" gives false.
		Boolean bool = Boolean.parseBoolean( parameters.getOrDefault(PARAM_NAME_IS_RUNTIME_EXCEPTION, "") );
		
		// Example: IS_RUNTIME_EXCEPTION "true" with no EXCEPTION_MESSAGE throws a RuntimeException
		// whose message is "". Any other flag value throws GeneratorRuntimeException with the same
		// message.
		if ( bool ) {
			// A plain RuntimeException, so the two branches reach callers as different exception
			// types.
			throw new RuntimeException( exceptionMessage );
		} else {
			throw new GeneratorRuntimeException( exceptionMessage );
		}
	}

	@Override
	protected Generator.Category getCategory() {
		return Generator.Category.Sample;
	}

	@Override
	protected Generator.OutputType getOutputType() {
		return Generator.OutputType.ListOfStrings;
	}

	@Override
	protected String getDisplayName() {
		return getBuiltInMessageText()
				.getMessageTextSafely("THROW_EXCEPTION.DISPLAY_NAME", getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText()
				.getMessageTextSafely("THROW_EXCEPTION.DESCRIPTION", getRequestUser().getLocale());
	}

	@Override
	protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {
		
		GeneratorParameter isRuntimeExceptionParam = createGeneratorParameter();
		isRuntimeExceptionParam.setName(PARAM_NAME_IS_RUNTIME_EXCEPTION);
		isRuntimeExceptionParam.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("THROW_EXCEPTION.PARAM.IS_RUNTIME_EXCEPTION.DISPLAY_NAME", getRequestUser().getLocale()));
		isRuntimeExceptionParam.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("THROW_EXCEPTION.PARAM.IS_RUNTIME_EXCEPTION.DESCRIPTION", getRequestUser().getLocale()));
		// Optional boolean with a null starting value, unlike the message parameter, which starts
		// with a fixed text.
		isRuntimeExceptionParam.setRequired(false);
		isRuntimeExceptionParam.setType(AttributeModelType.Boolean);
		isRuntimeExceptionParam.setValue( null );
		parameters.add(isRuntimeExceptionParam);
		
		GeneratorParameter execptionMessageParam = createGeneratorParameter();
		execptionMessageParam.setName(PARAM_NAME_EXCEPTION_MESSAGE);
		execptionMessageParam.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("THROW_EXCEPTION.PARAM.EXCEPTION_MESSAGE.DISPLAY_NAME", new Object[0], getRequestUser().getLocale()));
		execptionMessageParam.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("THROW_EXCEPTION.PARAM.EXCEPTION_MESSAGE.DESCRIPTION", new Object[0], getRequestUser().getLocale()));
		execptionMessageParam.setRequired(false);
		execptionMessageParam.setType(AttributeModelType.StringSingleLine);
		// Starting value for the message; processGenerate falls back to "" only when the parameter
		// is absent.
		execptionMessageParam.setValue( "This is an exception message." );
		parameters.add(execptionMessageParam);

        return parameters;
	}
}
