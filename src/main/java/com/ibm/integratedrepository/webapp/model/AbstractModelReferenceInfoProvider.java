package com.ibm.integratedrepository.webapp.model;

import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.query.ConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.query.SingleConditionArgument;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class to provide model reference information.
 * <p>
 * Note:
 * <ul>
 *     <li>AbstractModel</li>
 *     <li>ModelReferenceField</li>
 * </ul>
 * </p>
 *
 */
public abstract class AbstractModelReferenceInfoProvider {
    /**
     * Placeholder token kept as a public constant; nothing in this class substitutes it.
     */
    public static final String REPLACE_KEY = "{{1}}";

    /**
     * The list of models to be processed.
     */
    protected List<Class<? extends AbstractModel>> modelLists;

    /**
     * The cache list of annotation value without duplication.
     */
    private List<String> annotationValueCache = null;


    /**
     * Initialize internal data.
     */
    protected void init() {
        // Builds the cache only once; later calls keep the first result even if modelLists
        // changes.
        if (this.annotationValueCache == null) {
            this.annotationValueCache = new ArrayList<>();
            this.getModelLists().forEach(clazz -> {
                ModelReferenceField[] annotations = clazz.getAnnotationsByType(ModelReferenceField.class);
                for (ModelReferenceField annotation : annotations) {
                    // Keeps each annotation path once, in first-seen order, so no duplicate
                    // selectors are built.
                    if (!this.annotationValueCache.contains(annotation.value())) {
                        this.annotationValueCache.add(annotation.value());
                    }
                }
            });
        }
    }


    /**
     * @return The list of model classes.
     */
    public List<Class<? extends AbstractModel>> getModelLists() {
        return this.modelLists;
    }



    /**
     * Create the DB query JSON selectors for the entity ID referenced in other entity.
     *
     * @param id
     *   The entity ID to be searched.
     * @return
     *   The JSON selectors list of the ID.
     */
    public List<SelectorCondition> createQuerySelectors(String id) {
        List<SelectorCondition> selectors = new ArrayList<>();
        // init must run first; while the cache is still null this throws a NullPointerException.
        this.annotationValueCache.forEach(value -> {
            SelectorCondition selector = createJsonFromAnnotation(id, value);
            if (selector != null) {
                selectors.add(selector);
            }
        });
        return selectors;
    }

    /**
     * Create JSON selector from annotation string.
     * The format of the string: "key1.key2.key3"
     *     key1: <- root element name
     *       key2: <- 2nd element name
     *         key3: <- the field compared with the entity ID
     *
     * @param id
     *   The entity ID
     * @param annotationValue
     *   The annotation string specified in target POJO.
     *   In the pattern above, the following part is the key path
     *   Root -> key1 key2 key3
     * @return
     *   The selector condition.
     */
    private SelectorCondition createJsonFromAnnotation(String id, String annotationValue) {
        if (StringUtil.isNotEmpty(annotationValue)) {
            // Splits a dotted path, e.g. "a.b[].c" gives ["a", "b[]", "c"], one selector level per
            // part.
            String[] fields = annotationValue.split("\\.");
            if (fields != null && fields.length > 0) {
                // A single part such as "ownerId" becomes one condition comparing that field with
                // the ID.
                if (fields.length == 1) {
                    return this.makeChildren(id, fields[0], null);
                }

                return this.makeChildren(id, fields[0], Arrays.copyOfRange(fields, 1, fields.length));
            }
            return null;
        }
        return null;
    }

    /**
     * Create a query selector for the key and, recursively, for the keys below it.
     * A key ending with "[]" is treated as an array and matched with elementMatch.
     *
     * @param id
     *   The entity ID
     * @param parent
     *   The key name at the current level.
     * @param fields
     *   The remaining key names below the current level, or null at the last level.
     * @return
     *   The selector condition.
     */
    private SelectorCondition makeChildren(String id, String parent, String[] fields) {
        // The "[]" array marker is removed from the JSON field name; the raw part still decides
        // the operator.
        String parentJsonName = parent.replace("[]", "");
        SelectorCondition selector;
        // An inner level wraps the selector built for the remaining parts, using elementMatch when
        // this part is an array.
        if (fields != null && fields.length > 0) {
            selector = null;
            SelectorCondition.Operator op = null;
            if (parent.endsWith("[]")) {
                op = SelectorCondition.Operator.elementMatch;
            }
            if (fields.length == 1) {
                selector = SelectorCondition.newInstance(parentJsonName, op,
                        SingleConditionArgument.newInstance(this.makeChildren(id, fields[0], null)));
            } else {
                selector = SelectorCondition.newInstance(parentJsonName, op,
                        SingleConditionArgument.newInstance(this.makeChildren(id, fields[0], Arrays.copyOfRange(fields, 1, fields.length))));
            }
        } else {
            // At the last level an array field matches any element equal to the ID; a plain field
            // is compared with the ID directly.
            if (parent.endsWith("[]")) {
                SelectorCondition elementSelector = SelectorCondition.newInstance(SelectorCondition.Operator.elementEqualTo, ConditionArgument.newInstance(id));
                SingleConditionArgument argument = SingleConditionArgument.newInstance(elementSelector);
                selector= SelectorCondition.newInstance(parentJsonName, SelectorCondition.Operator.elementMatch, argument);
            } else {
                selector = SelectorCondition.newInstance(parentJsonName, null, ConditionArgument.newInstance(id));
            }
        }
        return selector;
    }

}
