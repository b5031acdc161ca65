/*
 * Turns repository entity models into DDL text through a template chosen by a subclass.
 * processGenerate first has validateParameter store the request settings in shared instance state
 * (regex filters, publishedOnly, fileDownload, ddlGeneratorOptions). queryTargetEntities then
 * filters the cached entities, and createTableModel builds one TableModel per entity, with
 * createColumnModel making one column per data-item reference. Column SQL types come from a
 * primitive type reached directly or through a code or data domain, all looked up in a ModelCache
 * loaded once in init. The rendered text is returned as a string list or as a UTF-8 download
 * stream.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.Reference;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.Attribute;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.data.TypeReference;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractFreeMarkerTemplatedGenerator;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StreamUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Subclasses must supply getTemplateResourcePath and getPreferredFileName. They may override the
 * protected steps (name, schema, type and option builders) to change one part of the table model
 * without touching the pipeline. Instance fields carry state from validateParameter into the later
 * steps, so one instance holds the settings of the last validated request.
 */
public abstract class AbstractTemplatedDdlGenerator extends AbstractFreeMarkerTemplatedGenerator {

    /**
     * Resolves strings from the "messages" bundle: the localized model-kind names used as error
     * arguments, and the IRCF0021E text used by compileRegExpPattern. DDL-specific texts come from
     * getBuiltInMessageText instead.
     */
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText(
            "messages");
    
    /**
     * パラメーターの名前: 生成実行したユーザ.
     */
    public static final String TEMPLATE_PARAM_NAME_CURRENT_USER = "user";

    /**
     * パラメーターの名前: 生成対象のテーブル名の正規表現文字列.
     */
    public static final String PARAM_NAME_NAME_PATTERN = "NAME_PATTERN";

    /**
     * パラメーターの名前: 生成対象のテーブル別名の正規表現文字列.
     */
    public static final String PARAM_NAME_ALIASNAME_PATTERN = "ALIASNAME_PATTERN";

    /**
     * パラメーターの名前: 生成対象のテーブルのタグ名の正規表現
     */
    public static final String PARAM_NAME_TAG_NAME_PATTERN = "TAG_NAME_PATTERN";

    /**
     * パラメーターの名前: 生成対象を公開済のものに限定するか否か.
     */
    protected static final String PARAM_NAME_PUBLISHED_ONLY = "PUBLISHED_ONLY";
    
    /**
     * テンプレートパラメーターの名前: DDL生成実行日付.
     */
    final public static String TEMPLATE_PARAM_NAME_GENERATOR_TIMESTAMP =
            "DDL_GENERATOR_TIMESTAMP";

    /**
     * テンプレートパラメーターの名前: DDL生成実行ユーザ.
     */
    final public static  String TEMPLATE_PARAM_NAME_GENERATOR_USER =
            "DDL_GENERATOR_USER";

    /**
     * テンプレートパラメーターの名前: DDL生成ジェネレーター名.
     */
    final public static String TEMPLATE_PARAM_NAME_GENERATOR_NAME =
            "DDL_GENERATOR_NAME";

    /**
     * テンプレートパラメーターの名前: DDL生成オプション設定.
     */
    final public static  String TEMPLATE_PARAM_NAME_DDL_GENERATOR_OPTIONS =
            "DDL_GENERATOR_OPTIONS";

    /**
     * テンプレートパラメーターの名前: 生成対象のテーブルモデルのリスト.
     */
    final public static String TEMPLATE_PARAM_NAME_TARGET_OBJECT =
            "object";
    
    /**
     * 生成実行パラメータの名前: テーブル名取得方法.
     */
    public static final String EXEC_PARAM_TARGET_NAME_TYPE_DISPLAY_NAME =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.TARGET_NAME_TYPE.DISPLAY_NAME";

    /**
     * 生成実行パラメータの説明: テーブル名取得方法.
     */
    public static final String EXEC_PARAM_TARGET_NAME_TYPE_DESCRIPTION =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.TARGET_NAME_TYPE.DESCRIPTION";

    /**
     * 生成実行パラメータの名前: スキーマ名.
     */
    public static final String EXEC_PARAM_SCHEMA_NAME_DISPLAY_NAME =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.SCHEMA_NAME.DISPLAY_NAME";

    /**
     * 生成実行パラメータの説明: スキーマ名.
     */
    public static final String EXEC_PARAM_SCHEMA_NAME_DESCRIPTION =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.SCHEMA_NAME.DESCRIPTION";

    /**
     * 生成実行パラメータの名前: ファイルダウンロードの選択.
     */
    public static final String EXEC_PARAM_FILE_DOWNLOAD_DISPLAY_NAME =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.FILE_DOWNLOAD.DISPLAY_NAME";

    /**
     * 生成実行パラメータの説明: ファイルダウンロードの選択.
     */
    public static final String EXEC_PARAM_FILE_DOWNLOAD_DESCRIPTION =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.FILE_DOWNLOAD.DESCRIPTION";

    /**
     * 生成実行パラメータの名前: drop table 文の出力を無効化するかどうか.
     */
    public static final String EXEC_PARAM_DISABLE_DROP_TABLE_STATEMENT_DISPLAY_NAME =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.DISABLE_DROP_TABLE_STATEMENT.DISPLAY_NAME";

    /**
     * 生成実行パラメータの説明: drop table 文の出力を無効化するかどうか.
     */
    public static final String EXEC_PARAM_DISABLE_DROP_TABLE_STATEMENT_DESCRIPTION =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.DISABLE_DROP_TABLE_STATEMENT.DESCRIPTION";

    /**
     * 生成実行パラメータの名前: テーブル名と列名の大文字小文字を区別するかどうか.
     */
    public static final String EXEC_PARAM_CASE_SENSITIVE_DISPLAY_NAME =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.CASE_SENSITIVE.DISPLAY_NAME";

    /**
     * 生成実行パラメータの説明: テーブル名と列名の大文字小文字を区別するかどうか.
     */
    public static final String EXEC_PARAM_CASE_SENSITIVE_DESCRIPTION =
            "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.CASE_SENSITIVE.DESCRIPTION";

    /**
     * DDL生成オプション項目名: テーブル名取得方法.
     */
    public static final String DDL_GENERATOR_OPTION_NAME_TARGET_NAME_TYPE =
            "DDL_GENERATOR_OPTION_TARGET_NAME_TYPE";

    /**
     * DDL生成オプション項目名: スキーマ名.
     */
    public static final String DDL_GENERATOR_OPTION_NAME_SCHEMA_NAME =
            "DDL_GENERATOR_OPTION_SCHEMA_NAME";

    /**
     * DDL生成オプション項目名: ファイルダウンロードの選択.
     */
    public static final String DDL_GENERATOR_OPTION_NAME_FILE_DOWNLOAD =
            "DDL_GENERATOR_OPTION_FILE_DOWNLOAD";

    /**
     * DDL生成オプション項目名: drop table 文の出力を無効化するか否か.
     */
    public static final String DDL_GENERATOR_OPTION_NAME_DISABLE_DROP_TABLE_STATEMENT =
            "DDL_GENERATOR_OPTION_DISABLE_DROP_TABLE_STATEMENT";

    /**
     * DDL生成オプション項目名: テーブル名と列名の大文字小文字を区別するかどうか.
     */
    public static final String DDL_GENERATOR_OPTION_NAME_CASE_SENSITIVE =
            "DDL_GENERATOR_OPTION_CASE_SENSITIVE";

    /**
     * Name of attribute assigned to primitive types in the model
     * to specify corresponding data types in SQL.
     */
    public static final String PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL = "SQL";

    /**
     * Supplement key of an alternate precision notation.
     */
    public static final String DESCRIPTION_KEY_NAME_PRECISION = "PRECISION";

    /**
     * Key of DDL options in attributes and <code>TypeReference</code> supplements.
     */
    public static final String DESCRIPTION_KEY_NAME_DDL_OPTION = "DDL_OPTION";

    /** In case of FileDownload, the resulted DDL should be exported as a file. */
    protected boolean fileDownload = false;

    /** Holds generator options. */
    protected Map<String, Object> ddlGeneratorOptions = new HashMap<>();

    /**
     * Every persister below and the query factory are read only in init, where each find call with
     * a new query from modelQueryFactory fills one collection of modelCache.
     */
    @Inject
    private TagPersister tagPersister;

    @Inject
    private AttributeTypePersister attributeTypePersister;

    @Inject
    private ModelClassPersister modelClassPersister;

    @Inject
    private PrimitiveTypePersister primitiveTypePersister;

    @Inject
    private CodePersister codePersister;

    @Inject
    private DataDomainPersister dataDomainPersister;

    @Inject
    private DataItemPersister dataItemPersister;

    @Inject
    private EntityPersister entityPersister;

    @Inject
    private ModelQueryFactory modelQueryFactory;

    /** Local model cache. */
    protected ModelCache modelCache;

    // Localized model type names
    protected String _TAG;

    /**
     * Localized model-kind labels filled in init for the request user's locale. Error messages
     * pass them as arguments, so a failure names the kind of model (entity, data item, code and so
     * on) in that user's language.
     */
    protected String _ENTITY;

    protected String _DATAITEM;

    protected String _DATADOMAIN;

    protected String _PRIMITIVETYPE;

    protected String _CODE;

    /**
     * Localized labels for schema, table and column, taken from the built-in message text in init
     * with the request user's locale.
     */
    protected String _SCHEMA_NAME;

    protected String _TABLE_NAME;

    protected String _COLUMN_NAME;

    /** 生成のターゲットとするテーブルのタグ名の正規表現パターン. */
    protected Pattern tagNamePattern = null;

    /** 生成のターゲットとするテーブル名のパターン. */
    protected Pattern namePattern = null;

    /** 生成のターゲットとするテーブルの別名のパターン. */
    protected Pattern aliasNamePattern = null;

    /** 公開済の要素のみを生成対象とするか否か.
      * 特に指定がなければデフォルトで公開済のみを生成対象とする */
    protected boolean publishedOnly = true;
    
    /**
     * Runs once after injection, so the cache is a snapshot of the repository as it was when this
     * instance was built; later changes are not re-queried by this instance. The localized names
     * call getRequestUser, so a request user must already be available at construction time.
     */
    @PostConstruct
    public void init() {
        // A fresh cache per instance. Every later lookup of entities, data items, codes, domains,
        // primitive types, attribute types and tags in this class reads from it rather than from
        // the persisters.
        modelCache = new ModelCache();
        modelCache.setTags(tagPersister.find(modelQueryFactory.newQuery()));
        modelCache.setAttributeTypes(attributeTypePersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setModelClasses(modelClassPersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setPrimitiveTypes(primitiveTypePersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setCodes(codePersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setDataDomains(dataDomainPersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setDataItems(dataItemPersister.find(
                modelQueryFactory.newQuery()));
        modelCache.setEntities(entityPersister.find(
                modelQueryFactory.newQuery()));

        // 種別名
        _TAG = msgtext.getMessageTextSafely("tag", getRequestUser().getLocale());
        _ENTITY = msgtext.getMessageTextSafely("entity", getRequestUser().getLocale());
        _DATAITEM = msgtext.getMessageTextSafely("data_item", getRequestUser().getLocale());
        _DATADOMAIN = msgtext.getMessageTextSafely("data_domain", getRequestUser().getLocale());
        _PRIMITIVETYPE = msgtext.getMessageTextSafely("primitive_type", getRequestUser().getLocale());
        _CODE = msgtext.getMessageTextSafely("code", getRequestUser().getLocale());

        // DDL生成のオプション名
        _SCHEMA_NAME =
            getBuiltInMessageText().getMessageTextSafely(
                    "ABSTRACT_TEMPLATE_DDL.SCHEMA_NAME", getRequestUser().getLocale());
        _TABLE_NAME =
            getBuiltInMessageText().getMessageTextSafely(
                    "ABSTRACT_TEMPLATE_DDL.TABLE_NAME", getRequestUser().getLocale());
        _COLUMN_NAME =
            getBuiltInMessageText().getMessageTextSafely(
                    "ABSTRACT_TEMPLATE_DDL.COLUMN_NAME", getRequestUser().getLocale());
    }

    

    @Override
    protected Generator.Category getCategory() {
        return Generator.Category.DDL;
    }

    @Override
    protected Generator.OutputType getOutputType() {
        return Generator.OutputType.Dynamic;
    }

    /**
     * 生成実行時パラメータの一覧をクライアントに提示する.
     * 
     * @param parameters 入力パラメータの Iterable
     * @return パラメータのnull以外の Iterable
     */
    @Override
    protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {

        // Add TAG_NAME_PATTERN parameter
        GeneratorParameter tagNamePatternParam = createGeneratorParameter();
        // Each parameter is appended to the caller's list and that same list is returned, so
        // entries the caller added earlier stay in front. The name given to each parameter is the
        // key validateParameter later reads from the request map.
        tagNamePatternParam.setType(AttributeModelType.StringSingleLine);
        tagNamePatternParam.setName(PARAM_NAME_TAG_NAME_PATTERN);
        tagNamePatternParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.PARAM_NAME_TAG_NAME_PATTERN.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        tagNamePatternParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.PARAM_NAME_TAG_NAME_PATTERN.DESCRIPTION",
                        new Object[0], getRequestUser().getLocale()));
        // An empty default means no tag filter: validateParameter compiles a pattern only when the
        // trimmed text is not empty.
        tagNamePatternParam.setValue("");
        parameters.add(tagNamePatternParam);

        // Add NAME_PATTERN parameter
        GeneratorParameter namePatternParam = createGeneratorParameter();
        namePatternParam.setType(AttributeModelType.StringSingleLine);
        namePatternParam.setName(PARAM_NAME_NAME_PATTERN);
        namePatternParam.setDisplayName(
            getBuiltInMessageText().getMessageTextSafely(
               "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.NAME_REGEXP_PATTERN.DISPLAY_NAME",
               getRequestUser().getLocale()));
        namePatternParam.setDescription(
            getBuiltInMessageText().getMessageTextSafely(
               "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.NAME_REGEXP_PATTERN.DESCRIPTION",
               new Object[0], getRequestUser().getLocale()));
        // Same rule as the tag pattern: an empty entity-name pattern is not compiled and so does
        // not restrict the selection.
        namePatternParam.setValue("");
        parameters.add(namePatternParam);

        // Add ALIASNAME_PATTERN parameter
        GeneratorParameter aliasNamePatternParam = createGeneratorParameter();
        aliasNamePatternParam.setType(AttributeModelType.StringSingleLine);
        aliasNamePatternParam.setName(PARAM_NAME_ALIASNAME_PATTERN);
        aliasNamePatternParam.setDisplayName(
            getBuiltInMessageText().getMessageTextSafely(
              "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.ALIAS_NAME_REGEXP_PATTERN.DISPLAY_NAME",
              getRequestUser().getLocale()));
        aliasNamePatternParam.setDescription(
            getBuiltInMessageText().getMessageTextSafely(
              "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.ALIAS_NAME_REGEXP_PATTERN.DESCRIPTION",
              new Object[0], getRequestUser().getLocale()));
        // The alias pattern is matched against each entity's alias name in queryTargetEntities,
        // independently of the name pattern; an entity must pass both when both are given.
        aliasNamePatternParam.setValue("");
        parameters.add(aliasNamePatternParam);

        // Add PUBLISHED_ONLY parameter.
        GeneratorParameter publishedOnlyPatternParam = createGeneratorParameter();
        publishedOnlyPatternParam.setType(AttributeModelType.Boolean);
        publishedOnlyPatternParam.setName(PARAM_NAME_PUBLISHED_ONLY);
        publishedOnlyPatternParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.PUBLISHED_ONLY.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        publishedOnlyPatternParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.PUBLISHED_ONLY.DESCRIPTION",
                        new Object[0], getRequestUser().getLocale()));
        // Default "true" agrees with the publishedOnly field default. validateParameter turns
        // every value other than a case-insensitive "true", including a missing one, into false.
        publishedOnlyPatternParam.setValue("true");
        parameters.add(publishedOnlyPatternParam);

        // Add TARGET_NAME_TYPE parameter.
        GeneratorParameter targetNameTypeParam = createGeneratorParameter();
        targetNameTypeParam.setType(AttributeModelType.StringSingleSelection);
        targetNameTypeParam.setRequired(false);
        // The parameter name is the display-name message key constant itself, and
        // validateParameter reads the request map under that same constant. Renaming one without
        // the other would silently drop the setting; the same holds for the schema, download,
        // drop-table and case-sensitivity parameters below.
        targetNameTypeParam.setName(
                EXEC_PARAM_TARGET_NAME_TYPE_DISPLAY_NAME);
        targetNameTypeParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.TARGET_NAME_TYPE.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        targetNameTypeParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.TARGET_NAME_TYPE.DESCRIPTION",
                        getRequestUser().getLocale()));
        // The default selection is the plain entity and data-item name. Each candidate pairs a
        // NameType label, shown to the user, with its toString value, which comes back in the
        // request and is handed to NameType.parse.
        targetNameTypeParam.setValue(NameType.NAME.toString());
        List<KeyValuePair> candidateList = new ArrayList<>();
        KeyValuePair pair1 = new KeyValuePair(NameType.NAME.getLabel(), NameType.NAME.toString());
        KeyValuePair pair2 = new KeyValuePair(NameType.ALIAS.getLabel(), NameType.ALIAS.toString());
        KeyValuePair pair3 = new KeyValuePair(NameType.SHORT.getLabel(), NameType.SHORT.toString());
        candidateList.add(pair1);
        candidateList.add(pair2);
        candidateList.add(pair3);
        targetNameTypeParam.setValueCandidates(candidateList);
        parameters.add(targetNameTypeParam);

        // Add SCHEMA_NAME parameter.
        GeneratorParameter schemaNameParam = createGeneratorParameter();
        schemaNameParam.setType(AttributeModelType.StringSingleLine);
        schemaNameParam.setRequired(false);
        schemaNameParam.setName(
                EXEC_PARAM_SCHEMA_NAME_DISPLAY_NAME);
        schemaNameParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.SCHEMA_NAME.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        schemaNameParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.SCHEMA_NAME.DESCRIPTION",
                        getRequestUser().getLocale()));
        // An empty schema default is trimmed and stored as is in the options map, then copied into
        // every TableModel by createSchemaName.
        schemaNameParam.setValue("");
        parameters.add(schemaNameParam);

        // Add FILE_DOWNLOAD parameter.
        GeneratorParameter fileDownloadParam = createGeneratorParameter();
        fileDownloadParam.setType(AttributeModelType.Boolean);
        fileDownloadParam.setRequired(false);
        fileDownloadParam.setName(
                EXEC_PARAM_FILE_DOWNLOAD_DISPLAY_NAME);
        fileDownloadParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.FILE_DOWNLOAD.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        fileDownloadParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.FILE_DOWNLOAD.DESCRIPTION",
                        getRequestUser().getLocale()));
        // An empty default leaves this option false, because Boolean.valueOf("") is false; the
        // same holds for the drop-table and case-sensitivity parameters.
        fileDownloadParam.setValue("");
        parameters.add(fileDownloadParam);

        // Add DISABLE_DROP_TABLE_STATEMENT parameter.
        GeneratorParameter disableDropTableStatementParam = createGeneratorParameter();
        disableDropTableStatementParam.setType(AttributeModelType.Boolean);
        disableDropTableStatementParam.setRequired(false);
        disableDropTableStatementParam.setName(
                EXEC_PARAM_DISABLE_DROP_TABLE_STATEMENT_DISPLAY_NAME);
        disableDropTableStatementParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.DISABLE_DROP_TABLE_STATEMENT.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        disableDropTableStatementParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.DISABLE_DROP_TABLE_STATEMENT.DESCRIPTION",
                        getRequestUser().getLocale()));
        disableDropTableStatementParam.setValue("");
        parameters.add(disableDropTableStatementParam);

        //Add CASE_SENSITIVE parameter.
        GeneratorParameter caseSensitiveParam = createGeneratorParameter();
        caseSensitiveParam.setType(AttributeModelType.Boolean);
        caseSensitiveParam.setRequired(false);
        caseSensitiveParam.setName(
                EXEC_PARAM_CASE_SENSITIVE_DISPLAY_NAME);
        caseSensitiveParam.setDisplayName(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.CASE_SENSITIVE.DISPLAY_NAME",
                        getRequestUser().getLocale()));
        caseSensitiveParam.setDescription(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.CASE_SENSITIVE.DESCRIPTION",
                        getRequestUser().getLocale()));
        caseSensitiveParam.setValue("");
        parameters.add(caseSensitiveParam);

        // The returned list is the argument list itself, now holding the nine parameters added
        // here after any the caller supplied.
        return parameters;
    }

    /**
     * 入力パラメーターのnull以外のMapを与えて、ジェネレーター処理を実行する.
     * @throws GeneratorRuntimeException 生成処理で例外が発生した場合
     */
    @Override
    public GeneratorOutput processGenerate(Map<String,String> parameters)
    throws GeneratorRuntimeException {

        // パラメータチェック
        validateParameter(parameters);

        // validateParameter ran first because it sets the filters and options that model building
        // reads; an invalid regex throws before any output object exists.
        GeneratorOutput generatorOutput = createGeneratorOutput();
        ByteArrayInputStream bais = null;
        try {
            // One timestamp feeds both the template parameter and the download file name, so the
            // text and the file name show the same run time.
            long now = System.currentTimeMillis();

            // テーブルモデルを生成
            List<TableModel> tableModels = generateTableModels(parameters);

            // テーブルモデルのリストを元にDDLのテキストを生成
            String ddlText = convertTableModelsToDdl(tableModels, now);
            // Without download the DDL goes out as a one-element list of strings; with download it
            // is wrapped as UTF-8 bytes in a stream and paired with a file name formatted from the
            // timestamp.
            if (!fileDownload) {
                List<String> outdata = new ArrayList<>();
                outdata.add(ddlText);
                generatorOutput.setOutput(outdata);
            }
            else {
                // UTF-8 is fixed here regardless of platform default, so non-ASCII names and
                // comments in the DDL keep the same byte form on every server.
                bais = new ByteArrayInputStream(ddlText.getBytes(StandardCharsets.UTF_8));
                generatorOutput.setOutput(bais);
                generatorOutput.setFileName(createOutputFileName(now, getPreferredFileName()));
            }
            // Set message of success
            info(generatorOutput,
                    getBuiltInMessageText().getMessageTextSafely(
                    "ABSTRACT_TEMPLATE_DDL.MSG_DDL_GENERATION_SUCCESS",
                    getRequestUser().getLocale()), null);
            // Success is flagged only after the text has been built; a GeneratorRuntimeException
            // from any earlier step propagates to the caller without a success message, and the
            // finally block still runs.
            generatorOutput.setSuccess(true);
            return generatorOutput;
        } finally {
            // Runs on every path. ByteArrayInputStream.close has no effect under the JDK's
            // documented behaviour, so closing it here does not stop the caller from reading the
            // stream already set on generatorOutput. In the list case bais is still null.
            StreamUtil.closeQuietly(bais);
        }
    }

    /**
     * テンプレートリソースのパスを取得する.
     * @return パス
     */
    abstract protected String getTemplateResourcePath();

    /**
     * 出力ファイル名の書式を取得する.
     * @return DDLファイル名の書式文字列
     */
    abstract protected String getPreferredFileName();

    /**
     * 入力パラメーター値をチェックする.
     * @param parameters 入力パラメータ一覧
     * @throws GeneratorRuntimeException 入力パラメータ値が異常な場合
     */
    protected void validateParameter(Map<String,String> parameters)
        throws GeneratorRuntimeException {

        // パラメーター「NAME_PATTERN」の妥当性チェック
        String namePatternStr = StringUtil.trimLeftRight(parameters.get(PARAM_NAME_NAME_PATTERN));
        // Only a non-empty trimmed pattern is compiled and stored. A null pattern field is what
        // queryTargetEntities receives when no filter was asked for; a bad regex throws from
        // compileRegExpPattern.
        if (StringUtil.isNotEmpty(namePatternStr)) {
            this.namePattern = compileRegExpPattern(namePatternStr,
                    getRequestUser().getLocale());
        }
        
        // パラメーター「ALIAS_NAME_PATTERN」の妥当性チェック
        String aliasNamePatternStr = StringUtil.trimLeftRight(parameters.get(PARAM_NAME_ALIASNAME_PATTERN));
        if (StringUtil.isNotEmpty(aliasNamePatternStr)) {
            this.aliasNamePattern = compileRegExpPattern(aliasNamePatternStr,
                    getRequestUser().getLocale());
        }

        // パラメーター「TAG_NAME_PATTERN」の妥当性チェック
        String tagNamePatternStr = StringUtil.trimLeftRight(parameters.get(PARAM_NAME_TAG_NAME_PATTERN));
        if (StringUtil.isNotEmpty(tagNamePatternStr)) {
            this.tagNamePattern = compileRegExpPattern(tagNamePatternStr,
                    getRequestUser().getLocale());
        }
        
        // パラメーター「PUBLISHED_ONLY」の妥当性チェック
        Boolean publishedOnlyParam = Boolean.valueOf(parameters.get(PARAM_NAME_PUBLISHED_ONLY));
        // Boolean.valueOf returns true only for "true" ignoring case, so "yes", "1", blank or a
        // missing key all disable the published-only filter even though the field itself defaults
        // to true.
        if (publishedOnlyParam != null && publishedOnlyParam){
            this.publishedOnly = true;
        }
        else
        {
            this.publishedOnly = false;
        }

        // パラメータ「TARGET_NAME_TYPE」の妥当性チェック
        String targetNameTypeParam = StringUtil.trimLeftRight(
                parameters.get(EXEC_PARAM_TARGET_NAME_TYPE_DISPLAY_NAME));
        // The parsed NameType goes into the options map, where createTableModel and
        // createColumnModel cast it back; the same map is also passed whole to the template.
        NameType targetNameType = NameType.parse(targetNameTypeParam);
        ddlGeneratorOptions.put(DDL_GENERATOR_OPTION_NAME_TARGET_NAME_TYPE, targetNameType);

        // パラメータ「SCHEMA_NAME」の妥当性チェック
        String schemaName = StringUtil.trimLeftRight(
                parameters.get(EXEC_PARAM_SCHEMA_NAME_DISPLAY_NAME));
        // The schema is stored as a String, which createSchemaName casts back and trims again
        // before every table uses it.
        ddlGeneratorOptions.put(DDL_GENERATOR_OPTION_NAME_SCHEMA_NAME, schemaName);

        // パラメータ「FILE_DOWNLOAD」の妥当性チェック
        Boolean fileDownload = Boolean.valueOf(
                parameters.get(EXEC_PARAM_FILE_DOWNLOAD_DISPLAY_NAME));
        // fileDownload is kept as a field rather than an option, and processGenerate reads it to
        // choose between string and stream output.
        this.fileDownload = fileDownload != null ? fileDownload : false;

        // パラメータ「DISABLE_DROP_TABLE_STATEMENT」の妥当性チェック
        Boolean disableDropTableStatement = Boolean.valueOf(
        		parameters.get(EXEC_PARAM_DISABLE_DROP_TABLE_STATEMENT_DISPLAY_NAME));
        disableDropTableStatement = disableDropTableStatement != null ?
        		disableDropTableStatement : false;
        // Stored as a Boolean in the options map for the template to read under
        // DDL_GENERATOR_OPTION_NAME_DISABLE_DROP_TABLE_STATEMENT; the Java code in this class only
        // writes it.
        ddlGeneratorOptions.put(DDL_GENERATOR_OPTION_NAME_DISABLE_DROP_TABLE_STATEMENT,
        		disableDropTableStatement);

        //パラメータ「CASE_SENSITIVE」の妥当性チェック
        Boolean caseSensitive = Boolean.valueOf(
        		parameters.get(EXEC_PARAM_CASE_SENSITIVE_DISPLAY_NAME));
        caseSensitive = caseSensitive != null ? caseSensitive : false;
        // getCaseSensitive unboxes this entry, so it must have been stored here before that method
        // is called.
        ddlGeneratorOptions.put(DDL_GENERATOR_OPTION_NAME_CASE_SENSITIVE,
        		caseSensitive);
    }

    /**
     * Returns one TableModel per filtered entity in the iteration order of the cache. An empty
     * selection throws instead of rendering an empty script, and any entity that fails model
     * building aborts the whole run with no partial output.
     */
    protected List<TableModel> generateTableModels(Map<String, String> parameters)
            throws GeneratorRuntimeException {

        // 生成対象のエンティティを取得
        List<Entity> entities = queryTargetEntities(parameters);
        if (entities.isEmpty()) {
            throw new GeneratorRuntimeException(
                    getBuiltInMessageText().getMessageTextSafely(
                            "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_TARGET_ENTITY",
                            getRequestUser().getLocale()));
        }
        List<TableModel> tableModels = new ArrayList<>();
        for (Entity entity : entities) {
            TableModel tableModel = createTableModel(entity);
            tableModels.add(tableModel);
        }
        return tableModels;
    }

    /**
     * The template receives five entries: the raw millisecond timestamp as a long rather than a
     * Date, the request user's name, this generator's name, the live ddlGeneratorOptions map and
     * the table model list under the key "object".
     */
    protected String convertTableModelsToDdl(List<TableModel> tableModels, long timestamp)
            throws GeneratorRuntimeException {

        Map<String, Object> templateParam = new HashMap<>();
        templateParam.put(TEMPLATE_PARAM_NAME_GENERATOR_TIMESTAMP,
                timestamp);
        templateParam.put(TEMPLATE_PARAM_NAME_GENERATOR_USER, getRequestUser().getName());
        templateParam.put(TEMPLATE_PARAM_NAME_GENERATOR_NAME, getName());
        templateParam.put(TEMPLATE_PARAM_NAME_DDL_GENERATOR_OPTIONS, ddlGeneratorOptions);
        templateParam.put(TEMPLATE_PARAM_NAME_TARGET_OBJECT, tableModels);
        return generateText(getTemplateResourcePath(), templateParam);
    }

    /**
     * Builds one table. The schema comes from the options, the name is chosen by NameType, and _id
     * is always the entity name so templates have a key that does not depend on the name type.
     * Every type reference must be a data item present in the cache, and an entity with no type
     * references throws. Table options are the entity attribute values whose attribute type name
     * matches getTableOptionsKey.
     */
    protected TableModel createTableModel(Entity entity) throws GeneratorRuntimeException {

        // The cast relies on validateParameter having stored a NameType. Without it the value is
        // null, and the switch in createTableName throws NullPointerException, because switching
        // on a null enum does so.
        NameType targetNameType = (NameType) ddlGeneratorOptions.get(DDL_GENERATOR_OPTION_NAME_TARGET_NAME_TYPE);
        TableModel tableModel = new TableModel();

        // スキーマ名
        String schemaName = createSchemaName();
        tableModel.setSchema(schemaName);

        // テーブル名
        String tableName = createTableName(entity, targetNameType);
        tableModel.setName(tableName);

        // エンティティ名を識別子とする
        tableModel.set_id(entity.getName());

        // エンティティを構成するデータ項目を処理
        List<TypeReference> typeReferences = entity.getTypeRefs();
        // A null or empty reference list goes to the else branch and throws rather than producing
        // a table without columns.
        if (typeReferences != null && !typeReferences.isEmpty()) {
            for (TypeReference typeReference : typeReferences) {
                // 未サポートのタイプ参照の選択を禁止
                if (!DataModelType.DataItem.getModelType().equals(typeReference.getRefModelType())) {
                    throw new GeneratorRuntimeException(
                            getBuiltInMessageText().getMessageTextSafely(
                                    "ABSTRACT_TEMPLATE_DDL.MSG_NOT_SUPPORTED_TYPE_REFERENCE",
                                    new Object[] {_ENTITY, entity.getName()},
                                    getRequestUser().getLocale()));
                }

                // The reference id must resolve in the cache; a dangling id aborts with the entity
                // name and the data-item label in the message.
                Optional<DataItem> dataItem = modelCache.getDataItem(typeReference.getRefId());
                if (!dataItem.isPresent()) {
                    throw new GeneratorRuntimeException(
                            getBuiltInMessageText().getMessageTextSafely(
                                    "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                    new Object[] {_ENTITY, entity.getName(), _DATAITEM},
                                    getRequestUser().getLocale()));
                }

                // 列モデル作成
                ColumnModel columnModel = createColumnModel(
                        typeReference, dataItem.get());

                // 列モデルのリストに追加
                tableModel.getColumns().add(columnModel);

                // 主キーの名前リストを抽出
                if (columnModel.isPrimaryKey()) {
                    // Primary keys are recorded as column names after the name-type choice, in the
                    // order of the entity's type references, so a composite key keeps that order
                    // in the template.
                    tableModel.getPrimaryKeys().add(columnModel.getName());
                }
            }
        } else {
            throw new GeneratorRuntimeException(
                    getBuiltInMessageText().getMessageTextSafely(
                            "ABSTRACT_TEMPLATE_DDL.MSG_TYPE_REFERENCE_UNDEFINED",
                            new Object[] {_ENTITY, entity.getName()},
                            getRequestUser().getLocale()));
        }

        // テーブルに関連する補足情報
        tableModel.getOptions().addAll(
                createTableOptions(entity.getAttributes(), getTableOptionsKey()));

        return tableModel;
    }

    /**
     * テーブルの補足情報の出現キーを取得する.
     * 
     * @return 出現キーのArray
     */
    protected String[] getTableOptionsKey() {
        // Subclasses may override this to accept more keys. createTableOptions compares
        // upper-cased attribute type names against these entries, so an entry with lower-case
        // letters can never match.
        return new String[] { DESCRIPTION_KEY_NAME_DDL_OPTION };
    }

    /**
     * DataItem に関連付けて、列モデルを作成する.
     * 
     * @param parent 列構造の説明
     * @param dataItem データ項目の参照
     * @return 列モデル
     * @throws GeneratorRuntimeException 作成に失敗した場合
     */
    protected ColumnModel createColumnModel(TypeReference parent, DataItem dataItem)
            throws GeneratorRuntimeException {

        // Same cast and precondition as in createTableModel; the column name is chosen with the
        // same NameType as the table name.
        NameType targetNameType = (NameType) ddlGeneratorOptions.get(DDL_GENERATOR_OPTION_NAME_TARGET_NAME_TYPE);
        ColumnModel columnModel = new ColumnModel();

        // 列 name
        String columnName = createColumnName(dataItem, targetNameType);
        columnModel.setName(columnName);

        // データ項目名を識別子とする
        columnModel.set_id(dataItem.getName());

        // 型の説明
        Reference reference = dataItem.getTypeRef();
        // A data item without a type reference cannot yield a SQL type, so it aborts here before
        // any cache lookup.
        if (reference == null) {
            throw new GeneratorRuntimeException(
                    getBuiltInMessageText().getMessageTextSafely(
                            "ABSTRACT_TEMPLATE_DDL.MSG_TYPE_REFERENCE_UNDEFINED",
                            new Object[] {_DATAITEM, dataItem.getName()},
                            getRequestUser().getLocale()));
        }

        // 精度の取得
        Integer precision = dataItem.getPrecision();
        Integer scale = dataItem.getScale();
        // Joins the data-item description and the reference description with the system line
        // separator, skipping nulls. For example "Order id" and null give just "Order id".
        String description = cascade(dataItem.getDescription(), parent.getDescription());
        // altPrecision is the PRECISION supplement of the reference, or null when there is none;
        // it only fills the parentheses when no numeric precision is set.
        String altPrecision = getAlternatePrecision(parent);

        Optional<PrimitiveType> primitiveType;
        // Three reference kinds are accepted, each ending in a cached PrimitiveType: a direct
        // primitive type, a code's primitive type id, or a data domain's primitive type id. A
        // missing link at any step throws with the labels of the two models involved, and any
        // other kind throws as illegal.
        if (DataModelType.PrimitiveType.getModelType().equals(reference.getRefModelType())) {
            // 基本型が設定されていれば、コレクションから取得
            primitiveType = modelCache.getPrimitiveType(reference.getRefId());
            if (!primitiveType.isPresent()) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                new Object[] {_DATAITEM, dataItem.getName(), _PRIMITIVETYPE},
                                getRequestUser().getLocale()));
            }
        } else if (DataModelType.Code.getModelType().equals(reference.getRefModelType())) {
            // コード型が設定されていれば、コレクションから取得
            Optional<Code> code = modelCache.getCode(reference.getRefId());
            if (!code.isPresent()) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                new Object[] {_DATAITEM, dataItem.getName(), _CODE},
                                getRequestUser().getLocale()));
            }

            // 関連する基本型を取得
            String primitiveTypeRef = code.get().getPrimitiveTypeRefId();
            if (primitiveTypeRef == null) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_DATA_MODEL_UNDEFINED",
                                new Object[] {_CODE, code.get().getName(), _PRIMITIVETYPE},
                                getRequestUser().getLocale()));
            }

            // 基本型をコレクションから取得
            primitiveType = modelCache.getPrimitiveType(primitiveTypeRef);
            if (!primitiveType.isPresent()) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                new Object[] {_CODE, code.get().getName(), _PRIMITIVETYPE},
                                getRequestUser().getLocale()));
            }
        } else if (DataModelType.DataDomain.getModelType().equals(reference.getRefModelType())) {
            // データドメインが設定されていれば、コレクションから取得
            Optional<DataDomain> dataDomain = modelCache.getDataDomain(reference.getRefId());
            if (!dataDomain.isPresent()) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                new Object[] {_DATAITEM, dataItem.getName(), _DATADOMAIN},
                                getRequestUser().getLocale()));
            }

            // 関連する基本型を取得
            String primitiveTypeRef = dataDomain.get().getPrimitiveTypeRefId();
            if (primitiveTypeRef == null) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_DATA_MODEL_UNDEFINED",
                                new Object[] {_DATADOMAIN, dataDomain.get().getName(), _PRIMITIVETYPE},
                                getRequestUser().getLocale()));
            }

            // 基本型をコレクションから取得
            primitiveType = modelCache.getPrimitiveType(primitiveTypeRef);
            if (!primitiveType.isPresent()) {
                throw new GeneratorRuntimeException(
                        getBuiltInMessageText().getMessageTextSafely(
                                "ABSTRACT_TEMPLATE_DDL.MSG_NOT_FOUND_REFERENCE_DATA_MODEL",
                                new Object[] {_DATADOMAIN, dataDomain.get().getName(), _PRIMITIVETYPE},
                                getRequestUser().getLocale()));
            }

            // データ項目に精度の指定がなければ、データドメインに設定された精度を使用
            if (precision == null && scale == null && altPrecision == null ) {
                precision = dataDomain.get().getPrecision();
                scale = dataDomain.get().getScale();
                altPrecision = getAlternatePrecision(parent);
            }
        } else {
            // 基本型/コード/データドメイン以外のタイプ参照の選択を禁止
            throw new GeneratorRuntimeException(
                    getBuiltInMessageText().getMessageTextSafely(
                            "ABSTRACT_TEMPLATE_DDL.MSG_ILLEGAL_TYPE_REFERENCE",
                            new Object[] {_DATAITEM, dataItem.getName()},
                            getRequestUser().getLocale()));
        }

        // 型の特定
        columnModel.setType(createColumnType(primitiveType.get(), precision, scale, altPrecision, description));

        // NOT NULL指定
        columnModel.setNotNull(parent.isRequired());

        // 主キー
        columnModel.setPrimaryKey(parent.isPrimaryKey());

        // 初期値
        columnModel.setDefaultValue(parent.getInitialValue());

        // オプション
        columnModel.getOptions().addAll(createColumnOptions(parent, getColumnOptionsKey()));

        return columnModel;
    }

    /**
     * 列の補足情報の出現キーを取得する.
     * 
     * @return 出現キーのArray
     */
    protected String[] getColumnOptionsKey() {
        // The same DDL_OPTION key drives table options too. createColumnOptions compares it
        // against upper-cased supplement keys, so entries must be upper case to match.
        return new String[] { DESCRIPTION_KEY_NAME_DDL_OPTION };
    }

    /**
     * スキーマ名を生成する.
     * 
     * @return スキーマ名
     * @throws GeneratorRuntimeException スキーマ名が生成できない場合
     */
    protected String createSchemaName() throws GeneratorRuntimeException {

        // スキーマ名
        String schemaName = StringUtil.trimLeftRight(
                (String) ddlGeneratorOptions.get(DDL_GENERATOR_OPTION_NAME_SCHEMA_NAME));
        // The cast matches the String stored by validateParameter; subclasses can override this to
        // derive the schema another way, since each table calls it separately.
        return schemaName;
    }

    /**
     * テーブル名を生成する.
     * 
     * @return テーブル名
     * @throws GeneratorRuntimeException テーブル名が生成できない場合
     */
    protected String createTableName(Entity entity, NameType nameType) throws GeneratorRuntimeException {

        // Picks the entity field named by nameType and passes it through StringUtil.trimLeftRight.
        // A null result throws with the entity name and the NameType label, so a missing alias or
        // short name is reported for that entity rather than rendered as null.
        String tableName = null;
        switch (nameType) {
        case NAME:
            tableName = StringUtil.trimLeftRight(entity.getName());
            break;
        case ALIAS:
            tableName = StringUtil.trimLeftRight(entity.getAliasName());
            break;
        case SHORT:
            tableName = StringUtil.trimLeftRight(entity.getShortName());
            break;
        // Any other NameType constant leaves tableName null, so the check below throws.
        default:
            // なにもしない
        }
        if (tableName == null) {
            throw new GeneratorRuntimeException(
                    getBuiltInMessageText().getMessageTextSafely(
                            "ABSTRACT_TEMPLATE_DDL.MSG_DATA_MODEL_NAME_UNDEFINED",
                            new Object[] {_ENTITY, entity.getName(), nameType.getLabel()},
                            getRequestUser().getLocale()));
        }
        return tableName;
    }

    /**
     * 列名を生成する.
     * 
     * @return 列名
     * @throws GeneratorRuntimeException 列名が生成できない場合
     */
    protected String createColumnName(DataItem dataItem, NameType nameType) throws GeneratorRuntimeException {

    	// Mirrors createTableName for data items; a null name of the chosen kind throws with the
    	// data item's name and the NameType label.
    	String columnName = null;
    	switch (nameType) {
    	case NAME:
    		columnName = StringUtil.trimLeftRight(dataItem.getName());
    		break;
    	case ALIAS:
    		columnName = StringUtil.trimLeftRight(dataItem.getAliasName());
    		break;
    	case SHORT:
    		columnName = StringUtil.trimLeftRight(dataItem.getShortName());
    		break;
    	default:
    		// なにもしない
    	}
    	if (columnName == null) {
    		throw new GeneratorRuntimeException(
    				getBuiltInMessageText().getMessageTextSafely(
    						"ABSTRACT_TEMPLATE_DDL.MSG_DATA_MODEL_NAME_UNDEFINED",
    						new Object[] {_DATAITEM, dataItem.getName(), nameType.getLabel()},
    						getRequestUser().getLocale()));
    	}
    	return columnName;
    }

    /**
     * SQLにおけるカラム型のデーター型を生成する.
     * 
     * @param primitiveType プリミティブなデータ型
     * @param precision 精度
     * @param scale 小数点位置
     * @param altPrecision 精度指定用の表記
     * @param description ドキュメンテーション文字列
     * @return SQLで利用可能な型
     * @throws GeneratorRuntimeException 型が生成できない場合
     */
    protected String createColumnType(PrimitiveType primitiveType,
                                      Integer precision,
                                      Integer scale,
                                      String altPrecision,
                                      String description)
                                              throws GeneratorRuntimeException {

        // Starts from the primitive type's SQL attribute value. Precision wins over altPrecision,
        // and scale is appended only after a numeric precision. For example DECIMAL with 10 and 2
        // gives DECIMAL(10,2); VARCHAR with null precision and altPrecision "MAX" gives
        // VARCHAR(MAX); scale 2 with no precision and no altPrecision gives the bare type.
        String sqlImplementation = getSQLImplementation(primitiveType);

        StringBuilder sb = new StringBuilder(sqlImplementation);

        // 各SQLのための型情報の設定
        if (precision != null || altPrecision != null) {
            sb.append("(");
            if (precision != null) {
                sb.append(precision.toString());
                if (scale != null) {
                    sb.append(",").append(scale.toString());
                }
            } else {
                sb.append(altPrecision);
            }
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * ATTRIBUTEから表オプションの設定をリストとして作成する.
     * 
     * @param attributes 補足のAttributesリスト
     * @param keys 出現キーのArray
     * @return 表オプション補足情報のリスト
     * @throws GeneratorRuntimeException 生成に失敗した場合
     */
    protected List<String> createTableOptions(List<Attribute> attributes, String[] keys)
            throws GeneratorRuntimeException {

        // Keeps, in list order, the values of attributes whose type is in the cache and whose
        // upper-cased type name is one of keys. For example a type named "ddl_option" matches key
        // DDL_OPTION. Attributes with unknown type ids are skipped, and attributes must be
        // non-null since iterating a null list throws.
        List<String> retOptions = new ArrayList<>();
        for (Attribute attr : attributes) {
            Optional<AttributeType> attrType =
                    modelCache.getAttributeType(attr.getAttributeTypeRefId());
            if (attrType.isPresent() &&
                Arrays.asList(keys).contains(attrType.get().getName().toUpperCase())) {
                retOptions.add(attr.getValue());
            }
        }
        return retOptions;
    }

    /**
     * 列のオプション補足情報の設定を生成する.
     * 
     * @param typeReference タイプ参照情報
     * @param keys 出現キーのArray
     * @return 列のオプション補足情報
     * @throws GeneratorRuntimeException 生成に失敗したとき
     */
    protected List<String> createColumnOptions(
            TypeReference typeReference, String[] keys)
            throws GeneratorRuntimeException {
        // Same filter as createTableOptions but on the reference's supplement keys, which need no
        // cache lookup; values keep supplement order, duplicates included.
        List<KeyValuePair> options = typeReference.getSupplements();
        List<String> retOptions = new ArrayList<>();
        for (KeyValuePair option : options) {
            if (Arrays.asList(keys).contains(option.getKey().toUpperCase())) {
                retOptions.add(option.getValue());
            }
        }
        return retOptions;
    }

    /**
     * 省略表記可能な精度情報を返す.
     * @param typeReference タイプ参照情報
     * @return 省略表記された精度
     */
    protected String getAlternatePrecision(TypeReference typeReference) {
        // Only the first supplement whose upper-cased key equals PRECISION counts, so a key
        // written "precision" or "Precision" also matches; later PRECISION supplements are
        // ignored.
        List<KeyValuePair> options = typeReference.getSupplements();
        for (KeyValuePair option : options) {
            if (DESCRIPTION_KEY_NAME_PRECISION.equals(option.getKey().toUpperCase())) {
                return StringUtil.trimLeftRight(option.getValue());
            }
        }
        return null;
    }

    /**
     * 基本型のDDLでの表現を取得する.
     * 
     * @param primitiveType 基本型
     * @return DDLでの型表現
     * @throws GeneratorRuntimeException 表現が見つからないとき
     */
    protected String getSQLImplementation(PrimitiveType primitiveType)
            throws GeneratorRuntimeException {

        // Scans every attribute of the primitive type without stopping, so when several have an
        // attribute type named SQL in any case, the last one's value is used. No SQL attribute at
        // all throws with the primitive type's name.
        String type = null;

        List<Attribute> attributes = primitiveType.getAttributes();
        if (attributes != null) {
            for (Attribute attr : attributes) {
                String attrName = modelCache.getAttributeType(attr.getAttributeTypeRefId())
                        .get().getName();
                if (attrName != null && PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL.equals(attrName.toUpperCase())) {
                    type = attr.getValue();
                }
            }
        }
        if (type != null) { return type; }

        throw new GeneratorRuntimeException(
                getBuiltInMessageText().getMessageTextSafely(
                        "ABSTRACT_TEMPLATE_DDL.MSG_SQL_IMPLEMENTATION_UNDEFINED",
                        new Object[] {_PRIMITIVETYPE, primitiveType.getName()},
                        getRequestUser().getLocale()));
    }

    /**
     * ddlGeneratorOptionsからcaseSensitiveを取得する.
     * @return DB命名規則の大文字小文字区別
     */
    protected boolean getCaseSensitive() {
        // Unboxes the Boolean stored by validateParameter. Called before validation, the entry is
        // absent and the unboxing throws NullPointerException.
        return (Boolean) ddlGeneratorOptions.get(DDL_GENERATOR_OPTION_NAME_CASE_SENSITIVE);
    }

    /**
     * ジェネレーター実行の入力パラメータに従って、フィルタリングしたモデルクラスのリストを作成する.<br>
     * DDLでは物理列となるデータ項目とエンティティのみを生成対象とする.
     * <p>
     * 次の特徴：<br>
     * モデルクラス：Entity<br>
     * 選択方法：全件選択
     * 属性値フィルタ：
     *   <ul>
     *   <li>エンティティ名が {@link #PARAM_NAME_NAME_PATTERN} の示す表現
     *   <li>エンティティ別名が {@link #PARAM_NAME_ALIASNAME_PATTERN} の示す表現
     *   <li> {@link #PARAM_NAME_PUBLISHED_ONLY} が true なら公開済のもの
     *   </ul>
     *   および
     *   <ul>
     *   <li>エンティティに付与されたいずれかのタグの名称が {@link #PARAM_NAME_TAG_NAME_PATTERN} の示す表現
     *   </ul>
     * されている要素
     * 
     * @param parameters 入力パラメータの Iterable
     * @return フィルタリングしたEntityのリスト
     */
    protected List<Entity> queryTargetEntities(
            Map<String, String> parameters) {

        // Keeps entities that pass the name regex, the alias regex, at least one tag-name match
        // and, when publishedOnly is set, the published check. The filters come from fields set by
        // validateParameter, so it must run first.
        List<Entity> entities = new ArrayList<>();

        // エンティティ型の処理
        for (Entity entity : this.modelCache.getEntities()) {
            if (!RegexUtil.matchesPattern(entity.getName(), this.namePattern)) {
                continue;
            }
            if (!RegexUtil.matchesPattern(entity.getAliasName(), this.aliasNamePattern)) {
                continue;
            }
            if (!matchesTagNamePattern(entity.getTagRefIds(), this.tagNamePattern)) {
                continue;
            }
            // With publishedOnly false every entity that passed the pattern filters is kept; with
            // true only published ones are.
            if (!this.publishedOnly || entity.isPublished()) {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * 与えられたタグIDに対応するタグの名称のいずれか一つが与えられた正規表現に合致すれば、例外を投げずに<tt>true</tt>を返す.
     * 
     * @param tagReferences タグIDリスト
     * @param tagNamePattern タグ名称の正規表現
     * @return いずれかのタグが合致したら<tt>true</tt>, そうでなければ<tt>false</tt>
     */
    protected boolean matchesTagNamePattern(List<String> tagReferences,
            Pattern tagNamePattern) {

        // No pattern means every entity passes, even one without tags. With a pattern, an untagged
        // entity fails because the loop has nothing to match.
        if (tagNamePattern == null) {
            return true;
        }
        for (String tagReference : tagReferences) {
            // Tag ids missing from the cache are skipped rather than treated as errors; the first
            // tag whose name matches ends the search with true.
            Optional<Tag> tag = this.modelCache.getTag(tagReference);
            if (tag.isPresent()) {
                String tagName = tag.get().getName();
                if (RegexUtil.matchesPattern(tagName, tagNamePattern)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 出力メッセージのレベルを{@link ResponseMessageLevel#INFO}とし、メッセージを追加する.
     * 
     * @param message 出力メッセージ
     * @param detailMessage 出力詳細メッセージ
     */
    protected void info(GeneratorOutput output, String message, String detailMessage) {
        // processGenerate uses this to add the localized success message to the output after the
        // DDL has been built.
        addResponseMessage(output, ResponseMessageLevel.INFO, message, detailMessage);
    }

    /**
     * 出力メッセージのレベルを{@link ResponseMessageLevel#ERROR}とし、メッセージを追加する.
     * 
     * @param message 出力メッセージ
     * @param detailMessage 出力詳細メッセージ
     */
    protected void error(GeneratorOutput output, String message, String detailMessage) {
        addResponseMessage(output, ResponseMessageLevel.ERROR, message, detailMessage);
    }

    /**
     * メッセージを追加する.
     * 
     * @param level 出力メッセージのレベル
     * @param message 出力メッセージ
     * @param detailMessage 出力詳細メッセージ
     */
    protected void addResponseMessage(GeneratorOutput output, ResponseMessageLevel level,
            String message, String detailMessage) {
        // Creates the message list on first use so a message can be added to an output whose list
        // is still null; later calls append in order.
        if (output.getResponseMessages() == null) {
            output.setResponseMessages(new ArrayList<>());
        }
        ResponseMessage responseMessage =
                new ResponseMessage(level, message, detailMessage);
        output.getResponseMessages().add(responseMessage);
    }

    /**
     * 生成実行時の日付に従ったファイル名を作成する.
     * 
     * @param epoch 生成実行時のエポックミリ秒
     * @param templateFileName 書式文字列
     * @return ファイル名
     */
    protected String createOutputFileName(long epoch, String templateFileName) {
        // The format string receives one Date argument, so it must use date conversions such as
        // %1$tY%1$tm%1$td, which expand to the run's year, month and day digits in the JVM default
        // time zone.
        Date date = new Date(epoch);
        return String.format(templateFileName, date);
    }

    /**
     *  Retrieve values according to the specified <code>key</code> from the strings
     *  provided by the specified <code>description</code>. Regular expressions can
     *  be used as special selectors.
     *  @param description text with one <code>key=value</code> entry per line
     *  @param key key to look up
     *  @return retrived values with the specified <code>key</code> as a list
     */
    public static List<String> getDescriptionKeyValues(String description, String key) {
        // Returns an empty list for a null or blank description or key. Otherwise each line, split
        // on CRLF or LF, must match as a whole: optional spaces, the key, optional spaces, "=" and
        // the rest. The rest is returned untrimmed; for example "  PRECISION = 10" with key
        // PRECISION yields " 10".
        List<String> values = new ArrayList<>();
        if (description == null || description.trim().isEmpty()
                || key == null || key.trim().isEmpty()) {
            return values;
        }
        // The key is inserted into the pattern unquoted, so regex metacharacters in it act as
        // selectors as the doc says. A key with invalid regex syntax makes Pattern.compile throw
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile("\\s*" + key + "\\s*=(.*)");
        for (String line : description.split("\r\n|\n")) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                values.add(matcher.group(1));
            }
        }
        return values;
    }

    /**
     *  Concatenates non-null values in order and separates them with the specified <code>delimiter</code>.
     *  @param delimiter delimiter to be inserted
     *  @param values values to concatenate
     *  @return concatenated string
     *  @throws NullPointerException if delimiter is <code>null</code>
     */
    public static String concatenate(String delimiter, String... values) throws NullPointerException {
        // Null values are dropped rather than printed as "null", and all-null or no values give an
        // empty string. For example delimiter "," with "a", null, "b" gives "a,b".
        StringJoiner joiner = new StringJoiner(delimiter);
        for (String value: values) {
            if (value != null) {
                joiner.add(value);
            }
        }
        return joiner.toString();
    }

    /**
     *  Concatenates strings with the system line separator.
     *  @param values strings to convert
     *  @return concatenated string
     *  @see #concatenate(String, String...) concatenate(String, String...)
     */
    public static String cascade(String... values) {
        // createColumnModel uses this to merge descriptions. The separator is the platform's, so
        // the merged text differs between systems with different line endings.
        return concatenate(System.lineSeparator(), values);
    }

    /**
     * Returns a string quoted with double quotations for the specified string argument.
     * @param value string to be converted
     * @return enclosed string
     */
    public static String doubleQuote(String value) {
        // For example ORDERS becomes "ORDERS"; a null value comes back as null instead of the text
        // "null" in quotes.
        if (value != null) {
            return "\"" + value + "\"";
        }
        return value;
    }

    /**
     * 生成・実行パラメーターの指定の正規表現文字列を {@link Pattern} のオブジェクトに変換する.
     * 非妥当な正規表現の場合はエラーとするとともに、エラーメッセージに原因となった入力の文字列を含める.
     * 
     * @param regexpPattern 正規表現文字列
     * @param currentUserLocale エラーメッセージのロケール
     * @return 正規表現の {@link Pattern} オブジェクト
     * @throws GeneratorRuntimeException 生成・実行パラメーターの指定の正規表現文字列が非妥当な場合
     */
    public Pattern compileRegExpPattern(String regexpPattern, Locale currentUserLocale) 
            throws GeneratorRuntimeException {
        // Only PatternSyntaxException is translated; the message carries the offending pattern
        // string as its argument so the user sees which input failed, in the given locale.
        try {
            return Pattern.compile(regexpPattern);
        } catch (PatternSyntaxException e) {
            throw new GeneratorRuntimeException(
                    msgtext.getMessageTextSafely(
                            "IRCF0021E", new Object[] { regexpPattern }, currentUserLocale));
        }
    }
}
