/*
 * Empty serializable base for response types; Jackson skips unknown JSON properties when reading
 * them.
 */
package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AbstractServerResponse implements Serializable {
    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
}
