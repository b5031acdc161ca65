/*
 * Finds models held in a ModelCache by id within one family (data, application or config), and
 * turns those lookups into display names or a joined list of tag names. Each getXxxModel method
 * uses a switch on the type enum to pick one of the cache's lists, then scans it linearly for the
 * element whose get_id equals the requested id. The getXxxModelName methods only delegate to the
 * matching lookup and read getName. The class keeps no state, so calls can be made in any order; a
 * null id, an unmapped type or a missing id all give null.
 */
package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.tag.Tag;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class has functions to get specific model from ModelCache object.
 */
public final class ModelCacheUtil {

    /**
     * Private constructor so the class is never instantiated; every member is static.
     */
    private ModelCacheUtil() {
    }

    /**
     * Only Entity, DataItem, DataDomain, Code and PrimitiveType are mapped to cache lists; any
     * other DataModelType reaches the default branch and gives null. With a non-null id, a null
     * modelType makes the enum switch throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public static AbstractModel getDataModel(final ModelCache modelCache, final DataModelType modelType,
            final String _id) {

        // The id check runs before the switch, so a null id returns null even when modelType is
        // also null.
        if (_id == null) {
            return null;
        }

        final Stream<? extends AbstractModel> models;
        switch (modelType) {
        case Entity:
            // The identity map passes the elements through unchanged; it only produces a stream
            // held by the shared wildcard variable that the filter step below reads.
            models = modelCache.getEntities().stream().map(model -> model);
            break;

        case DataItem:
            models = modelCache.getDataItems().stream().map(model -> model);
            break;

        case DataDomain:
            models = modelCache.getDataDomains().stream().map(model -> model);
            break;

        case Code:
            models = modelCache.getCodes().stream().map(model -> model);
            break;

        case PrimitiveType:
            models = modelCache.getPrimitiveTypes().stream().map(model -> model);
            break;

        default:
            return null;
        }

        // A model with a null get_id never matches, because equals is called on the non-null
        // argument. If several models share the id, findAny does not say which one is returned.
        final Optional<? extends AbstractModel> optional = models.filter(model -> _id.equals(model.get_id())).findAny();

        // An empty Optional becomes null, so callers must check for null rather than for an empty
        // Optional.
        return optional.isPresent() ? optional.get() : null;
    }

    /**
     * Eight ApplicationModelType constants are mapped; others such as File, Report or Message fall
     * to the default branch and give null, even though those types exist.
     */
    @SuppressWarnings("unchecked")
    public static final AbstractModel getApplicationModel(final ModelCache modelCache,
            final ApplicationModelType modelType, final String _id) {

        if (_id == null) {
            return null;
        }

        final Stream<? extends AbstractModel> models;
        switch (modelType) {
        case Project:
            models = modelCache.getProjects().stream().map(model -> model);
            break;

        case BusinessCategory:
            models = modelCache.getBusinessCategories().stream().map(model -> model);
            break;

        case Actor:
            models = modelCache.getActors().stream().map(model -> model);
            break;

        case Usecase:
            models = modelCache.getUsecases().stream().map(model -> model);
            break;

        case Component:
            models = modelCache.getComponents().stream().map(model -> model);
            break;

        case Operation:
            models = modelCache.getOperations().stream().map(model -> model);
            break;

        case Screen:
            models = modelCache.getScreens().stream().map(model -> model);
            break;

        case Event:
            models = modelCache.getEvents().stream().map(model -> model);
            break;

        default:
            return null;
        }

        final Optional<? extends AbstractModel> optional = models.filter(model -> _id.equals(model.get_id())).findAny();

        return optional.isPresent() ? optional.get() : null;
    }

    /**
     * Only ModelClass and AttributeType are looked up; GlobalConfig, GlobalNotification and
     * SchedulerConfig give null from the default branch.
     */
    @SuppressWarnings("unchecked")
    public static final AbstractModel getConfigModel(final ModelCache modelCache, final ConfigModelType modelType,
            final String _id) {

        if (_id == null) {
            return null;
        }

        final Stream<? extends AbstractModel> models;
        switch (modelType) {
        case ModelClass:
            models = modelCache.getModelClasses().stream().map(model -> model);
            break;

        case AttributeType:
            models = modelCache.getAttributeTypes().stream().map(model -> model);
            break;

        default:
            return null;
        }

        final Optional<? extends AbstractModel> optional = models.filter(model -> _id.equals(model.get_id())).findAny();

        return optional.isPresent() ? optional.get() : null;
    }

    /**
     * Gives null both when the lookup finds nothing and when the model's own name is null.
     */
    public static final String getConfigModelName(final ModelCache modelCache, final ConfigModelType modelType,
            final String _id) {
        final AbstractModel model = getConfigModel(modelCache, modelType, _id);
        return (model != null) ? model.getName() : null;
    }

    /**
     * Resolves tag ids to names in input order, one name per line. A null or empty list gives
     * null; null ids, ids with no matching tag and tags with a null name are dropped. Example: ids
     * ["a", null, "b", "z"], where tags "a" and "b" are named Red and Blue and "z" is unknown,
     * gives "Red\nBlue". If no id resolves, the result is an empty string, not null.
     */
    public static final String getTagNameList(final ModelCache modelCache, final List<String> tagRefIds) {
        return (tagRefIds == null || tagRefIds.isEmpty()) ? null : tagRefIds.stream().sequential()
                .filter(Objects::nonNull)
                .map(_id -> {
                    // modelCache.getTags() is scanned again for every id, so the cost grows with
                    // the number of ids times the number of tags.
                    final Optional<Tag> optional = modelCache.getTags().stream().filter(tag -> _id.equals(tag.get_id()))
                            .findAny();
                    return optional.isPresent() ? optional.get().getName() : null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.joining("\n"));
    }

    /**
     * Same null rules as getConfigModelName, through getApplicationModel.
     */
    public static final String getApplicationModelName(final ModelCache modelCache,
            final ApplicationModelType modelType, final String _id) {
        final AbstractModel model = getApplicationModel(modelCache, modelType, _id);
        return (model != null) ? model.getName() : null;
    }

    /**
     * Same null rules as getConfigModelName, through getDataModel.
     */
    public static final String getDataModelName(final ModelCache modelCache, final DataModelType modelType,
            final String _id) {
        final AbstractModel model = getDataModel(modelCache, modelType, _id);
        return (model != null) ? model.getName() : null;
    }

}
