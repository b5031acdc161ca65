/*
 * Stores a tag model: the shared AbstractModel fields plus a text color and a background color.
 * Both constructors fix the category to the tag category and the type to general, and mark the tag
 * published, so a new tag is published unless changed later. The (_id, _rev) form also passes
 * identity and revision to the superclass. Unknown JSON properties are ignored on reading, and
 * JAXB binds the fields directly.
 */
package com.ibm.integratedrepository.webapp.model.tag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@JsonIgnoreProperties(ignoreUnknown=true)
@XmlType(name = "Tag")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tag extends AbstractModel {

    private static final long serialVersionUID = 2252295812368673280L;

    /**
     * Held as a plain string; the setters store any value without checking its format.
     */
    protected String color = "#FFFFFF"; // text color

    protected String backgroundColor = "#000000"; // background color

    public Tag() {
        this.modelCategory  = ModelCategory.Tag.getModelCategory();
        this.modelType      = TagModelType.General.getModelType();
        this.published      = true;
    }

    public Tag(String _id, String _rev) {
        super(_id, _rev);
        this.modelCategory  = ModelCategory.Tag.getModelCategory();
        this.modelType      = TagModelType.General.getModelType();
        this.published      = true;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
