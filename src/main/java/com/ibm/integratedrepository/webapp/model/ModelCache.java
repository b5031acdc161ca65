package com.ibm.integratedrepository.webapp.model;

import com.ibm.integratedrepository.webapp.model.application.Actor;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.Component;
import com.ibm.integratedrepository.webapp.model.application.Event;
import com.ibm.integratedrepository.webapp.model.application.Operation;
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.Screen;
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The class for model data cache.
 * <p>
 * For example, this class restores the following information.
 * <ul>
 *   <li>Users</li>
 *   <li>Entities and data items under them</li>
 *   <li>Projects and their actors, usecases, screens, components, operations</li>
 *   <li>Tags</li>
 * </ul>
 * </p>
 *
 */
@XmlRootElement(name="ModelCache")
@XmlAccessorType(XmlAccessType.FIELD)

public class ModelCache {

    /**
     * The list of {@link User} instances.
     */
    @XmlElementWrapper(name="users")
    @XmlElement(name="User")
    private List<User> users = null;

    /**
     * The list of {@link Entity} instances.
     */
    @XmlElementWrapper(name="entities")
    @XmlElement(name="Entity")
    private List<Entity> entities = null;

    /**
     * The list of {@link DataItem} instances.
     */
    @XmlElementWrapper(name="dataItems")
    @XmlElement(name="DataItem")
    private List<DataItem> dataItems = null;

    /**
     * The list of {@link DataDomain} instances.
     */
    @XmlElementWrapper(name="dataDomains")
    @XmlElement(name="DataDomain")
    private List<DataDomain> dataDomains = null;

    /**
     * The list of {@link Code} instances.
     */
    @XmlElementWrapper(name="codes")
    @XmlElement(name="Code")
    private List<Code> codes = null;

    /**
     * The list of {@link PrimitiveType} instances.
     */
    @XmlElementWrapper(name="primitiveTypes")
    @XmlElement(name="PrimitiveType")
    private List<PrimitiveType> primitiveTypes = null;


    /**
     * The list of {@link Project} instances.
     */
    @XmlElementWrapper(name="projects")
    @XmlElement(name="Project")
    private List<Project> projects = null;

    /**
     * The list of {@link Actor} instances.
     */
    @XmlElementWrapper(name="actors")
    @XmlElement(name="Actor")
    private List<Actor> actors = null;

    /**
     * The list of {@link BusinessCategory} instances.
     */
    @XmlElementWrapper(name="businessCategories")
    @XmlElement(name="BusinessCategory")
    private List<BusinessCategory> businessCategories = null;

    /**
     * The list of {@link Usecase} instances.
     */
    @XmlElementWrapper(name="usecases")
    @XmlElement(name="Usecase")
    private List<Usecase> usecases = null;

    /**
     * The list of {@link Screen} instances.
     */
    @XmlElementWrapper(name="screens")
    @XmlElement(name="Screen")
    private List<Screen> screens = null;

    /**
     * The list of {@link Component} instances.
     */
    @XmlElementWrapper(name="components")
    @XmlElement(name="Component")
    private List<Component> components = null;

    /**
     * The list of {@link Operation} instances.
     */
    @XmlElementWrapper(name="operations")
    @XmlElement(name="Operation")
    private List<Operation> operations = null;

    /**
     * The list of {@link Event} instances.
     */
    @XmlElementWrapper(name="events")
    @XmlElement(name="Event")
    private List<Event> events = null;

    /**
     * The list of {@link ModelClass} instances.
     */
    @XmlElementWrapper(name="modelClasses")
    @XmlElement(name="Class")
    private List<ModelClass> modelClasses = null;

    /**
     * The list of {@link AttributeType} instances.
     */
    @XmlElementWrapper(name="attributeTypes")
    @XmlElement(name="AttributeType")
    private List<AttributeType> attributeTypes = null;

    /**
     * The list of {@link Tag} instances.
     */
    @XmlElementWrapper(name="tags")
    @XmlElement(name="Tag")
    private List<Tag> tags = null;


    /**
     * Checks users are cache or not.
     *
     * @return
     *   The user objects are cached or not.
     */
    public boolean hasUserCaches() {
        // A null list means "not loaded"; an empty list that was set still counts as cached.
        return (this.users != null);
    }

    /**
     * @return
     *   The cache of user instances.
     */
    public List<User> getUsers() {
        // When nothing is cached this returns a new empty list each call, so adding to it changes
        // no cache; a set list is returned itself and edits reach the cache.
        return (this.users == null) ? new ArrayList<>() : this.users;
    }

    /**
     * Restore the cache from model data.
     *
     * @param users
     *   The user instance list.
     */
    public void setUsers(List<User> users) {
        // A null list is ignored, so a loaded cache is never reset to "not loaded" by this setter.
        if (users != null) {
            this.users = users;
        }
    }

    /**
     * Get user instances from cache using the ID.
     *
     * @param _id
     *   The ID of the user instance.
     * @return
     *   The user instance or empty Optional.
     */
    public Optional<User> getUser(String _id) {
        // An empty or null ID returns empty at once instead of matching a model whose ID is null.
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        // A linear scan; findAny makes no promise which model returns if IDs repeat.
        return this.getUsers().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks entities are cached or not.
     *
     * @return
     *   The entity objects are cached or not.
     */
    public boolean hasEntityCaches() {
        // Same rule as the users: null is uncached, an empty list counts as cached.
        return (this.entities != null);
    }

    /**
     * @return
     *   The cache of the entity instances.
     */
    public List<Entity> getEntities() {
        // Same fallback as getUsers: a new empty list when uncached, else the live cache list.
        return (this.entities == null) ? new ArrayList<>() : this.entities;
    }

    /**
     * Restore the cache from model data.
     *
     * @param entities
     *   The entity instance list.
     */
    public void setEntities(List<Entity> entities) {
        // A null list is ignored and the current cache stays.
        if (entities != null) {
            this.entities = entities;
        }
    }

    /**
     * Get entity instances from cache using the ID.
     *
     * @param _id
     *   The ID of the entity instance.
     * @return
     *   The entity instance or empty Optional.
     */
    public Optional<Entity> getEntity(String _id) {
        // Same lookup rule as getUser: empty IDs never match, duplicate IDs give any one match.
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getEntities().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks data items are cache or not.
     *
     * @return
     *   The data item objects are cached or not.
     */
    public boolean hasDataItemCaches() {
        return (this.dataItems != null);
    }

    /**
     * @return
     *   The cache of data item instances.
     */
    public List<DataItem> getDataItems() {
        return (this.dataItems == null) ? new ArrayList<>() : this.dataItems;
    }

    /**
     * Restore the cache from model data.
     *
     * @param dataItems
     *   The data item instance list.
     */
    public void setDataItems(List<DataItem> dataItems) {
        if (dataItems != null) {
            this.dataItems = dataItems;
        }
    }

    /**
     * Get data item instances from cache using the ID.
     *
     * @param _id
     *   The ID of the data item instance.
     * @return
     *   The data item instance or empty Optional.
     */
    public Optional<DataItem> getDataItem(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getDataItems().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks data domains are cache or not.
     *
     * @return
     *   The data domain objects are cached or not.
     */
    public boolean hasDataDomainCaches() {
        return (this.dataDomains != null);
    }

    /**
     * @return
     *   The cache of data domain instances.
     */
    public List<DataDomain> getDataDomains() {
        return (this.dataDomains == null) ? new ArrayList<>() : this.dataDomains;
    }

    /**
     * Restore the cache from model data.
     *
     * @param dataDomains
     *   The data domain instance list.
     */
    public void setDataDomains(List<DataDomain> dataDomains) {
        if (dataDomains != null) {
            this.dataDomains = dataDomains;
        }
    }

    /**
     * Get data domain instances from cache using the ID.
     *
     * @param _id
     *   The ID of the data domain instance.
     * @return
     *   The data domain instance or empty Optional.
     */
    public Optional<DataDomain> getDataDomain(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getDataDomains().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks codes are cache or not.
     *
     * @return
     *   The code objects are cached or not.
     */
    public boolean hasCodeCaches() {
        return (this.codes != null);
    }

    /**
     * @return
     *   The cache of code instances.
     */
    public List<Code> getCodes() {
        return (this.codes == null) ? new ArrayList<>() : this.codes;
    }

    /**
     * Restore the cache from model data.
     *
     * @param codes
     *   The code instance list.
     */
    public void setCodes(List<Code> codes) {
        if (codes != null) {
            this.codes = codes;
        }
    }

    /**
     * Get code instances from cache using the ID.
     *
     * @param _id
     *   The ID of the code instance.
     * @return
     *   The code instance or empty Optional.
     */
    public Optional<Code> getCode(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getCodes().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks primitive types are cache or not.
     *
     * @return
     *   The primitive type objects are cached or not.
     */
    public boolean hasPrimitiveTypeCaches() {
        return (this.primitiveTypes != null);
    }

    /**
     * @return
     *   The cache of primitive type instances.
     */
    public List<PrimitiveType> getPrimitiveTypes() {
        return (this.primitiveTypes == null) ? new ArrayList<>() : this.primitiveTypes;
    }

    /**
     * Restore the cache from model data.
     *
     * @param primitiveTypes
     *   The primitive type instance list.
     */
    public void setPrimitiveTypes(List<PrimitiveType> primitiveTypes) {
        if (primitiveTypes != null) {
            this.primitiveTypes = primitiveTypes;
        }
    }

    /**
     * Get primitive type instances from cache using the ID.
     *
     * @param _id
     *   The ID of the primitive type instance.
     * @return
     *   The primitive type instance or empty Optional.
     */
    public Optional<PrimitiveType> getPrimitiveType(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getPrimitiveTypes().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks model classes are cach or not.
     *
     * @return
     *   The model class objects are cached or not.
     */
    public boolean hasModelClassCaches() {
        // The model class list uses the same null-means-uncached rule as the other caches.
        return (this.modelClasses != null);
    }

    /**
     * @return
     *   The cache of model class instances.
     */
    public List<ModelClass> getModelClasses() {
        // Same fallback as the other getters: a new empty list when uncached, else the live cache
        // list.
        return (this.modelClasses == null) ? new ArrayList<>() : this.modelClasses;
    }

    /**
     * Get model class instances from cache using the ID.
     *
     * @param _id
     *   The ID of the model class instance.
     * @return
     *   The model class instance or empty Optional.
     */
    public Optional<ModelClass> getModelClass(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getModelClasses().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }

    /**
     * Restore the cache from model data.
     *
     * @param modelClasses
     *   The model class instance list.
     */
    public void setModelClasses(List<ModelClass> modelClasses) {
        if (modelClasses != null) {
            this.modelClasses = modelClasses;
        }
    }


    /**
     * Checks rule attribute types are cache or not.
     *
     * @return
     *   The rule attribute type objects are cached or not.
     */
    public boolean hasAttributeTypeCaches() {
        return (this.attributeTypes != null);
    }

    /**
     * @return
     *   The cache of rule attribute type instances.
     */
    public List<AttributeType> getAttributeTypes() {
        return (this.attributeTypes == null) ? new ArrayList<>() : this.attributeTypes;
    }

    /**
     * Restore the cache from model data.
     *
     * @param attributeTypes
     *   The attribute type instance list.
     */
    public void setAttributeTypes(List<AttributeType> attributeTypes) {
        if (attributeTypes != null) {
            this.attributeTypes = attributeTypes;
        }
    }

    /**
     * Get attribute type instances from cache using the ID.
     *
     * @param _id
     *   The ID of the attribute type instance.
     * @return
     *   The attribute type instance or empty Optional.
     */
    public Optional<AttributeType> getAttributeType(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getAttributeTypes().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }

    /**
     * Checks tags are cache or not.
     *
     * @return
     *   The tag objects are cached or not.
     */
    public boolean hasTagCaches() {
        return (this.tags != null);
    }

    /**
     * @return
     *   The cache of tag instances.
     */
    public List<Tag> getTags() {
        return (this.tags == null) ? new ArrayList<>() : this.tags;
    }

    /**
     * Restore the cache from model data.
     *
     * @param tags
     *   The tag instance list.
     */
    public void setTags(List<Tag> tags) {
        if (tags != null) {
            this.tags = tags;
        }
    }

    /**
     * Get tag instances from cache using the ID.
     *
     * @param _id
     *   The ID of the tag instance.
     * @return
     *   The tag instance or empty Optional.
     */
    public Optional<Tag> getTag(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getTags().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks projects are cache or not.
     *
     * @return
     *   The project objects are cached or not.
     */
    public boolean hasProjectCaches() {
        return (this.projects != null);
    }

    /**
     * @return
     *   The cache of project instances.
     */
    public List<Project> getProjects() {
        return (this.projects == null) ? new ArrayList<>() : this.projects;
    }

    /**
     * Restore the cache from model data.
     *
     * @param projects
     *   The project instance list.
     */
    public void setProjects(List<Project> projects) {
        if (projects != null) {
            this.projects = projects;
        }
    }

    /**
     * Get project instances from cache using the ID.
     *
     * @param _id
     *   The ID of the project instance.
     * @return
     *   The project instance or empty Optional.
     */
    public Optional<Project> getProject(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getProjects().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks actors are cache or not.
     *
     * @return
     *   The actor objects are cached or not.
     */
    public boolean hasActorCaches() {
        return (this.actors != null);
    }

    /**
     * @return
     *   The cache of actor instances.
     */
    public List<Actor> getActors() {
        return (this.actors == null) ? new ArrayList<>() : this.actors;
    }

    /**
     * Restore the cache from model data.
     *
     * @param actors
     *   The actor instance list.
     */
    public void setActors(List<Actor> actors) {
        if (actors != null) {
            this.actors = actors;
        }
    }

    /**
     * Get actor instances from cache using the ID.
     *
     * @param _id
     *   The ID of the actor instance.
     * @return
     *   The actor instance or empty Optional.
     */
    public Optional<Actor> getActor(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getActors().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks business categories are cache or not.
     *
     * @return
     *   The business category objects are cached or not.
     */
    public boolean hasBusinessCategoryCaches() {
        return (this.businessCategories != null);
    }

    /**
     * @return
     *   The cache of business category instances.
     */
    public List<BusinessCategory> getBusinessCategories() {
        return (this.businessCategories == null) ? new ArrayList<>() : this.businessCategories;
    }

    /**
     * Restore the cache from model data.
     *
     * @param businessCategories
     *   The business category instance list.
     */
    public void setBusinessCategories(List<BusinessCategory> businessCategories) {
        if (businessCategories != null) {
            this.businessCategories = businessCategories;
        }
    }

    /**
     * Get business category instances from cache using the ID.
     *
     * @param _id
     *   The ID of the business category instance.
     * @return
     *   The business category instance or empty Optional.
     */
    public Optional<BusinessCategory> getBusinessCategory(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getBusinessCategories().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks usecases are cache or not.
     *
     * @return
     *   The usecase objects are cached or not.
     */
    public boolean hasUsecaseCaches() {
        return (this.usecases != null);
    }

    /**
     * @return
     *   The cache of usecase instances.
     */
    public List<Usecase> getUsecases() {
        return (this.usecases == null) ? new ArrayList<>() : this.usecases;
    }

    /**
     * Restore the cache from model data.
     *
     * @param usecases
     *   The usecase instance list.
     */
    public void setUsecases(List<Usecase> usecases) {
        if (usecases != null) {
            this.usecases = usecases;
        }
    }

    /**
     * Get usecase instances from cache using the ID.
     *
     * @param _id
     *   The ID of the usecase instance.
     * @return
     *   The usecase instance or empty Optional.
     */
    public Optional<Usecase> getUsecase(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getUsecases().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks screens are cache or not.
     *
     * @return
     *   The screen objects are cached or not.
     */
    public boolean hasScreenCaches() {
        return (this.screens != null);
    }

    /**
     * @return
     *   The cache of screen instances.
     */
    public List<Screen> getScreens() {
        return (this.screens == null) ? new ArrayList<>() : this.screens;
    }

    /**
     * Restore the cache from model data.
     *
     * @param screens
     *   The screen instance list.
     */
    public void setScreens(List<Screen> screens) {
        if (screens != null) {
            this.screens = screens;
        }
    }

    /**
     * Get screen instances from cache using the ID.
     *
     * @param _id
     *   The ID of the screen instance.
     * @return
     *   The screen instance or empty Optional.
     */
    public Optional<Screen> getScreen(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getScreens().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks components are cache or not.
     *
     * @return
     *   The component objects are cached or not.
     */
    public boolean hasComponentCaches() {
        return (this.components != null);
    }

    /**
     * @return
     *   The cache of component instances.
     */
    public List<Component> getComponents() {
        return (this.components == null) ? new ArrayList<>() : this.components;
    }

    /**
     * Restore the cache from model data.
     *
     * @param components
     *   The component instance list.
     */
    public void setComponents(List<Component> components) {
        if (components != null) {
            this.components = components;
        }
    }

    /**
     * Get component instances from cache using the ID.
     *
     * @param _id
     *   The ID of the component instance.
     * @return
     *   The component instance or empty Optional.
     */
    public Optional<Component> getComponent(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getComponents().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks operations are cache or not.
     *
     * @return
     *   The operation objects are cached or not.
     */
    public boolean hasOperatoinCaches() {
        // Same null-means-uncached rule as the other has-methods.
        return (this.operations != null);
    }

    /**
     * @return
     *   The cache of operation instances.
     */
    public List<Operation> getOperations() {
        return (this.operations == null) ? new ArrayList<>() : this.operations;
    }

    /**
     * Restore the cache from model data.
     *
     * @param operations
     *   The operation instance list.
     */
    public void setOperations(List<Operation> operations) {
        if (operations != null) {
            this.operations = operations;
        }
    }

    /**
     * Get operation instances from cache using the ID.
     *
     * @param _id
     *   The ID of the operation instance.
     * @return
     *   The operation instance or empty Optional.
     */
    public Optional<Operation> getOperation(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getOperations().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }


    /**
     * Checks events are cache or not.
     *
     * @return
     *   The event objects are cached or not.
     */
    public boolean hasEventCaches() {
        return (this.events != null);
    }

    /**
     * @return
     *   The cache of event instances.
     */
    public List<Event> getEvents() {
        return (this.events == null) ? new ArrayList<>() : this.events;
    }

    /**
     * Restore the cache from model data.
     *
     * @param events
     *   The event instance list.
     */
    public void setEvents(List<Event> events) {
        if (events != null) {
            this.events = events;
        }
    }

    /**
     * Get event instances from cache using the ID.
     *
     * @param _id
     *   The ID of the event instance.
     * @return
     *   The event instance or empty Optional.
     */
    public Optional<Event> getEvent(String _id) {
        if (StringUtil.isEmpty(_id)) {
            return Optional.empty();
        }
        return this.getEvents().stream()
                .filter(m -> _id.equals(m.get_id()))
                .findAny();
    }

}
