/*
 * Collects every concrete class that implements Generator, Uploader or Scheduler into three sets
 * while the CDI container processes bean types. The container calls processAnnotatedType for each
 * type. The method tests the class against all three interfaces, so one class can land in more
 * than one set. The getters return the sets themselves rather than copies, so callers see every
 * class collected so far and can change the contents.
 */
package com.ibm.integratedrepository.webapp.cdi.extension;

import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.util.logger.Logger;

import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.Extension;
import javax.enterprise.inject.spi.ProcessAnnotatedType;

/**
 * The Web Application CDI extension which detects the Generator, Uploader and Scheduler implementation classes.
 */
@Dependent
public class WebApplicationCdiExtension implements Extension {
    protected static final Logger logger = Logger.getLogger(WebApplicationCdiExtension.class);
    /**
     * A HashSet keeps each class only once, even if the same type is processed again.
     */
    private Set<Class<Generator>> generatorClasses = new HashSet<>(); // class types
    private Set<Class<Uploader>> uploaderClasses = new HashSet<>();
    private Set<Class<Scheduler>> schedulerClasses = new HashSet<>();

    /**
     * The three checks are independent rather than else-if, so a class implementing both Generator
     * and Scheduler is added to both sets.
     */
    public <t> void processAnnotatedType(@Observes ProcessAnnotatedType<t> event) {
        Class<?> clazz = event.getAnnotatedType().getJavaClass();
        if (isImplemented(clazz, Generator.class)) {
            // This unchecked cast relies on isImplemented having confirmed that the class is
            // assignable to Generator. The Uploader and Scheduler casts below rely on the same
            // check.
            generatorClasses.add((Class<Generator>) clazz);
            if (logger.isDebugEnabled()) {
                logger.debug("Generator implementation class , processAnnotates = " + clazz.getName());
            }
        }
        if (isImplemented(clazz, Uploader.class)) {
            uploaderClasses.add((Class<Uploader>) clazz);
            if (logger.isDebugEnabled()) {
                logger.debug("Uploader implementation class , processAnnotates = " + clazz.getName());
            }
        }
        if (isImplemented(clazz, Scheduler.class)) {
            schedulerClasses.add((Class<Scheduler>) clazz); // add scheduler implementation class
            if (logger.isDebugEnabled()) {
                logger.debug("Scheduler implementation class , processAnnotates = " + clazz.getName());
            }
        }
    }
    
    public Set<Class<Generator>> getGeneratorClasses() {
        return generatorClasses;
    }
    
    public Set<Class<Uploader>> getUploaderClasses() {
        return uploaderClasses;
    }
    
    public Set<Class<Scheduler>> getSchedulerClasses() {
        return schedulerClasses;
    }
    
    /**
     * Answers if the class implement the interface.
     * @param clazz the class to test.
     * @param intrfc the interface to test.
     * @return true if the class is a non-abstract, non-interface class implementing the interface, or false.
     */
    private static boolean isImplemented(Class<?> clazz, Class<?> intrfc) {
        // A null class or interface gives false instead of throwing.
        if (clazz == null || intrfc == null) {
            return false;
        }
        // An interface extending Uploader, or an abstract class implementing it, gives false. A
        // concrete subclass of that abstract class gives true, because isAssignableFrom also
        // covers inherited implementations.
        if (clazz.isInterface() || !intrfc.isAssignableFrom(clazz) || Modifier.isAbstract(clazz.getModifiers())) {
            return false;
        }
        return true;
    }
    
}
