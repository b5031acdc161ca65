package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.io.Serializable;
import java.util.List;

/**
 * This ValueObject class has information of generator used for display for user interface. 
 */
public interface GeneratorInformation extends Serializable {
	/**
	 * Is the plugin disabled.
	 * @return disabled or not
	 */
	public boolean isDisabled();
	/**
	 * Disable the plugin.
	 * @param disabled Disables the plugin or not
	 * @return this
	 */
	public GeneratorInformation setDisabled(boolean disabled);
	/**
	 * Gets the generator name.
	 * @return String name
	 */
	public String getName();
	/**
	 * Sets the generator name.
	 * @param name Generator name
	 * @return this
	 */
	public GeneratorInformation setName(String name);
	/**
	 * Gets the display name of the generator.
	 * @return String display name
	 */
	public String getDisplayName();
	/**
	 * Sets the display name of the generator.
	 * @param displayName String display name
	 * @return this
	 */
	public GeneratorInformation setDisplayName(String displayName);
	/**
	 * Gets the category name of the generator.
	 * @return String category name
	 */
	public String getCategoryName();
	/**
	 * Sets the category name of the generator.
	 * @param category name of the generator
	 * @return this
	 */
	public GeneratorInformation setCategoryName(String category);
	/**
	 * Gets the description of the generator.
	 * @return String description
	 */
	public String getDescription();
	/**
	 * Sets the description of the generator.
	 * @param description Description
	 * @return this
	 */
	public GeneratorInformation setDescription(String description);
	/**
	 * Gets the output type of the generator.
	 * @return String the output type
	 */
	public String getOutputType();
	/**
	 * Sets the the output type of the generator.
	 * @param outputType Output type
	 * @return this
	 */
	public GeneratorInformation setOutputType(Generator.OutputType outputType);
	/**
	 * Gets the parameter list of the generator.
	 * @return List of GeneratorParameter
	 */
	public List<GeneratorParameter> getParameters();
	/**
	 * Sets the parameter list of the generator.
	 * @param parameters List of GeneratorParameter
	 * @return this
	 */
	public GeneratorInformation setParameters(List<GeneratorParameter> parameters);
	/**
	 * Gets the permitted user model types
	 * @return List of permitted user model types
	 */
	public List<String> getPermittedUserModelTypes();
	/**
	 * Sets the permitted user model types
	 * @param permittedUserModelTypes List of permitted user model types
	 * @return this
	 */
	public GeneratorInformation setPermittedUserModelTypes(List<UserModelType> permittedUserModelTypes);
	
	/**
	 * The categories of models the generator modifies, returned as strings.
	 */
	public List<String> getModificationTargetModelCategories();
	/**
	 * This is set from the list of model categories the generator reports as modification targets.
	 * It is empty when none are reported.
	 */
	public GeneratorInformation setModificationTargetModelCategories(List<ModelCategory> modificationTargetModelCategories);
}
