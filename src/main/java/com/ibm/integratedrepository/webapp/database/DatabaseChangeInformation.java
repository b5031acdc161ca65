/*
 * Carries one batch of database change data as a serializable bean: the database type, a sequence
 * string, a string-to-string map of sequences, and lists of changed and deleted models. Values are
 * set through the full constructor or the setters and read back through the getters, with no
 * validation or copying.
 */
package com.ibm.integratedrepository.webapp.database;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.DeletedModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseChangeInformation implements Serializable {

    private static final long serialVersionUID = 5509483622592965009L;

    private String databaseType = null;

    private String sequence = null;

    /**
     * Collections start empty, so an instance from the no-argument constructor returns an empty
     * map and empty lists rather than null.
     */
    private Map<String, String> sequences = new HashMap<String, String>();
    
    private List<AbstractModel> changedModels = new ArrayList<AbstractModel>();
    
    private List<DeletedModel> deletedModels = new ArrayList<DeletedModel>();

    public DatabaseChangeInformation() {}

    /**
     * Stores the given map and lists by reference, and passing null leaves the matching getter
     * returning null.
     */
    public DatabaseChangeInformation(
            String databaseType,
            String sequence,
            Map<String, String> sequences,
            List<AbstractModel> changedModels,
            List<DeletedModel> deletedModels) {
        
        super();
        this.databaseType = databaseType;
        this.sequence = sequence;
        this.sequences = sequences;
        this.changedModels = changedModels;
        this.deletedModels = deletedModels;
    }

    public String getDatabaseType() {
        return this.databaseType;
    }

    public String getSequence() {
        return this.sequence;
    }

    public Map<String, String> getSequences() {
        return this.sequences;
    }

    /**
     * Returns the live list, so changes the caller makes to it show up in this object.
     */
    public List<AbstractModel> getChangedModels() {
        return this.changedModels;
    }

    public List<DeletedModel> getDeletedModels() {
        return this.deletedModels;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public void setSequences(Map<String, String> sequences) {
        this.sequences = sequences;
    }

    public void setChangedModels(List<AbstractModel> changedModels) {
        this.changedModels = changedModels;
    }

    public void setDeletedModels(List<DeletedModel> deletedModels) {
        this.deletedModels = deletedModels;
    }

}
