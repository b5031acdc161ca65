package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.model.Response;
import com.cloudant.client.org.lightcouch.NoDocumentException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * The abstract couch DB access class defining the basic CouchDB operations for 
 * handling custom objects.
 *   
 * @param <T>
 */
public abstract class AbstractCouchDbPersister<T extends Model> 
    extends AbstractCouchDbClient {

  /**
   * Gives the class used to deserialize documents in find(String) and the query-based find.
   */
  protected abstract Class<T> getType();

  /**
   * Finds a model for a specified class and a identifier.
   * 
   * @param classType the model class type specifying the model type
   * @param _id the model identifier
   * @return the optional Model object in the database corresponding to the 
   *     specified class type and the model identifier.
   */
  public Optional<T> findById(Class<T> classType, String _id) {
    try {
      T t = database.find(classType, _id);
      if (t == null) {
        return Optional.empty();
      } else {
        return Optional.of(t);
      }
    } catch (NoDocumentException e) {
      // "_id" is not found in the database. An expected exception
      return Optional.empty();  
    }
  }

  /**
   * Finds the model with the specified model identifier in the database.
   * 
   * @param _id the model identifier
   * @return the optional Model object corresponding to the specified model identifier.
   */
  public Optional<T> find(String _id) {
    // A missing document gives empty, not an exception.
    return findById(getType(), _id);  
  }

  /**
   * Finds models matching to the specified model query in the database
   * @param query the model query object
   * @return the list of models matching to the query
   */
  public abstract List<T> find(ModelQuery query);
  
  /**
   * Finds models matching to the specified model query, model category and,
   * if given, model type in the database.
   * @param query the model query
   * @param modelCategory the model category, such as application, data, etc.
   * @param modelType the model type, such as Project, Screen, etc.
   * @return the list of models matching to the query, model category, and model type specified
   */
  protected List<T> find(
      ModelQuery query, 
      String modelCategory,
      String modelType) {
    Objects.requireNonNull(query);
    // This changes the caller's query object, so reusing it carries these selectors into later
    // calls. A null modelType matches every type in the category.
    query.addSelector("modelCategory", modelCategory);
    if (modelType != null) {
      query.addSelector("modelType", modelType);
    }
    
    List<T> result = database.findByIndex(
        query.toJsonString(),
        getType(),
        createFindByIndexOptionsFrom(query.getOptions()));
    return result;
  }
  
  /**
   * Finds a model matching to the specified model query in the database
   * @param query the model query object
   * @return the optional models matching to the query
   */
  public Optional<T> findOne(ModelQuery query) {
    Objects.requireNonNull(query);
    // This sets the limit on the caller's query options to 1, and it stays that way after the
    // call.
    query.getOptions().limit(1);
    
    List<T> result = find(query);
    if (result.size() > 0) {
      return Optional.of(result.get(0));
    }
    return Optional.empty();
  }
  
  public abstract T create(T model);
  
  /**
   * The model must have no _rev. On success the model passed in is updated in place with the id
   * and revision the server assigned.
   */
  protected T create(T model, Locale locale) {
    // model._rev should be null
    Response resp = database.save(model);
    String modelName = model instanceof AbstractModel ? 
        ((AbstractModel)model).getName() : "";
    Optional<ServiceRuntimeException> ex = 
        convertRuntimeExceptionFrom(resp, modelName, locale);
    // Thrown before the id and revision are copied, so on failure the model keeps its old values.
    ex.ifPresent(e -> {throw e;});

    // model._rev must be the revision for the created model
    model.set_id(resp.getId());
    model.set_rev(resp.getRev());
    return model;
  }
  
  public abstract T update(T model);
  
  protected T update(T model, Locale locale) {
    // The model must carry its current _rev; a stale one comes back as a conflict exception.
    Response resp = database.update(model);
    String modelName = model instanceof AbstractModel ? 
        ((AbstractModel)model).getName() : "";
    Optional<ServiceRuntimeException> ex = 
        convertRuntimeExceptionFrom(resp, modelName, locale);

    // model._rev must be the revision for the updated model
    ex.ifPresent(e -> {throw e;});
    model.set_rev(resp.getRev());
    return model;
  }
  
  /**
   * Returns true only when the response carries an id; a null _rev is passed straight to remove.
   */
  public boolean delete(String _id, String _rev) {
    Response resp = database.remove(_id, _rev);
    // return true only if the _id field is found in the deletion return object
    String deletedId = resp.getId();
    
    return deletedId != null;
  }

  public boolean delete(Model model) {
    return delete(model.get_id(), model.get_rev());
  }
  
  public abstract List<Result> bulk(List<T> models);
  
  /**
   * Pairs each input model with its response by position, so the store must return responses in
   * input order. A mismatch in count throws a CONFLICT exception before any pairing.
   */
  protected List<Result> bulk(List<T> models, Locale locale) {
    Objects.requireNonNull(models);
    List<Result> results = new ArrayList<>(models.size());
    
    List<Response> responses = database.bulk(models);
    
    if (responses == null || responses.size() != models.size()) {
      // this should not be happened
      throw new ServiceRuntimeException(
          javax.ws.rs.core.Response.Status.CONFLICT, 
          "input and output sizes do not match");
    }

    Iterator<Response> responseIterator = responses.iterator();
    models.stream()
        .forEachOrdered(model -> {
          Response response = responseIterator.next();
          String modelName = model instanceof AbstractModel ? 
              ((AbstractModel)model).getName() : "**UNKNOWN**";
          // Per-document failures do not throw; they become an error message in that document's
          // Result, and the other documents are still returned.
          Optional<String> error =  response.getError() != null ?
              Optional.of(
                  msgtext.getMessageTextSafely(
                      "IRDB0011E", 
                      new Object[] {modelName, model.get_id(), 
                          model.get_rev(), response.getError()}, 
                      locale)
              ) :
              Optional.empty();
          Result result = new Result(model, response.getId(), response.getRev(), error);
          results.add(result);
    });
    return results;
  }

}
