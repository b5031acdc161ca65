package com.ibm.integratedrepository.webapp.model;

/**
 * Level of a {@link ResponseMessage}, from the least to the most severe.
 */
public enum ResponseMessageLevel {

    /**
     * Keep the declaration order from least to most severe, because compareTo and ordinal() follow
     * it.
     */
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL;

    /**
     * The level name is the constant name ("INFO" etc.), the same string Jackson writes for a
     * ResponseMessage level, so notification messages and response messages share one vocabulary.
     */
    public String getLevelName() {
        return name();
    }

    @Override
    public String toString() {
        return getLevelName();
    }
}
