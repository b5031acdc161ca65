/*
 * Gives built-in generators one shared message catalog, created once per class from the
 * "messages-builtin-generator" bundle and returned by a protected accessor.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin;

import com.ibm.integratedrepository.webapp.tool.generator.AbstractGenerator;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

public abstract class AbstractBuiltInGenerator extends AbstractGenerator {
    private static MessageText msgtextBuiltinGenerator 
        = MessageTextFactory.newInstance().createMessageText("messages-builtin-generator");

    protected MessageText getBuiltInMessageText() {
        return msgtextBuiltinGenerator;
    }
}
