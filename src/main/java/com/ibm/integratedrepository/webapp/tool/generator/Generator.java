package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;

import java.util.Map;

/**
 * The Plugin interface.
 */
public interface Generator {

	/**
	 * Get the generator information including display name and parameters.
	 * @return GeneratorInformation
	 */
	public GeneratorInformation getGeneratorInformation();

	/**
	 * Generate output by real generator.
	 * @param parameters Map[key:parameter name, value:value of the parameter] 
	 * @return GeneratorOutput
	 * @throws GeneratorRuntimeException
	 */
	public GeneratorOutput generate(Map<String, String> parameters) throws GeneratorRuntimeException;

	/**
	 * Generator output types
	 */
	public enum OutputType {
		/**
		 * Returns File
		 */
		File("file")
		/**
		 * Returns Json
		 */
		,JSON("json")
		/**
		 * Returns XML
		 */		
		,XML("xml")
		/**
		 * Returns list of string
		 */
		,ListOfStrings("list_of_strings")
		/**
		 * Output File type depends on the tool parameter.
		 */
		,Dynamic("dynamic");

		/**
		 * This lower-case string, not the constant name, is what toString returns.
		 */
		private String type = null;
		/**
 		 * OutputType's constructor
		 * @param type 
		 */
		private OutputType(String type) {
			this.type = type;
		}
		/**
 		 * Gets the type.
		 * @return String
		 */
		public String getType() {
			return this.type;
		}
		/**
 		* Gets the type of the output.
		* @return String
		*/
		@Override
		public String toString() {
			// toString returns the lower-case type, such as "list_of_strings", instead of the enum
			// constant name.
			return this.getType();
		}
	}

	/**
	 * Generator's categories.
	 * <br>
	 * Document : Creates html document or word document using model information.<br>
	 * SystemTool : Gets system information.<br>
	 * Report : Creates report for inspection.<br>
	 * Backup : Backups model information.<br>
	 * Sample : Creates test data.<br>
	 * DeveloperTool : For a tool for developer.<br>
	 * SourceCode : Creates source code for including infomation of the models.<br>
	 * Misc : Miscellaneous. 
	 */
	public enum Category {
		/**
		 * Category System Tool
		 */
		SystemTool("system_tool")
		/**
		 * Category Source Code
		 */
		,SourceCode("source_code")
		/**
		 * Category DDL
		 */		
		,DDL("ddl")
		/**
		 * Category Report
		 */
		,Report("report")
		/**
		 * Category Document
		 */		
		,Document("document")
		/**
		 * Category Backup
		 */		
		,Backup("backup")
		/**
		 * Category Developer Tool
		 */		
		,DeveloperTool("developer_tool")
		/**
		 * Category Sample Data
		 */		
		,Sample("sample")
		/**
		 * Category Misc(others)
		 */		
		,Misc("misc")
		/**
		 * Category Not applicable
		 */		
		,NotApplicable("not_applicable");

		/**
		 * This string is the message key used by AbstractGenerator to look up the localized
		 * category name.
		 */
		private String category = null;
		/**
 		 * Category's constructor
		 * @param categoryName 
		 */
		private Category(String categoryName) {
			this.category = categoryName;
		}
		/**
 		 * Gets the category name. 
		 * @return String
		 */
		public String getName() {
			return this.category;
		}
		/**
 		* Gets the string of the category.
		* @return String
		*/
		@Override
		public String toString() {
			// toString returns the message key, such as "system_tool", not the constant name, so
			// AbstractGenerator can use it directly as a lookup key.
			return this.getName();
		}

	}

}
