package com.ibm.integratedrepository.webapp.database;

import com.ibm.integratedrepository.webapp.model.Model;

import java.util.Optional;

/**
 * The outcome of one document in a bulk request: the model sent, the ID and revision returned by
 * the database, and an error message when that document failed.
 *
 * @param <T>
 *   Model class of the document.
 */
public class Result<T extends Model> {

    private final T model;

    private final String id;

    private final String rev;

    /**
     * Empty when the document was stored.
     */
    private final Optional<String> error;

    public Result(T model, String id, String rev, Optional<String> error) {
        this.model = model;
        this.id = id;
        this.rev = rev;
        // Stored as passed, so getError returns null if null was given. Pass Optional.empty() for
        // a stored document.
        this.error = error;
    }

    public T getModel() {
        return model;
    }

    public String getId() {
        return id;
    }

    public String getRev() {
        return rev;
    }

    public Optional<String> getError() {
        return error;
    }

}
