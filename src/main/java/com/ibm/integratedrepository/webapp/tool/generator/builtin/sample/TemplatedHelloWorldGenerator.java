/*
 * Renders a FreeMarker template as a sample generator, with four parameters: a name, a repeat
 * count, an upper-case flag and a symbol to wrap the name with. configureParameters registers them
 * under the PARAM_ constants, and processGenerate reads them back under the same keys and builds
 * the final name. It then renders the template at templateResourcePath once per repetition, with
 * that name as the only model entry, and each rendering becomes one element of the output list.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.sample;

import com.ibm.integratedrepository.webapp.cdi.config.Config;
import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractFreeMarkerTemplatedGenerator;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * "Hello、World！"を出力するテンプレートベースのサンプルジェネレーター<br>
 * 出力には、名前オプション、繰り返し出力、大文字小文字、追加文字、テンプレートを指定します.
 */
@RequestScoped
public class TemplatedHelloWorldGenerator extends AbstractFreeMarkerTemplatedGenerator {

	/**
	 * 名前のパラメーター名.
	 */
	public static final String PARAM_YOUR_NAME = "YOUR_NAME";
	
	/**
	 * 繰り返しのパラメーター名.
	 */
	public static final String PARAM_REPEAT_COUNT = "REPEAT_COUNT";

	/**
	 * 大文字小文字のパラメーター名.
	 */
	public static final String PARAM_UPPER_CASE = "UPPER_CASE";
	
	/**
	 * プレフィックスとサフィックスのパラメーター名.
	 */
	public static final String PARAM_ADDITIONAL_STRING = "ADDITIONAL_STRING";

	/**
	 *  FreeMarker テンプレートのリソースパス
	 */
	@Inject
	@Config(value = "TemplatedHelloWorldGenerator.templateResourcePath",
			defaultValue = "template/generator/builtin/sample/templated-hello-world.flt")
	private String templateResourcePath;
	
	/**
	 * Sample category; ListOfStrings matches the List<String> filled in processGenerate.
	 */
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
				.getMessageTextSafely("TEMPLATED_HELLO_WORLD.DISPLAY_NAME", getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText()
				.getMessageTextSafely("TEMPLATED_HELLO_WORLD.DESCRIPTION", getRequestUser().getLocale());
	}

	/**
	 * Adds four parameters to the given list in the order name, repeat count, upper case,
	 * additional string, and returns that same list.
	 */
	@Override
	protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {

		//================================================================
		//オプションの定義を行います.
		//================================================================

		// 名前や文字列オプションの例です.
		GeneratorParameter paramYourName = createGeneratorParameter();
		paramYourName.setName(PARAM_YOUR_NAME);
		paramYourName.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.YOUR_NAME.DISPLAY_NAME", getRequestUser().getLocale()));
		paramYourName.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.YOUR_NAME.DESCRIPTION", getRequestUser().getLocale()));
		paramYourName.setType(AttributeModelType.StringSingleLine);
		paramYourName.setRequired(true);
		// Starts from the name of the requesting user, the same value processGenerate falls back
		// to when YOUR_NAME is absent.
		paramYourName.setValue( getRequestUser().getName() );
		paramYourName.setValueValidationRegExp("");
		parameters.add(paramYourName);

		// 数値入力のオプションの例です.
		GeneratorParameter paramRepeatCount = createGeneratorParameter();
		paramRepeatCount.setName(PARAM_REPEAT_COUNT);
		paramRepeatCount.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.REPEAT_COUNT.DISPLAY_NAME", getRequestUser().getLocale()));
		paramRepeatCount.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.REPEAT_COUNT.DESCRIPTION", getRequestUser().getLocale()));
		paramRepeatCount.setType(AttributeModelType.Number);
		paramRepeatCount.setRequired(true);
		paramRepeatCount.setValue("1");
		// Accepts positive integers without leading zeros: "1" and "25" match, while "0", "07",
		// "-3" and "" do not.
		paramRepeatCount.setValueValidationRegExp("^([1-9][0-9]*)$");
		parameters.add(paramRepeatCount);

		// 真偽値のオプションの例です.
		GeneratorParameter paramUpperCase = createGeneratorParameter();
		paramUpperCase.setName(PARAM_UPPER_CASE);
		paramUpperCase.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.UPPER_CASE.DISPLAY_NAME", getRequestUser().getLocale()));
		paramUpperCase.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.UPPER_CASE.DESCRIPTION", getRequestUser().getLocale()));
		// Only the type is set here; the required flag and the starting value keep whatever
		// GeneratorParameter holds by default.
		paramUpperCase.setType(AttributeModelType.Boolean);
		parameters.add(paramUpperCase);

		// コンボボックス選択のオプションの例です.
		GeneratorParameter paramAdditionalString = createGeneratorParameter();
		paramAdditionalString.setName(PARAM_ADDITIONAL_STRING);
		paramAdditionalString.setDisplayName(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.ADDITIONAL_STRING.DISPLAY_NAME", getRequestUser().getLocale()));
		paramAdditionalString.setDescription(
				getBuiltInMessageText()
					.getMessageTextSafely("TEMPLATED_HELLO_WORLD.PARAM.ADDITIONAL_STRING.DESCRIPTION", getRequestUser().getLocale()));
		paramAdditionalString.setType(AttributeModelType.StringSingleSelection);
		final List<KeyValuePair> candidateList = new ArrayList<>();
		// Key and value are the same symbol in every pair, so the value submitted is the symbol
		// itself either way.
		KeyValuePair pair1 = new KeyValuePair("*", "*");
		KeyValuePair pair2 = new KeyValuePair("#", "#");
		KeyValuePair pair3 = new KeyValuePair("$", "$");
		KeyValuePair pair4 = new KeyValuePair("!", "!");
		candidateList.add(pair1);
		candidateList.add(pair2);
		candidateList.add(pair3);
		candidateList.add(pair4);
		paramAdditionalString.setValueCandidates(candidateList);
		parameters.add(paramAdditionalString);

        return parameters;
	}

	@Override
	public GeneratorOutput processGenerate(Map<String, String> parameters)
			throws GeneratorRuntimeException {

		//================================================================
		//パラメーターを取得します.
		//================================================================
		String name = parameters.getOrDefault(PARAM_YOUR_NAME, getRequestUser().getName());
		// The default "1" applies only when the key is absent. A present value that is not an
		// integer, including "", makes Integer.parseInt throw NumberFormatException. A value of
		// "0" or a negative number makes the loop below run zero times, leaving the output list
		// empty.
		int repeatCount = Integer.parseInt( parameters.getOrDefault(PARAM_REPEAT_COUNT, "1") );
		// parseBoolean yields true only for "true" in any letter case, so an absent value (""
		// here) or "yes" means false.
		boolean upperCase = Boolean.parseBoolean( parameters.getOrDefault(PARAM_UPPER_CASE, "") );
		// May be null when the parameter was not submitted; the isNotEmpty check below decides
		// whether it is used.
		String additionalString = parameters.get(PARAM_ADDITIONAL_STRING);

		//================================================================
		//処理を行います.
		//================================================================
        final GeneratorOutput generatorOutput = createGeneratorOutput();
        final List<String> outdata = new ArrayList<>();

        // 大文字指定があれば変換します.
        name = (upperCase) ? name.toUpperCase() : name;

        // 追加文字を付加します.
        if ( StringUtil.isNotEmpty(additionalString) ){
        	// Wraps the name on both sides: with "#" and "TARO", the name becomes "#TARO#".
        	name = additionalString + name + additionalString;
        }

        // Example: YOUR_NAME "taro", REPEAT_COUNT "2", UPPER_CASE "true" and ADDITIONAL_STRING "#"
        // give two output entries, each rendered with YOUR_NAME set to "#TARO#". The model map is
        // rebuilt on each pass and holds only the YOUR_NAME key, so the template gets no other
        // value from here.
        for (int i = 0; i < repeatCount; i++){
			final Map<String,String> rootObjectForTemplate = new HashMap<>();
			rootObjectForTemplate.put(PARAM_YOUR_NAME, name);

			// Uses templateResourcePath, which is injected from the config key
			// TemplatedHelloWorldGenerator.templateResourcePath with the annotation's default
			// path, and the one returned string becomes one output entry.
			final String text = generateText(templateResourcePath, rootObjectForTemplate);
			outdata.add(text);
		}
        generatorOutput.setOutput(outdata);
		return generatorOutput;
	}
}
