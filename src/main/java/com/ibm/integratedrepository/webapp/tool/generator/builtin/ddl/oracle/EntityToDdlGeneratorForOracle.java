/*
 * Generates Oracle CREATE TABLE DDL from entity models through a template handled by the abstract
 * base class, which calls back into the overrides here. The schema, table and column name hooks
 * take the base name, reject it if it exceeds 30 bytes, and double-quote it when case sensitivity
 * is on. createColumnType resolves a primitive type's SQL string, classifies it with
 * OracleDataType, and appends precision and scale only for types that accept them.
 * getSQLImplementation prefers a primitive type attribute whose type is named SQL_ORACLE and
 * otherwise defers to the base class.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl.oracle;

import com.ibm.integratedrepository.webapp.cdi.config.Config;
import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.config.Attribute;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl.AbstractTemplatedDdlGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl.NameType;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.List;
import java.util.regex.Pattern;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * DDL Generator for creating table from entity for Oracle.
 *
 */
@RequestScoped
public class EntityToDdlGeneratorForOracle extends AbstractTemplatedDdlGenerator {

	/**
	 * Template path comes from configuration, falling back to the bundled Oracle template when the
	 * key is unset.
	 */
	@Inject
	@Config(value="TemplatedDdlGeneratorOracle.templateResourcePath", defaultValue="template/generator/builtin/ddl/datamodel-entity-to-ddl-for-oracle.ftl")
	private String templateResourcePath;

	/**
	 * Each conversion after the first uses %< to reuse the single date/time argument, giving year,
	 * month, day, hour, minute and second in that order.
	 */
	public static final String DDL_FILE_NAME_TEMPLATE = "CreateTableOracle-%tY%<tm%<td-%<tH%<tM%<tS.ddl";

	public static final String PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL_ORACLE = "SQL_ORACLE";
	public static final String DESCRIPTION_KEY_NAME_DDL_OPTION_ORACLE = "ORACLE_OPTION";

	/**
	 * The three limits are compared against byte counts from getBytes(), not character counts.
	 */
	public static final int SCHEMA_NAME_LIMIT_SIZE = 30;
	public static final int TABLE_NAME_LIMIT_SIZE = 30;
	public static final int CULUMN_NAME_LIMIT_SIZE = 30;

	/**
	 * Each constant holds a case-insensitive regex that must match the whole type string. VARCHAR2
	 * also accepts plain VARCHAR.
	 */
	public enum OracleDataType {
		NUMBER("NUMBER"),
		FLOAT("FLOAT"),
		BINARY_FLOAT("BINARY_FLOAT"),
		BINARY_DOUBLE("BINARY_DOUBLE"),
		CHAR("CHAR"),
		VARCHAR2("VARCHAR2|VARCHAR"),
		CLOB("CLOB"),
		NCHAR("NCHAR"),
		NVARCHAR2("NVARCHAR2"),
		NCLOB("NCLOB"),
		BLOB("BLOB"),
		BFILE("BFILE"),
		RAW("RAW"),
		DATE("DATE"),
		TIMESTAMP("TIMESTAMP"),
		XMLTYPE("XMLType"),
		RAWID("RAWID");

		private Pattern pattern;

		OracleDataType(String pattern) {
			this.pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		}

		/**
		 * Trims the input and returns the first constant in declaration order whose pattern fully
		 * matches. It returns null for null, blank or unknown input, and also for a string that
		 * carries its own size, such as VARCHAR2(10).
		 */
		public static OracleDataType parse(String input) {
			if(input == null || (input = input.trim()).isEmpty()) {
				return null;
			}
			for(OracleDataType dataType : OracleDataType.values()) {
				if(dataType.pattern.matcher(input).matches()) {
					return dataType;
				}
			}
			return null;
		}
	}

	@Override
	protected String getTemplateResourcePath() {
		return this.templateResourcePath;
	}

	@Override
	protected String getPreferredFileName() {
		return DDL_FILE_NAME_TEMPLATE;
	}

	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely(
				"ENTITY_TO_DDL_ORACLE.DISPLAY_NAME",
				new Object[0],
				getRequestUser().getLocale());
	}
	@Override
	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely(
				"ENTITY_TO_DDL_ORACLE.DESCRIPTION",
				getRequestUser().getLocale());
	}

	@Override
	protected String createSchemaName() throws GeneratorRuntimeException {
		String schemaName = super.createSchemaName();

		// Bytes use the platform default charset, so multibyte names hit the limit sooner. For
		// example, ten 3-byte characters make 30 bytes and pass, while eleven fail. The check runs
		// before quoting, so added quotes never count toward the limit.
		if(schemaName != null && schemaName.getBytes().length > SCHEMA_NAME_LIMIT_SIZE) {
			throw new GeneratorRuntimeException(
					getBuiltInMessageText().getMessageTextSafely(
						"ENTITY_TO_DDL_ORACLE.MSG_NAME_SIZE_LIMIT_OVER",
						new Object[] {
							_SCHEMA_NAME,
							String.valueOf(SCHEMA_NAME_LIMIT_SIZE),
							_SCHEMA_NAME,
							schemaName
						},
						getRequestUser().getLocale()
					)
			);
		}

		// Quoting preserves the exact case of the name in Oracle. Otherwise Oracle folds unquoted
		// identifiers to upper case.
		if(getCaseSensitive()) {
			return doubleQuote(schemaName);
		}
		return schemaName;
	}

	@Override
	protected String createTableName(Entity entity, NameType nameType) throws GeneratorRuntimeException {
		String tableName = super.createTableName(entity, nameType);

		// The error reports the entity name rather than the derived table name.
		if(tableName != null && tableName.getBytes().length > TABLE_NAME_LIMIT_SIZE) {
			throw new GeneratorRuntimeException(
					getBuiltInMessageText().getMessageTextSafely(
						"ENTITY_TO_DDL_ORACLE.MSG_NAME_SIZE_LIMIT_OVER",
						new Object[] {
							_TABLE_NAME,
							String.valueOf(TABLE_NAME_LIMIT_SIZE),
							_ENTITY,
							entity.getName()
						},
						getRequestUser().getLocale()
					)
			);
		}

		if(getCaseSensitive()) {
			return doubleQuote(tableName);
		}
		return tableName;
	}

	@Override
	protected String createColumnName(DataItem dataItem, NameType nameType) throws GeneratorRuntimeException {
		String columnName = super.createColumnName(dataItem, nameType);

		// The error reports the data item name rather than the derived column name.
		if(columnName != null && columnName.getBytes().length > CULUMN_NAME_LIMIT_SIZE ) {
			throw new GeneratorRuntimeException(
					getBuiltInMessageText().getMessageTextSafely(
						"ENTITY_TO_DDL_ORACLE.MSG_NAME_SIZE_LIMIT_OVER",
						new Object[] {
							_COLUMN_NAME,
							String.valueOf(CULUMN_NAME_LIMIT_SIZE),
							_DATAITEM,
							dataItem.getName()
						},
						getRequestUser().getLocale()
					)
			);
		}

		if(getCaseSensitive()) {
			return doubleQuote(columnName);
		}
		return columnName;
	}

	@Override
	protected String createColumnType(PrimitiveType primitiveType, Integer precision, Integer scale, String altPrecision, String description) throws GeneratorRuntimeException {

		// A primitive type that resolves to no recognised Oracle type fails here, and nothing is
		// emitted for it.
		String sqlImplementation = getSQLImplementation(primitiveType);

		OracleDataType dataType = OracleDataType.parse(sqlImplementation);

		if(dataType == null) {
			throw new GeneratorRuntimeException(
					getBuiltInMessageText().getMessageTextSafely(
						"ENTITY_TO_DDL_ORACLE.MSG_UNSUPPORTED_ORACLE_DATA_TYPE",
						new Object[] {
							_PRIMITIVETYPE,
							primitiveType.getName(),
							sqlImplementation
						},
						getRequestUser().getLocale()
					)
			);
		}

		// The output starts from the resolved string, not the enum name, so its original spelling
		// and case are kept (for example "varchar" stays "varchar").
		StringBuilder sb = new StringBuilder(sqlImplementation);

        switch (dataType) {
        // These types need a length. Precision wins over altPrecision, which is appended verbatim.
        // For example, precision 20 gives VARCHAR2(20).
        case VARCHAR2:
        case NVARCHAR2:
        case RAW:
        	// mandatory
        	if(precision != null || altPrecision != null) {
        		/*
        		 * VARCHAR2(n)
        		 * n : Maximum String Length (bytes) : 4000
        		 *
        		 * NVARCHAR2(n)
        		 * n : Maximum String Length (bytes) : 4000
        		 *
        		 * RAW (bytes) 	(n)
        		 * n : Maximum Size (bytes) : 2000
        		 */
        		sb.append("(");
        		if(precision != null) {
        			sb.append(precision.toString());
        		}
        		else {
        			sb.append(altPrecision);
        		}
        		sb.append(")");
        	}
        	else {
        		// With neither precision nor altPrecision, generation aborts instead of emitting a
        		// length-less VARCHAR2, NVARCHAR2 or RAW.
        		throw new GeneratorRuntimeException(
    					getBuiltInMessageText().getMessageTextSafely(
    						"ENTITY_TO_DDL_ORACLE.MSG_PRECISION_REQUIRED",
    						new Object[] {
    							_PRIMITIVETYPE,
    							primitiveType.getName(),
    							sqlImplementation
    						},
    						getRequestUser().getLocale()
    					)
			);
        	}
        	break;
        // Size is optional here. Precision 10 with scale 2 gives NUMBER(10,2), and precision 10
        // alone gives NUMBER(10). Scale is ignored when precision is null, even if altPrecision is
        // used, and with neither value the type stays plain NUMBER.
        case NUMBER:
        	if(precision != null || altPrecision != null) {
        		/*
        		 * NUMBER (p, s)
        		 * p : precision (1-38)
        		 * s : scale (-84-127)
        		 */

        		sb.append("(");
        		if(precision != null) {
        			sb.append(precision.toString());
        			if(scale != null) {
        				sb.append(",").append(scale.toString());
        			}
        		}
        		else {
        			sb.append(altPrecision);
        		}
        		sb.append(")");
        	}
        	break;
        // FLOAT has no statements of its own, so it falls through and shares the optional
        // single-argument handling of CHAR, NCHAR and TIMESTAMP.
        case FLOAT:
        	/*
    		 *  FLOAT (n) : n =>	Maximum 126 bits of precision.
    		 *                      Note:
        	 *                      As 1 binary digit is approximately 0.30103 decimal digit,
        	 *                      this value corresponds to approximately 38 decimal digits.
    		 */
        case CHAR:
        case NCHAR:
        case TIMESTAMP:
        	/*
        	 * CHAR (bytes) 	(n)	: n : 1-2000
        	 *
        	 * NCHAR (chars) 	(n)	: n : up to 2000 bytes
        	 *
        	 * TIMESTAMP (0-9)  : 0-9
        	 */
        	if(precision != null || altPrecision != null) {
        		sb.append("(");
        		if(precision != null) {
        			sb.append(precision.toString());
        		}
        		else {
        			sb.append(altPrecision);
        		}
        		sb.append(")");
        	}
        	break;
		// Remaining types such as DATE, CLOB and BLOB are emitted bare, and any precision given
		// for them is ignored.
		default: // no-precision DATA TYPE
			break;
		}

		return sb.toString();
	}

	@Override
	protected String[] getTableOptionsKey() {
		// Table options are looked up under both the generic key and the Oracle-specific key.
		return new String[] {
				"DDL_OPTION",
				DESCRIPTION_KEY_NAME_DDL_OPTION_ORACLE
		};
	}

	@Override
	protected String[] getColumnOptionsKey() {
		return new String[] {
				"DDL_OPTION",
				DESCRIPTION_KEY_NAME_DDL_OPTION_ORACLE
		};
	}

	@Override
	protected String getSQLImplementation(PrimitiveType primitiveType) throws GeneratorRuntimeException {
		String type = null;
		List<Attribute> attributes = primitiveType.getAttributes();

		if(attributes != null) {
			for(Attribute attr : attributes) {
				// Optional.get() throws NoSuchElementException if the model cache has no attribute
				// type for this reference.
				String attrName = modelCache.getAttributeType(attr.getAttributeTypeRefId()).get().getName();

				// The name match ignores case. The loop does not break, so if several attributes
				// match, the last one wins.
				if(attrName != null
						&& PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL_ORACLE.equals(attrName.toUpperCase())) {
					type = attr.getValue();
				}
			}
		}

		// A null or empty attribute value falls back to the base class resolution.
		if(type != null && StringUtil.isNotEmpty(type)) {
			return type;
		}

		return super.getSQLImplementation(primitiveType);
	}
}
