package com.ibm.integratedrepository.webapp.tool.uploader;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.io.Serializable;
import java.util.List;

/**
 * File uploader information.
 *
 */
public interface UploaderInformation extends Serializable {

    /**
     * Return whether this uploader disabled.
     * @return Whether this uploader disabled.
     */
    public boolean isDisabled();

    /**
     * Set whether this uploader disabled.
     * @param disabled Boolean value to disable.
     * @return Uploader information.
     */
    public UploaderInformation setDisabled(boolean disabled);

    /**
     * Return uploader name.
     * @return Uploader name.
     */
    public String getName();

    /**
     * Set uploader name.
     * @param name Uploader name (unique within Integrated Repository).
     * @return Uploader information.
     */
    public UploaderInformation setName(String name);
    
    /**
     * Return uploader display name.
     * @return uploader display name.
     */
    public String getDisplayName();
    
    /**
     * Set uploader display name.
     * @param displayName Uploader display name.
     * @return Uploader information.
     */
    public UploaderInformation setDisplayName(String displayName);
    
    /**
     * Return whether uploader supports to upload multiple files in one shot.
     * @return Whether uploader supports to upload multiple files in one shot.
     */
    public boolean isMultiple();
    
    /**
     * Set whether uploader supports to upload multiple files in one shot.
     * @param multiple Whether uploader supports to upload multiple files in one shot.
     * @return Uploader information.
     */
    public UploaderInformation setMultiple(boolean multiple);
    
    /**
     * Return specification of accepted files in mime type.
     * @return Specification of accepted files in mime type.
     */
    public String getAcceptMimeType();
    
    /**
     * Set specification of accepted files in mime type.
     * @param acceptMimeType Specification of accepted files in mime type.
     * @return Uploader information.
     */
    public UploaderInformation setAcceptMimeType(String acceptMimeType);
    
    /**
     * Return category name display to user.
     * @return Category name display to user.
     */
    public String getCategoryName();
    
    /**
     * Set category name display to user.
     * @param categoryName Category name display to user.
     * @return Uploader information.
     */
    public UploaderInformation setCategoryName(String categoryName);
    
    /**
     * Return uploader description.
     * @return Uploader description.
     */
    public String getDescription();
    
    /**
     * Set uploader description.
     * @param description Uploader description.
     * @return Uploader information.
     */
    public UploaderInformation setDescription(String description);

    /**
     * Return output type.
     * @return Output type.
     */
    public String getOutputType();

    /**
     * Set output type.
     * @param outputType Output type.
     * @return Uploader information.
     */
    public UploaderInformation setOutputType(Uploader.OutputType outputType);

    /**
     * Return parameter list for uploader.
     * @return Parameter list for uploader.
     */
    public List<UploaderParameter> getParameters();

    /**
     * Set parameter list for uploader.
     * @param parameters Parameter list for uploader.
     * @return Uploader information.
     */
    public UploaderInformation setParameters(List<UploaderParameter> parameters);

    /**
     * Return permitted user model types.
     * @return Permitted user model types.
     */
    public List<String> getPermittedUserModelTypes();

    /**
     * Set permitted user model types.
     * @param userModelTypes Permitted user model types.
     * @return Uploader information.
     */
    public UploaderInformation setPermittedUserModelTypes(List<UserModelType> userModelTypes);

    /**
     * Return modification target model category strings.
     * @return Modification target model category strings.
     */
    public List<String> getModificationTargetModelCategories();

    /**
     * Set modification target model categories.
     * @param modelCategories Modification target model categories.
     * @return Upload information.
     */
    public UploaderInformation setModificationTargetModelCategories(List<ModelCategory> modelCategories);
}
