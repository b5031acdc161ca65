/*
 * Reads the database changes feed from a given sequence and turns each row into either a typed
 * model or a deletion marker. changes checks its preconditions, fetches the changes with full
 * documents and hands them to convertChangesResult. That method splits the rows into deleted and
 * changed lists and packs both with the feed's last sequence and the subclass's category.
 * convertRow picks the model class from the document's modelCategory and modelType fields and
 * parses the document with the gson field, which this class never assigns. Subclasses open the
 * database and name the category.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.model.ChangesResult;
import com.cloudant.client.api.model.ChangesResult.Row;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.DeletedModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.application.Actor;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.Component;
import com.ibm.integratedrepository.webapp.model.application.Event;
import com.ibm.integratedrepository.webapp.model.application.Operation;
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.Screen;
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.config.GlobalConfig;
import com.ibm.integratedrepository.webapp.model.config.GlobalNotification;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * This class implements the changes feed listener function.
 */
public abstract class AbstractChangeFeeder extends AbstractCouchDbClient {

  /**
   * Used only by convertRow, so the first non-deleted model row throws NullPointerException unless
   * a subclass has set it.
   */
  protected Gson gson;
  
  /**
   * Returns the changed models in the database from the last sequence ID,
   * 
   * @param lastSeq
   * @return database change information - list of chnaged Abstract Models and deleted models
   */
  public DatabaseChangeInformation changes(String lastSeq) {
    // Fails fast with NullPointerException when init has not opened the database.
    Objects.requireNonNull(database);
    ModelCategory modelCategory = getModelCategory();
    
    // A null category means the subclass is broken, so this throws rather than building a result
    // with no category.
    if (modelCategory == null) {
      throw new IllegalStateException("failsafe! This must be an implementation bug.");
    }
    // A sequence that StringUtil treats as empty yields null instead of a feed read, so callers
    // must handle a null result.
    if (StringUtil.isEmpty(lastSeq)) {
      return null;
    }
    
    // includeDocs(true) puts each document body into its row, which convertRow needs in order to
    // read modelCategory and modelType.
    ChangesResult changeResult = database
        .changes()
        .since(lastSeq)
        .includeDocs(true)
        .getChanges();
    
    DatabaseChangeInformation dbChangeInfo = convertChangesResult(changeResult);
    return dbChangeInfo;
  }
  
  protected abstract ModelCategory getModelCategory();
  
  /**
   * Each list keeps the feed's order; deleted rows never reach convertRow, so their documents are
   * not read.
   */
  protected DatabaseChangeInformation convertChangesResult(ChangesResult changeResult) {
    String lastSeq = changeResult.getLastSeq();
    List<Row> rows = changeResult.getResults();
    List<AbstractModel> changedModels = new ArrayList<>();
    List<DeletedModel> deletedModels = new ArrayList<>();
    
    for (Row row: rows) {
      // Deleted rows become DeletedModel stubs that carry only the id and the deleted flag,
      // because no body is parsed.
      if (row.isDeleted()) {
        deletedModels.add(convertDeletedModel(row));
      } else {
        // Rows whose document is not a recognised model give an empty Optional and are dropped, so
        // changedModels can be shorter than the number of non-deleted rows.
        convertRow(row).ifPresent(m -> 
          changedModels.add(m)
        );
      }
    }
    
    // lastSeq comes from the feed response, so passing it to the next changes call continues from
    // where this batch ended.
    DatabaseChangeInformation changesInfo = new DatabaseChangeInformation(
        (getModelCategory() == null ? null : getModelCategory().getModelCategory()), lastSeq, null, changedModels, deletedModels);
    
    return changesInfo;
  }
  
  protected DeletedModel convertDeletedModel(Row row) {
    DeletedModel deletemodel = new DeletedModel();
    deletemodel.set_id(row.getId());
    deletemodel.set_deleted(true);    
    return deletemodel;
  }
  
  /**
   * Returns empty when either field is missing, when the category is unknown, or when the type is
   * unknown within Data, Config or Application. Example: a document whose modelCategory equals
   * ModelCategory.Application's string and whose modelType equals ApplicationModelType.Screen's
   * string parses as Screen, while the same category with an unlisted type returns empty.
   */
  protected Optional<AbstractModel> convertRow(Row row) {
    JsonObject jsonObject = row.getDoc();
    String modelCategory = null;
    String modelType = null;
    // get returns null only for absent keys; a key holding JSON null yields JsonNull, whose
    // getAsString throws UnsupportedOperationException.
    JsonElement modelCategoryElement = jsonObject.get("modelCategory");
    JsonElement modelTypeElement = jsonObject.get("modelType");
    
    if (modelCategoryElement == null || modelTypeElement == null) {
      // not the Abstract Models
      return Optional.empty();
    }
    
    // now that the JSON elements are resolved, retrieve their values.
    modelCategory = modelCategoryElement == null ? null : modelCategoryElement.getAsString();
    modelType = modelTypeElement == null ? null : modelTypeElement.getAsString(); 
    
    // Matching is exact string equality against each enum's value, so case differences fall
    // through to empty.
    if (ModelCategory.Data.getModelCategory().equals(modelCategory)) {
      if (DataModelType.PrimitiveType.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, PrimitiveType.class));
      } else if (DataModelType.Code.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Code.class));
      } else if (DataModelType.DataDomain.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, DataDomain.class));
      } else if (DataModelType.DataItem.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, DataItem.class));
      } else if (DataModelType.Entity.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Entity.class));
      }      
      // Data documents of an unlisted type are skipped rather than parsed as a generic model.
      return Optional.empty();
      
    } else if (ModelCategory.Config.getModelCategory().equals(modelCategory)) {
      if (ConfigModelType.AttributeType.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, AttributeType.class));
      } else if (ConfigModelType.ModelClass.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, ModelClass.class));
      } else if (ConfigModelType.GlobalConfig.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, GlobalConfig.class));
      } else if (ConfigModelType.GlobalNotification.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, GlobalNotification.class));
      }
      return Optional.empty();

    } else if (ModelCategory.Tag.getModelCategory().equals(modelCategory)) {
      // Every Tag-category document parses as Tag, whatever its modelType.
      return Optional.of(gson.fromJson(jsonObject, Tag.class));
      
    } else if (ModelCategory.Application.getModelCategory().equals(modelCategory)) {
      if (ApplicationModelType.Actor.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Actor.class));
      } else if (ApplicationModelType.BusinessCategory.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, BusinessCategory.class));
      } else if (ApplicationModelType.Component.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Component.class));
      } else if (ApplicationModelType.Event.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Event.class));
      } else if (ApplicationModelType.Operation.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Operation.class));
      } else if (ApplicationModelType.Project.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Project.class));
      } else if (ApplicationModelType.Screen.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Screen.class));
      } else if (ApplicationModelType.Usecase.getModelType().equals(modelType)) {
        return Optional.of(gson.fromJson(jsonObject, Usecase.class));
      }
      return Optional.empty();
    } else {
      // unknown model category. Currently unregiserted such a model category
      // so do nothing
      return Optional.empty();
    }
  }
}
