/*
 * Describes the field IntegrationUtils.getField searches for; the builder fills one instance,
 * OR-ing modifier flags into the include and exclude masks, and matches tests a field against the
 * type and both masks.
 */
package com.dralatec.traceback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Which field IntegrationUtils.getField looks for: its type, modifiers it must have all of and
 * modifiers it must have none of. Made by IntegrationUtils.createFieldDefBuilder().
 */
public final class FieldDefinition {
    private Class<?> typeToFind;
    private int modifiersToInclude;
    private int modifiersToExclude;

    boolean matches(Field field) {
        int modifiers = field.getModifiers();
        // A null type matches any field type. Example: include PRIVATE|FINAL, exclude STATIC; a
        // private final field passes both masks, while a private static final one fails the
        // exclusion.
        return (typeToFind == null || field.getType().equals(typeToFind))
                && (modifiers & modifiersToInclude) == modifiersToInclude && (modifiers & modifiersToExclude) == 0;
    }

    @Override
    public String toString() {
        return "field of type " + typeToFind + " with " + Modifier.toString(modifiersToInclude) + " without "
                + Modifier.toString(modifiersToExclude);
    }

    public static final class Builder {
        private final FieldDefinition definition = new FieldDefinition();

        public Builder setTypeToFind(Class<?> type) {
            definition.typeToFind = type;
            return this;
        }

        public Builder addModifiersToInclude(int modifiers) {
            definition.modifiersToInclude |= modifiers;
            return this;
        }

        public Builder addModifiersToExclude(int modifiers) {
            definition.modifiersToExclude |= modifiers;
            return this;
        }

        public FieldDefinition build() {
            // Returns the builder's own instance, so later builder calls still change it.
            return definition;
        }
    }
}
