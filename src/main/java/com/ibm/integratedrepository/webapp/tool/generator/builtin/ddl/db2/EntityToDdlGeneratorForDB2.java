/*
 * Generates DB2 CREATE TABLE DDL from data-model entities by running a configurable FreeMarker
 * template and tailoring the base DDL generator's naming and typing hooks to DB2. Schema, table
 * and column names from the superclass are checked against a 128-byte limit and double-quoted when
 * case sensitivity is on. Column types come from a primitive type's SQL_DB2 attribute, or from the
 * superclass mapping when that is absent. They are matched against DB2DataType and get a size
 * suffix where DB2 takes one. Every rejection is a GeneratorRuntimeException with a localized
 * message.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl.db2;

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
 * One instance per request, so the injected template path and the request user's locale stay tied
 * to a single request.
 */
@RequestScoped
public class EntityToDdlGeneratorForDB2 extends AbstractTemplatedDdlGenerator {
	/**
	 * The configuration key can override the path; without it, the bundled DB2 template is used.
	 */
	@Inject
	@Config(value = "TemplatedDdlGeneratorDB2.templateResourcePath", defaultValue = "template/generator/builtin/ddl/datamodel-entity-to-ddl-for-db2.ftl")
	private String templateResourcePath;

	/**
	 * The %<t flags reuse the single date/time argument, so formatting with one timestamp yields
	 * CreateTableDB2-YYYYMMDD-HHMMSS.ddl.txt with zero-padded fields.
	 */
	public static final String DDL_FILE_NAME_TEMPLATE = "CreateTableDB2-%tY%<tm%<td-%<tH%<tM%<tS.ddl.txt";
	/**
	 * Compared against upper-cased attribute-type names in getSQLImplementation, so sql_db2 also
	 * matches.
	 */
	public static final String PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL_DB2 = "SQL_DB2";

	public static final String DESCRIPTION_KEY_NAME_DDL_OPTION_DB2 = "DB2_OPTION";
	/**
	 * Constant of schema name length limit size.
	 */
	public static final int SCHEMA_NAME_LIMIT_SIZE = 128;
	/**
	 * Constant of table name length limit size.
	 */
	public static final int TABLE_NAME_LIMIT_SIZE = 128;
	/**
	 * Constant of column(culumn) name length limit size.
	 */
	public static final int CULUMN_NAME_LIMIT_SIZE = 128;

	// =================================================
	// DB2 data types
	// =================================================
	public static enum DB2DataType {
		/**
		 * Each pattern is a full-match alternation of DB2 spellings that allows any whitespace
		 * between words. For example, "char   varying" matches only VARCHAR, because CHARACTER's
		 * pattern must cover the whole input.
		 */
		SMALLINT("SMALLINT")
		, INTEGER("INTEGER|INT")
		, BIGINT("BIGINT")
		, DECIMAL("DECIMAL|DEC")
		, NUMERIC("NUMERIC|NUM")
		, FLOAT("FLOAT")
		, REAL("REAL")
		, DOUBLE("DOUBLE")
		, DECFLOAT("DECFLOAT")
		, CHARACTER("CHARACTER|CHAR")
		, VARCHAR("VARCHAR|CHARACTER\\s+VARYING|CHAR\\s+VARYING")
		, CLOB("CLOB|CHARACTER\\s+LARGE\\s+OBJECT|CHAR\\s+LARGE\\s+OBJECT")
		, GRAPHIC("GRAPHIC")
		, VARGRAPHIC("VARGRAPHIC")
		, DBCLOB("DBCLOB")
		, NCHAR("NCHAR|NATIONAL\\s+CHAR|NATIONAL\\s+CHARACTER")
		, NVARCHAR("NVARCHAR|NCHAR\\s+VARYING|NATIONAL\\s+CHAR\\s+VARYING|NATIONAL\\s+CHARACTER\\s+VARYING")
		, NCLOB("NCLOB|NCHAR\\s+LARGE\\s+OBJECT|NATIONAL\\s+CHARACTER\\s+LARGE\\s+OBJECT")
		, BLOB("BLOB|BINARY\\s+LARGE\\s+OBJECT")
		, DATE("DATE")
		, TIME("TIME")
		, TIMESTAMP("TIMESTAMP")
		, XML("XML")
		, RAWID("RAWID")
		;

		private Pattern pattern;

		DB2DataType(String pattern) {
			// Compiled once per constant and case-insensitive, so "varchar" and "VarChar" both
			// parse to VARCHAR.
			this.pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		}

		/**
		 * Returns null for null or blank input, and also for any text with a size attached such as
		 * "VARCHAR(10)", because matches() requires the whole trimmed input to fit a pattern.
		 */
		public static DB2DataType parse(String input) {
			if (input == null || input.trim().isEmpty()) {
				return null;
			}
			input = input.trim();
			for (DB2DataType dataType : DB2DataType.values()) {
				if (dataType.pattern.matcher(input).matches()) {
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

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("ENTITY_TO_DDL_DB2.DISPLAY_NAME", new Object[0], getRequestUser().getLocale());
	}

	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("ENTITY_TO_DDL_DB2.DESCRIPTION", getRequestUser().getLocale());
	}

	// =================================================
	// Protected methods.
	// =================================================
	/**
	 * {@inheritDoc}<br>
	 * This method validate schema name length with restricted size by DDL-sql-DB2 and append the measures array-of-trouble-characters.<br>
	 * The created schema name is "<em>real name</em>" format.
	 */
	@Override
	protected String createSchemaName() throws GeneratorRuntimeException {
		String schemaName = super.createSchemaName();

		// DB2 Max schema value is '128'.
		if (schemaName != null && schemaName.getBytes().length > SCHEMA_NAME_LIMIT_SIZE) {
			throw new GeneratorRuntimeException(
			        getBuiltInMessageText().getMessageTextSafely("ENTITY_TO_DDL_DB2.MSG_NAME_SIZE_LIMIT_OVER"
                    , new Object[] {_SCHEMA_NAME, String.valueOf(SCHEMA_NAME_LIMIT_SIZE), _SCHEMA_NAME, schemaName}
                    , getRequestUser().getLocale())
					);
		}

		// Quoting happens after the length check, so the two quote characters are not counted
		// toward the 128 bytes.
		return this.getCaseSensitive() ? doubleQuote(schemaName) : schemaName;
	}

	/**
	 * {@inheritDoc}<br>
	 * This method validate table name length with restricted size by DDL-sql-DB2 and append the measures against array-of-trouble-characters.<br>
	 */
	@Override
	protected String createTableName(Entity entity, NameType nameType) throws GeneratorRuntimeException {
		String tableName = super.createTableName(entity, nameType);

		// DB2 Max value of table name is '128'.
		if (tableName != null && tableName.getBytes().length > TABLE_NAME_LIMIT_SIZE) {
			// The message reports the entity's name rather than the generated table name.
			throw new GeneratorRuntimeException(getBuiltInMessageText()
			        .getMessageTextSafely("ENTITY_TO_DDL_DB2.MSG_NAME_SIZE_LIMIT_OVER"
                    , new Object[] {_TABLE_NAME, String.valueOf(TABLE_NAME_LIMIT_SIZE), _ENTITY, entity.getName()}
                    , getRequestUser().getLocale()));
		}

		// append the measure against the array-of-trouble-characters if CaseSensitive was specified.
		return this.getCaseSensitive() ? doubleQuote(tableName) : tableName;
	}
	
	/**
	 * {@inheritDoc}<br>
	 * This method validate column name length with restricted size by DDL-SQL-DB2 and append the measures against array-of-trouble-characters.<br>
	 */
	@Override
	protected String createColumnName(DataItem dataItem, NameType nameType) throws GeneratorRuntimeException {
		String columnName = super.createColumnName(dataItem, nameType);

		// DB2 Max value of culumn(column) name is '128'.
		if (columnName != null && columnName.getBytes().length > CULUMN_NAME_LIMIT_SIZE) {
			// The message reports the data item's name rather than the generated column name.
			throw new GeneratorRuntimeException(getBuiltInMessageText()
			        .getMessageTextSafely("ENTITY_TO_DDL_DB2.MSG_NAME_SIZE_LIMIT_OVER"
                    , new Object[] {_COLUMN_NAME, String.valueOf(CULUMN_NAME_LIMIT_SIZE), _DATAITEM, dataItem.getName()}
                    , getRequestUser().getLocale()));
		}

		// append the measure against the array-of-trouble-characters if CaseSensitive was specified.
		return this.getCaseSensitive() ? doubleQuote(columnName) : columnName;
	}
	
	@Override
	protected String createColumnType(PrimitiveType primitiveType, Integer precision, Integer scale, String altPrecision, String description) throws GeneratorRuntimeException {
		String sqlImplementation = this.getSQLImplementation(primitiveType);

		// parse needs a bare type name. A mapping that already carries a size, such as
		// "VARCHAR(20)", returns null here and is reported as an unsupported type.
		DB2DataType dataType = DB2DataType.parse(sqlImplementation);
		if (dataType == null) {
			throw new GeneratorRuntimeException(getBuiltInMessageText().getMessageTextSafely("ENTITY_TO_DDL_DB2.MSG_UNSUPPORTED_DB2_DATA_TYPE"
                    , new Object[] {_PRIMITIVETYPE, primitiveType.getName(), sqlImplementation}
                    , getRequestUser().getLocale()
                    ));
		}

		// The mapping's own spelling and case are kept, for example "char varying", and only the
		// size is appended.
		StringBuilder sb = new StringBuilder(sqlImplementation);
		switch(dataType) {
		case VARCHAR:
		case VARGRAPHIC:
		case NVARCHAR:
			// Varying-length types require a size. Precision takes priority over altPrecision:
			// precision 20 gives VARCHAR(20), while altPrecision "100" with no precision gives
			// VARCHAR(100).
			if (precision == null && altPrecision == null) {
				throw new GeneratorRuntimeException(getBuiltInMessageText().getMessageTextSafely("ENTITY_TO_DDL_DB2.MSG_PRECISION_REQUIRED"
	                    , new Object[] {_PRIMITIVETYPE, primitiveType.getName(), sqlImplementation}
	                    , getRequestUser().getLocale()
	                    ));
			}
			sb.append("(");
			if (precision != null) {
				sb.append(precision.toString());
			}
			else {
				sb.append(altPrecision);
			}
			sb.append(")");
			break;
		case FLOAT:
		case CHARACTER:
		case CLOB:
		case GRAPHIC:
		case DBCLOB:
		case NCHAR:
		case NCLOB:
		case BLOB:
			// The size can be omitted.
			if (precision != null || altPrecision != null) {
				sb.append("(");
				if (precision != null) {
					sb.append(precision.toString());
				}
				else {
					sb.append(altPrecision);
				}
				sb.append(")");
			}
			break;
		case DECIMAL:
		case NUMERIC:
			// The size can be omitted.
			if (precision != null || altPrecision != null) {
				sb.append("(");
				if (precision != null) {
					sb.append(precision.toString());
					// precision/scale is allowed.
					if (scale != null) {
						// Scale is used only together with a numeric precision: precision 10 and
						// scale 2 give DECIMAL(10,2). Scale is dropped when only altPrecision is
						// set.
						sb.append(",").append(scale.toString());
					}
				}
				else {
					sb.append(altPrecision);
				}
				sb.append(")");
			}
			break;
		case SMALLINT:
		case INTEGER:
		case BIGINT:
		case REAL:
		case DOUBLE:
		case DECFLOAT:
		case TIME:
		case TIMESTAMP:
		case DATE:
		case XML:
		case RAWID:
		// These types take no size here, so any precision, scale or altPrecision given is ignored.
		default:
			// do nothing
		}

		return sb.toString();
	}
	
	/**
	 * {@inheritDoc}<br>
	 * This method returns two keys, {@code DDL_OPTION/DB2_OPTION}.
	 */
	@Override
	protected String[] getTableOptionsKey() {
		// The general DDL_OPTION key is listed first, followed by the DB2-specific key.
		return new String[] {"DDL_OPTION", DESCRIPTION_KEY_NAME_DDL_OPTION_DB2};
	}
	
	/**
	 * {@inheritDoc}<br>
	 * This method returns two keys, {@code DDL_OPTION/DB2_OPTION}.
	 */
	@Override
	protected String[] getColumnOptionsKey() {
		// Column options use the same two keys as table options.
		return new String[] {"DDL_OPTION", DESCRIPTION_KEY_NAME_DDL_OPTION_DB2};
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This method provides DB2-standard SQL implementation.
	 * </p>
	 * @throws GeneratorRuntimeException {@inheritDoc}
	 */
	@Override
	protected String getSQLImplementation(PrimitiveType primitiveType) throws GeneratorRuntimeException {
		String type = null;
    
    // Every attribute is scanned. If several resolve to the SQL_DB2 type name, the value of the
    // last one wins.
    List<Attribute> attributes = primitiveType.getAttributes();
    if (attributes != null) {
      for (Attribute attr: attributes) {
        String attrName = this.modelCache.getAttributeType(attr.getAttributeTypeRefId()).get().getName();
        if(attrName != null
          && PRIMITIVE_TYPE_LANGUAGE_PARAM_NAME_SQL_DB2.equals(attrName.toUpperCase())) {
          type = attr.getValue();
        }
      }
    }
	    
    // An empty value counts as absent, so the superclass's generic mapping is used instead.
    if (type != null && StringUtil.isNotEmpty(type)) {
      return type;
    }
		type = super.getSQLImplementation(primitiveType);
		return type;
	}
}
