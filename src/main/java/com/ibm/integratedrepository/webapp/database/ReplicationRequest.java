/*
 * Holds the settings for one replication: the source and target, an optional sequence to start
 * from, whether the target may be created, and a list of filter strings. It is a plain
 * Serializable bean, and the filter list starts empty and changes only through addFilter and
 * clearFilters.
 */
package com.ibm.integratedrepository.webapp.database;

import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class defines replication configuration data.
 */
public class ReplicationRequest implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -616818288771884180L;

    private String sinceSeq = null;

    private String source = null;

    private String target = null;

    private boolean createTarget = false;

    /**
     * Starts as an empty list, so addFilter can append without a null check.
     */
    private List<String> filters = new ArrayList<>();

    public String getSinceSeq() {
        return sinceSeq;
    }

    public void setSinceSeq(String sinceSeq) {
        this.sinceSeq = sinceSeq;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isCreateTarget() {
        return createTarget;
    }

    public void setCreateTarget(boolean createTarget) {
        this.createTarget = createTarget;
    }

    /**
     * Values that StringUtil.isNotEmpty rejects are dropped without error, so no empty filter is
     * ever stored.
     */
    public void addFilter(String filter) {

        if (StringUtil.isNotEmpty(filter)) {

            filters.add(filter);
        }
    }

    public void clearFilters() {

        if (filters != null) {

            filters.clear();
        }
    }
}
