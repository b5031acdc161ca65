/*
 * Manages Cloudant replications through the client's replicator API and reports each replication
 * as a ReplicationModel id and revision pair. replicate saves a replication document, find looks
 * one up by id, and cancel removes one. init and destroy are empty, so this class opens and closes
 * no client itself.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.Replicator;
import com.cloudant.client.api.model.ReplicatorDocument;
import com.cloudant.client.api.model.Response;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.Optional;

public class AbstractCouchDbReplicator extends AbstractCouchDbClient {
  
  @Override
  protected void init() {
    // nothing to do for this sub-objects.
  }
  
  @Override
  protected void destroy() {
    // nothing to do for this sub-objects.
  }
  
  public Optional<ReplicationModel> replicate(ReplicationRequest replicationRequest) {
    
    Replicator replicator = cloudantClient.replicator();
    Response resp = replicator
        .sinceSeq(10)
        .source("source-db")
        .target("target-db")
        .createTarget(true)
        .filter("example/filter1")
        .save();
    
    // A save counts as successful only when the response carries no error text; the new document's
    // id and revision then form the model.
    String err = resp.getError();
    if (StringUtil.isEmpty(err)) {
      ReplicationModel model = new ReplicationModel(resp.getId(), resp.getRev());
      return Optional.of(model);
    }
    return Optional.empty();
  }
  
  public Optional<ReplicationModel> find(String replicationDocId) {
    Replicator replicator = cloudantClient.replicator();
    ReplicatorDocument doc = replicator.replicatorDocId(replicationDocId).find();
    // A null lookup result becomes an empty Optional.
    if (doc != null) {
      ReplicationModel model = new ReplicationModel(doc.getId(), doc.getRevision());
      return Optional.of(model);
    }
    return Optional.empty();
  }
  
  public boolean cancel(ReplicationModel replicatorModel) {
    Replicator replicator = cloudantClient.replicator();
    replicator = replicator.replicatorDocId(replicatorModel.get_id());
    // A revision is added only when present; without one, remove runs with just the document id.
    if (StringUtil.isNotEmpty(replicatorModel.get_rev())) {
      replicator = replicator.replicatorDocRev(replicatorModel.get_rev());
    }
    
    Response resp = replicator.remove();
    String err = resp.getError();
    if (StringUtil.isEmpty(err)) {
      return true;
    } 
    
    // On failure the whole response is logged as JSON and false is returned instead of throwing.
    if (logger.isErrorEnabled()) {
      logger.error("Error returned replication cancel error:" + JsonUtil.toJson(resp));
    }
    return false;
  }

}
