// Stand-in for Realm's per-class schema (Realm can't be had on a JVM): the field names of one
// stored class and its primary key. Values themselves live in the model objects' Java fields.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmObjectSchema {
    private String className;
    private List<String> fields = new ArrayList<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.contains(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!fields.contains(fieldName)) {
            throw new IllegalArgumentException("Field does not exist in '" + className + "': " + fieldName);
        }
        primaryKey = fieldName;
        return this;
    }
}
