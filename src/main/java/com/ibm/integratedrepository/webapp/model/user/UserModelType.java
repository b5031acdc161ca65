package com.ibm.integratedrepository.webapp.model.user;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Optional;

public enum UserModelType {

    Viewer("viewer"),
    NormalUser("normal_user"),
    AdvancedUser("advanced_user"),
    Administrator("administrator"),
    SuperUser("super_user");

    private String modelType = null;

    private UserModelType(final String modelType) {
        this.modelType = modelType;
    }

    /**
     * Jackson writes and reads this value, not the constant name.
     */
    @JsonValue
    public String getModelType() {
        return modelType;
    }

    @Override
    public String toString() {
        return getModelType();
    }

    /**
     * Matches on the lower-case wire value such as "normal_user", not on the constant name. An
     * unknown value or a null argument gives an empty Optional.
     */
    public static Optional<UserModelType> getEnum(final String modelType) {
        final UserModelType[] types = UserModelType.values();
        for (final UserModelType t : types) {
            if (t.getModelType().equals(modelType)) {
                return Optional.of(t);
            }
        }
        return Optional.empty();
    }

}
