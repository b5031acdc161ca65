package com.ibm.integratedrepository.webapp.cdi.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * This annotation contains an id string used for identifying a configuration,
 * which can be injected from XML files.<br>
 * <br>
 * The last segment, the configuration name, is mandatory while all of
 * the preceding ones are considered to be configuration group names. All of them are
 * delimited by '.'.<br>
 * <pre>
 * e.g. private Integer member = 10 ;
 *          <em>vs</em>
 *      <b>@Config("A.B.member",</b> defaultValue = "10"<b>)</b> private Integer member ;
 * </pre>
 * <br>
 * As shown above, this annotation can gather optional default value to be applied
 * when corresponding configuration element is absent in XML file.<br>
 * <br>
 * For lists and maps, the optional default value is the XML content of the configuration element.<br>
 * <pre>
 * e.g. private List&lt;String&gt; members ;
 *          <em>vs</em>
 *      <b>@Config(<em>"aListConfig"</em>, defaultValue = "&lt;list&gt;&lt;value&gt;1&lt;/value&gt;&lt;value&gt;2&lt;/value&gt;&lt;/list&gt;"</b>)
 *      private List&lt;String&gt; members ;
 *
 *      <em>vs</em> in XML...
 *
 *      &lt;config name="aListConfig"&gt;
 *          &lt;list&gt;
 *              &lt;value&gt;1&lt;/value&gt;
 *              &lt;value&gt;2&lt;/value&gt;
 *           &lt;/list&gt;
 *      &lt;/config&gt;
 * </pre>
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface Config {
    /**
     * @return Configuration id, the group names and configuration name divided by '.'
     */
    @Nonbinding
    String value() default "";

    /**
     * @return Default value to be applied when the configuration element is absent
     */
    @Nonbinding
    String defaultValue() default "";
}
