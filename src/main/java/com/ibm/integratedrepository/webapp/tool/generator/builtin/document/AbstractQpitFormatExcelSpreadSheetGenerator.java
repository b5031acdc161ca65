/*
 * Builds a QPIT-format Excel (.xlsx) document by configuring the injected QpitExcelModelExporter
 * from request parameters and returning its export as a file output. Subclasses set excelFilePath,
 * dataType, defaultDocId and defaultDocName in their constructors. dataType decides which
 * parameters configureParameters offers and which ones processGenerate reads: four data types are
 * scoped to a project chosen through TARGET_PROJECT, and the rest filter by SYSTEM_NAME.
 * processGenerate stores the parsed values in instance fields, and initExcelModelExporter then
 * copies them into the exporter, so it must run after they are set. The timestamp pattern is
 * static state shared by all instances and is applied by
 * convertIso8601ToSimpleDateFormatQpitString.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.ProjectPersister;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractBuiltInGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl.QpitExcelModelExporter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportResult;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * <pre>
 * AbstractQpitFormatExcelSpreadSheetGenerator<br>
 * Qpitフォーマット形式のExcel(xlsx)ドキュメントを生成するGeneratorの抽象クラス
 * </pre>
 */
public abstract class AbstractQpitFormatExcelSpreadSheetGenerator extends AbstractBuiltInGenerator {

	/** パラメーター(公開データのみフラグ)名 */
	public static final String PARAM_PUBLISHED_ONLY = "PUBLISHED_ONLY";

	/** パラメーター(業務・システム名)名 */
	public static final String PARAM_SYSTEM_NAME = "SYSTEM_NAME";

	/** パラメーター(サブシステム・サービス名)名 */
	public static final String PARAM_SUB_SYSTEM_NAME = "SUB_SYSTEM_NAME";

	/** パラメーター(任意のDocumentIDを指定する名称) */
	public static final String PARAM_DOCUMENT_ID = "DOCUMENT_ID";

	/** パラメーター(任意のDocument Nameを指定する名称) */
	public static final String PARAM_DOCUMENT_NAME = "DOCUMENT_NAME";

	/** パラメーター(タイムスタンプ系のフォーマットを指定する名称) */
	public static final String PARAM_TIMESTAMP_FORMAT = "TIMESTAMP_FORMAT";

	/** パラメーター名称 */
	public static final String PARAM_NAME_TARGET_PROJECT = "TARGET_PROJECT";

	/** パラメーターの(タイムスタンプ系のフォーマット)初期値 */
	public static final String DEFAULT_TIMESTAMP_FORMAT = "yyyy/MM/dd";

	/** TimeStamp編集用フォーマット */
	private static SimpleDateFormat qpitDataFormat = null;

	/**
	 * Pattern string last passed to the SimpleDateFormat constructor. Like qpitDataFormat, it is
	 * static and is replaced by each generation run under the class lock.
	 */
	private static String dataFormat;

	/** Excelデータextractor */
	@Inject
	protected QpitExcelModelExporter qpitExcelModelExporter;

	/**
	 * Used with queryFactory by getProjectList to load every project when building the
	 * TARGET_PROJECT choices.
	 */
	@Inject
	protected ProjectPersister projectPersister;

    @Inject
    protected ModelQueryFactory queryFactory;

	/** Document構築用Excel定義解析ファイル */
	protected String excelFilePath;

	/** Excel上のデータタイプ項目の値 */
	protected String dataType;

	/** サブクラスで指定されたDocumentIDの初期値 */
	protected String defaultDocId;

	/** サブクラスで指定されたDocument名の初期値 */
	protected String defaultDocName;

	/** 公開データのみを対象とするか。 */
	protected boolean publishOnly;

	/** 業務/システム 項目値 */
	protected String systemName;

	/** プロジェクトID */
	protected String projectId;

	/** サブシステム/サービス名 項目値 */
	protected String subSystemName;

	/** Document ID */
	protected String docID;

	/** Document Name */
	protected String docName;

	/**
	 * <pre>
	 * 日時文字列(ISO 8601形式)をQPIT書式用の日時文字列にコンバートします.<br>
	 * 内部でSimpleDateFormatを使用しています。（スレッドセーフではないのでsynchronizedのロックをかけています。）
	 * @param iso8601Str ISO 8601形式の日時文字列
	 * @return 変換後の日時文字列
	 * </pre>
	 */
	public static final String convertIso8601ToSimpleDateFormatQpitString(String iso8601Str) {

		// There are three outcomes: an empty string when the parser yields no date, the date
		// formatted with the current static pattern, or an INVALID DATA marker that wraps the
		// original input when parsing fails. For example, with the default pattern yyyy/MM/dd the
		// result is a four-digit year, a two-digit month and a two-digit day, separated by
		// slashes.
		try {

			java.util.Date date = Iso8601DateFormatter.parseIso8601DateString(iso8601Str);

			if (date == null) {
				return "";
			} else {
				// SimpleDateFormat keeps mutable state while formatting, so concurrent calls that
				// share this single static instance are serialized on it.
				synchronized (qpitDataFormat) {
					return qpitDataFormat.format(date);
				}
			}

		} catch (ParseException e) {
			// The bad input is kept inside the marker so that it stays visible in the generated
			// sheet, and no exception reaches the caller.
			return "INVALID DATA[" + iso8601Str + "]";
		}
	}

	/**
	 * <pre>
	 * ドキュメント生成に使用するヘルパーの初期化.<br>
	 * Excelの解析ファイルパスとドキュメント生成に使用するExtractorを初期化する.
	 * </pre>
	 */
	private void initExcelModelExporter() {
		// Reads the instance fields filled by processGenerate. Calling this before those fields
		// are set would pass nulls or the previous run's values to the exporter.
		this.qpitExcelModelExporter.setTemplateExcelFileResourcePath(excelFilePath);
		// The output file name is the document ID plus the extension. With
		// CodeListDocumentGenerator's default ID, for example, the name is CDXXX_コード定義.xlsx.
		this.qpitExcelModelExporter.setFileNameFormat(docID + ".xlsx");
		this.qpitExcelModelExporter.setDataType(dataType);
		// Arguments are positional. For a project-scoped data type, systemName keeps whatever it
		// already held, and for the other types projectId does, because processGenerate sets only
		// one of the two.
		this.qpitExcelModelExporter.passParameter(this.publishOnly, this.systemName, this.projectId, this.subSystemName, this.docID, this.docName);
	}

	/**
	 * Parses parameters into fields, validates the timestamp pattern, runs the export under the
	 * class lock, and wraps the result as a successful file output. It throws
	 * GeneratorRuntimeException when a required project is missing or the pattern is invalid.
	 */
	@Override
	protected GeneratorOutput processGenerate(Map<String, String> parameters) throws GeneratorRuntimeException {

		// 公開データのみ抽出
		publishOnly = Boolean.parseBoolean(parameters.getOrDefault(PARAM_PUBLISHED_ONLY, "true"));

		// When dataType is null, neither projectId nor systemName is read. This matches
		// configureParameters, which then offers neither parameter.
		if (dataType != null) {
			// These four data types are the project-scoped ones, and the same list appears in
			// configureParameters. Both places must change together, or the form and the parser
			// will disagree.
			if (dataType.equals("QPIT_BUSINESS_CATEGORY") || dataType.equals("QPIT_SCREEN") 
					|| dataType.equals("QPIT_OPERATION") || dataType.equals("QPIT_USER_CASE") ) {
				// プロジェクト単位でエクセルを生成する場合
				projectId = parameters.get(PARAM_NAME_TARGET_PROJECT);
				// Both a missing key and an empty value end the run here, before the static date
				// format is touched.
				if (StringUtil.isEmpty(projectId)) {
					throw new GeneratorRuntimeException("required parameter 'TARGET_PROJECT' is empty.");
				}

			} else {
				// システム名でフィルターする
				systemName = parameters.getOrDefault(PARAM_SYSTEM_NAME, "");
			}
		}

		// サブシステム・サービス名
		subSystemName = parameters.getOrDefault(PARAM_SUB_SYSTEM_NAME, "");

		// DocumentId
		docID = parameters.getOrDefault(PARAM_DOCUMENT_ID, defaultDocId);

		// Document Name
		docName = parameters.getOrDefault(PARAM_DOCUMENT_NAME, defaultDocName);

		// Replaces the static pattern and formatter for all instances, so the class lock is held
		// until the export ends to keep a concurrent request from changing the output of this one.
		ExportResult exportResult;
		// This lock covers the pattern replacement, the exporter setup and the export itself, so
		// the static formatter cannot change while this run is exporting.
		synchronized (AbstractQpitFormatExcelSpreadSheetGenerator.class) {
			dataFormat = parameters.getOrDefault(PARAM_TIMESTAMP_FORMAT, DEFAULT_TIMESTAMP_FORMAT);

			// 指定された日時フォーマットの文字列が正しいかを検証
			try {
				// The SimpleDateFormat constructor throws IllegalArgumentException for a malformed
				// pattern. Here that exception is rethrown as a GeneratorRuntimeException carrying
				// a localized message for the request user's locale.
				qpitDataFormat = new SimpleDateFormat(dataFormat);

			} catch (IllegalArgumentException e) {
				throw new GeneratorRuntimeException(this.getBuiltInMessageText().getMessageText("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.TIMESTAMP_FORMAT.FORMAT_ERROR", this.getRequestUser().getLocale()), e);
			}

			initExcelModelExporter();

			// Exportを実施.
			exportResult = this.qpitExcelModelExporter.doExport(null);
		}

		// GeneratorOutput オブジェクトを生成する.
		GeneratorOutput generatorOutput = this.createGeneratorOutput();
		// The file name comes from the export result, not from docID directly, so any naming done
		// by the exporter is what the caller sees.
		generatorOutput.setFileName(exportResult.getFileName());
		generatorOutput.setOutput(exportResult.getInputStream());
		generatorOutput.setOutputType(Generator.OutputType.File);
		generatorOutput.setSuccess(true);
		return generatorOutput;
	}

	@Override
	protected Category getCategory() {
		return Generator.Category.Document;
	}

	@Override
	protected Generator.OutputType getOutputType() {
		return Generator.OutputType.File;
	}

	/**
	 * Appends parameter definitions to the list it receives and returns that same list. The order
	 * is: published-only flag (when offered), then project or system name, then sub-system name,
	 * document ID, document name and timestamp format.
	 */
	@Override
	protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {
		
		// Business-category documents get no published-only flag on the form, yet processGenerate
		// still reads the flag and defaults it to true.
		if (dataType != null && !dataType.equals("QPIT_BUSINESS_CATEGORY")) {
			// 公開データのみ出力
			GeneratorParameter paramPublishedOnly = this.createGeneratorParameter();
			paramPublishedOnly.setName(PARAM_PUBLISHED_ONLY);
			paramPublishedOnly.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.PUBLISHED.DISPLAY_NAME", this.getRequestUser().getLocale()));
			paramPublishedOnly.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.PUBLISHED.DESCRIPTION", this.getRequestUser().getLocale()));
			paramPublishedOnly.setType(AttributeModelType.Boolean);
			// Boolean.parseBoolean in processGenerate treats only "true", in any letter case, as
			// true. Any other submitted text, such as "yes", turns publishOnly off.
			paramPublishedOnly.setValue("true");
			parameters.add(paramPublishedOnly);
		}

		if (dataType != null) {
			if (dataType.equals("QPIT_BUSINESS_CATEGORY") || dataType.equals("QPIT_SCREEN") 
				|| dataType.equals("QPIT_OPERATION") || dataType.equals("QPIT_USER_CASE")) {

				// プロジェクトの選択肢を作成する。
				GeneratorParameter paramForProjects = this.createGeneratorParameter();
				paramForProjects.setName(PARAM_NAME_TARGET_PROJECT);
				paramForProjects.setDisplayName(this.getBuiltInMessageText().getMessageText("PROJECT_SUBORDINATES.PARAM.TARGET_PROJECT.DISPLAY_NAME", this.getRequestUser().getLocale()));
				paramForProjects.setDescription(this.getBuiltInMessageText().getMessageText("PROJECT_SUBORDINATES.PARAM.TARGET_PROJECT.DESCRIPTION", this.getRequestUser().getLocale()));
				paramForProjects.setType(AttributeModelType.StringSingleSelection);

				// The project list is loaded every time the parameters are configured, so any
				// newly created project appears in the choices.
				List<KeyValuePair> projectList = getProjectList();
				paramForProjects.setValueCandidates(projectList);
				// A required selection matches the check in processGenerate, which rejects an
				// empty TARGET_PROJECT.
				paramForProjects.setRequired(true);
				parameters.add(paramForProjects);

			} else {
				// 業務・システム名で対象Entityを絞り込むためのパラメータ
				GeneratorParameter paramSystemName = this.createGeneratorParameter();
				paramSystemName.setName(PARAM_SYSTEM_NAME);
				paramSystemName.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.SYSTEM_NAME.DISPLAY_NAME", this.getRequestUser().getLocale()));
				paramSystemName.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.SYSTEM_NAME.DESCRIPTION", this.getRequestUser().getLocale()));
				paramSystemName.setType(AttributeModelType.StringSingleLine);
				paramSystemName.setValue("");
				parameters.add(paramSystemName);

			}
		}
		
		// サブシステム・サービス名で対象Entityを絞り込むためのパラメータ
		GeneratorParameter paramSubSystemName = this.createGeneratorParameter();
		paramSubSystemName.setName(PARAM_SUB_SYSTEM_NAME);
		paramSubSystemName.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.SUBSYSTEM_NAME.DISPLAY_NAME", this.getRequestUser().getLocale()));
		paramSubSystemName.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.SUBSYSTEM_NAME.DESCRIPTION", this.getRequestUser().getLocale()));
		paramSubSystemName.setType(AttributeModelType.StringSingleLine);
		paramSubSystemName.setValue("");
		parameters.add(paramSubSystemName);

		// Document IDの値を指定するためのパラメータ
		GeneratorParameter paramDocumentID = this.createGeneratorParameter();
		paramDocumentID.setName(PARAM_DOCUMENT_ID);
		paramDocumentID.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.DOC_ID.DISPLAY_NAME", this.getRequestUser().getLocale()));
		paramDocumentID.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.DOC_ID.DESCRIPTION", this.getRequestUser().getLocale()));
		paramDocumentID.setType(AttributeModelType.StringSingleLine);
		// Prefilled with the subclass default. processGenerate falls back to defaultDocId only
		// when the key is absent, so a submitted empty value is used as the ID as it stands.
		paramDocumentID.setValue(defaultDocId);
		parameters.add(paramDocumentID);

		// Document Nameの値を指定するためのパラメータ
		GeneratorParameter paramDocumentName = this.createGeneratorParameter();
		paramDocumentName.setName(PARAM_DOCUMENT_NAME);
		paramDocumentName.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.DOC_NAME.DISPLAY_NAME", this.getRequestUser().getLocale()));
		paramDocumentName.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.DOC_NAME.DESCRIPTION", this.getRequestUser().getLocale()));
		paramDocumentName.setType(AttributeModelType.StringSingleLine);
		paramDocumentName.setValue(defaultDocName);
		parameters.add(paramDocumentName);

		// 日時フォーマットを指定するためのパラメータ
		GeneratorParameter paramDateFormat = this.createGeneratorParameter();
		paramDateFormat.setName(PARAM_TIMESTAMP_FORMAT);
		paramDateFormat.setDisplayName(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.TIMESTAMP_FORMAT.NAME", this.getRequestUser().getLocale()));
		paramDateFormat.setDescription(this.getBuiltInMessageText().getMessageTextSafely("QPIT_FORMAT_EXCEL_GENERATOR.PARAM.TIMESTAMP_FORMAT.DESCRIPTION", this.getRequestUser().getLocale()));
		paramDateFormat.setType(AttributeModelType.StringSingleLine);
		paramDateFormat.setValue(DEFAULT_TIMESTAMP_FORMAT);
		parameters.add(paramDateFormat);

		return parameters;
	}

	/**
	 * Returns one candidate per project, sorted by name, with the name as the key, the project ID
	 * as the value and the project description.
	 */
	private List<KeyValuePair> getProjectList() {
		// 戻り値
		List<KeyValuePair> valueCandidates;
		// クエリを発行し、そのクエリを実行する
		List<Project> projects = this.projectPersister.find(this.queryFactory.newQuery());

		// 名前順に整列
		Collections.sort(projects, (project1, project2) -> project1.getName().compareTo(project2.getName()));
		

		valueCandidates = new ArrayList<>();
		projects.forEach(p -> {
			KeyValuePair kvp = new KeyValuePair();
			kvp.setKey(p.getName());
			kvp.setValue(p.get_id());
			kvp.setDescription(p.getDescription());
			valueCandidates.add(kvp);	
		});

		return valueCandidates;
	}
}
