package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.config.Attribute;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Super class of the stored models (data, application, tag, user and config models).
 * <p>
 * Holds the document identity (ID, revision, delete flag), the category and type, and the common
 * properties: names, description, model class, tags, attributes, lock and publish flags and the
 * created/updated/published stamps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AbstractModel implements CategorizedModel {
    /** serialVersionUID **/
    private static final long serialVersionUID = -3332586102998972894L;

    /**
     * Unlike AbstractLog, the identity setters store null as well, so set_rev(null) clears the
     * revision and the model is stored as a new document.
     */
    protected String _id = null;

    protected String _rev = null;

    /**
     * With FIELD access, JAXB binds fields by their own names, so _id, _rev and _deleted keep
     * their underscores in XML.
     */
    protected boolean _deleted = false;

    /**
     * Category and type are set by each subclass constructor.
     */
    protected String modelCategory = null;

    protected String modelType = null;

    protected String modelClassRefId = null;

    protected String name = null;

    protected String aliasName = null;

    protected String description = null;

    /**
     * Starts as an empty list, and getTagRefIds hands out this same list, so changes made through
     * it change the model.
     */
    protected List<String> tagRefIds = new ArrayList<String>();

    /**
     * Same as tagRefIds: it starts empty and the getter returns the live list.
     */
    protected List<Attribute> attributes = new ArrayList<Attribute>();

    /**
     * Neither published nor locked by default.
     */
    protected boolean published = false;

    protected boolean locked = false;

    /**
     * Dates are ISO-8601 strings.
     */
    protected String createdBy = null;

    protected String createdDate = null;

    protected String updatedBy = null;

    protected String updatedDate = null;

    protected String publishedBy = null;

    protected String publishedDate = null;


    /**
     * Jackson and JAXB build instances through this constructor. Every field keeps its default,
     * and unknown JSON properties are skipped on read.
     */
    public AbstractModel() {
        super();
    }

    /**
     * Stores both values as given, without checks; every other field keeps its default.
     */
    public AbstractModel(String _id, String _rev) {
        super();
        this._id = _id;
        this._rev = _rev;
    }


    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String get_rev() {
        return _rev;
    }

    @Override
    public void set_rev(String _rev) {
        this._rev = _rev;
    }

    /**
     * Only the flag changes; no other field is cleared.
     */
    @Override
    public void set_deleted(boolean deleted) {
        this._deleted = deleted;
    }

    @Override
    public boolean is_deleted() {
        return _deleted;
    }

    @Override
    public String getModelCategory() {
        return modelCategory;
    }

    @Override
    public void setModelCategory(String modelCategory) {
        this.modelCategory = modelCategory;
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    @Override
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelClassRefId() {
        return modelClassRefId;
    }

    public void setModelClassRefId(String modelClassRefId) {
        this.modelClassRefId = modelClassRefId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTagRefIds() {
        return tagRefIds;
    }

    /**
     * A null list is ignored so the field always keeps a non-null list.
     */
    public void setTagRefIds(List<String> tagRefIds) {
        if (tagRefIds != null) {
            // Keeps the caller's list itself rather than a copy, so later changes to that list
            // show here.
            this.tagRefIds = tagRefIds;
        }
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * A null list is ignored so the field always keeps a non-null list.
     */
    public void setAttributes(List<Attribute> attributes) {
        if (attributes != null) {
            // As in setTagRefIds, the given list is kept, not copied.
            this.attributes = attributes;
        }
    }

    public boolean isPublished() {
        return published;
    }

    /**
     * Only the flag changes; publishedBy and publishedDate are left as they are.
     */
    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

}
