/*
 * Produces two lines of text, a greeting with a name and the current date and time, as a sample
 * generator. The overridden getters supply its category, output type and localized display text,
 * and configureParameters registers the single YOUR_NAME parameter. processGenerate reads the
 * submitted value back under that same constant, so the key must stay identical in both places.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.sample;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractBuiltInGenerator;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;

/**
 * 文字列 "Hello, World!" を出力するのみのサンプルジェネレーター.<br>
 * 出力には、名前を指定する（"Hello, World! 名前"）パラメーターがあり、現在日時（"yyyy/MM/dd HH:mm:ss"）も出力します.
 */
@RequestScoped
public class HelloWorldGenerator extends AbstractBuiltInGenerator {

	/**
	 * 名前のパラメーター名.
	 */
	public static final String PARAM_YOUR_NAME = "YOUR_NAME";

	/**
	 * 日時の表示形式.
	 */
	private static DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

	/**
	 * Sample category with list-of-strings output, which matches the List<String> set in
	 * processGenerate.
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
		// Display text is looked up by message key in the locale of the user making the request,
		// so it follows that user's language.
		return getBuiltInMessageText()
				.getMessageTextSafely("HELLO_WORLD.DISPLAY_NAME", getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText()
				.getMessageTextSafely("HELLO_WORLD.DESCRIPTION", getRequestUser().getLocale());
	}

	/**
	 * Appends one parameter to the given list and returns that same list.
	 */
	@Override
	protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {

		GeneratorParameter paramYourName = createGeneratorParameter();
		paramYourName.setName(PARAM_YOUR_NAME);
		paramYourName.setDisplayName(
				getBuiltInMessageText()
                    .getMessageTextSafely("HELLO_WORLD.PARAM.YOUR_NAME.DISPLAY_NAME", getRequestUser().getLocale()));
		paramYourName.setDescription(
				getBuiltInMessageText()
                    .getMessageTextSafely("HELLO_WORLD.PARAM.YOUR_NAME.DESCRIPTION", getRequestUser().getLocale()));
		paramYourName.setType(AttributeModelType.StringSingleLine);
		// The parameter is marked required even though its starting value is empty, and it is
		// given an empty validation pattern.
		paramYourName.setRequired(true);
		paramYourName.setValue("");
		paramYourName.setValueValidationRegExp("");

		parameters.add(paramYourName);

        return parameters;
	}

	/**
	 *  ジェネレーターの処理.
	 * @param parameters / 文字列化されたパラメーター.
	 * @return 実行結果.
	 * @throws GeneratorRuntimeException
	 */
	@Override
	public GeneratorOutput processGenerate(Map<String, String> parameters)
			throws GeneratorRuntimeException {

		//「あなたの名前」に与える名前、
		//または、ログインユーザー名とします.
		String name = parameters.getOrDefault(PARAM_YOUR_NAME, getRequestUser().getName());

		//ジェネレーターの出力オブジェクトを作成し、出力文字列をセットします.
        GeneratorOutput generatorOutput = createGeneratorOutput();
        // If YOUR_NAME is absent, getOrDefault falls back to the request user's name. A value that
        // is present but empty is kept, which gives "Hello, World! " with a trailing space. The
        // list ends with two entries: the greeting, then the time from ZonedDateTime.now(), which
        // uses the JVM's default time zone.
        List<String> outdata = new ArrayList<>();

        //文字列を作成します.
        outdata.add( String.format("Hello, World! %s", name) );

        //現在日時を埋め込んでみます.
        outdata.add( dateTimeFormatter.format(ZonedDateTime.now()) );

        generatorOutput.setOutput(outdata);

		return generatorOutput;
	}
}
