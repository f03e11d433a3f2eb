// Part of the stand-in for the Realm database, which can't be had on a JVM. One store per database
// file, shared by every Realm opened on it in this process. Rows are the model objects themselves,
// keyed by their @PrimaryKey field and read and written through their Java fields. A commit writes
// the whole store to the file as JSON: version, schema, and each class's rows as field maps.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RealmStore {
    /** What the file holds. rows is filled only while reading or writing. */
    private static class FileData {
        long version;
        RealmSchema schema = new RealmSchema();
        Map<String, List<Map<String, Object>>> rows;
    }

    /** A change listener, the results it watches, and the handler of the thread that added it. */
    private static class Listener {
        RealmChangeListener<Object> listener;
        Object target;
        Handler handler;
    }

    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final File file;
    private final FileData data;
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    /** The tables and every row's field values at beginTransaction; null when no transaction is open. */
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    /**
     * Returns one store for a path, shared by every caller and thread, so one thread's writes are
     * seen at once by all, unlike Realm, whose instances are confined to the thread that opened
     * them and throw when used from another.
     */
    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.file.getPath());
        if (store == null) {
            store = new RealmStore(config);
            OPEN.put(config.file.getPath(), store);
        }
        return store;
    }

    static synchronized void closeAll() {
        OPEN.clear();
    }

    private RealmStore(RealmConfiguration config) {
        file = config.file;
        if (!file.exists()) {
            // A new file: its schema is taken from the classes it stores, at the configured version.
            data = new FileData();
            data.version = config.schemaVersion;
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            data = new Gson().fromJson(in, FileData.class);
            for (Map.Entry<String, List<Map<String, Object>>> entry : data.rows.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey(), true, RealmStore.class.getClassLoader());
                LinkedHashMap<Object, RealmObject> table = table(clazz);
                for (Map<String, Object> values : entry.getValue()) {
                    RealmObject row = newRow(clazz);
                    for (Field field : fields(clazz)) {
                        Object value = fromJson(field.getType(), values.get(field.getName()));
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(row, value);
                        }
                    }
                    table.put(key(row), row);
                }
            }
            data.rows = null;
        } catch (Exception e) {
            throw new io.realm.internal.IOException("Cannot read " + file, e);
        }
        // A file whose version is newer than the configured one is read as it is, unlike Realm,
        // which throws IllegalArgumentException when the configured schema version is lower than
        // the file's.
        if (data.version < config.schemaVersion) {
            // With no migration the version is simply raised, while Realm throws
            // RealmMigrationNeededException when the schema has changed.
            if (config.migration != null) {
                config.migration.migrate(new DynamicRealm(data.schema), data.version, config.schemaVersion);
            }
            data.version = config.schemaVersion;
            write();
        }
    }

    synchronized <E extends RealmObject> List<E> query(Class<E> clazz, Predicate<Object> condition) {
        List<E> result = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table.values()) {
                if (condition.test(row)) {
                    result.add(clazz.cast(row));
                }
            }
        }
        return result;
    }

    synchronized boolean contains(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        return table != null && table.get(key(object)) == object;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E upsert(E object) {
        checkWrite();
        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, RealmObject> table = table(clazz);
        Object key = key(object);
        RealmObject row = table.get(key);
        if (row == null) {
            row = newRow(clazz);
            table.put(key, row);
        }
        if (row != object) {
            for (Field field : fields(clazz)) {
                set(row, field, get(object, field));
            }
        }
        // The returned row is the plain model object, so its fields can be set outside a
        // transaction without the IllegalStateException that Realm's managed objects throw.
        return (E) row;
    }

    synchronized void remove(RealmObject row) {
        checkWrite();
        if (!contains(row)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        tables.get(row.getClass()).remove(key(row));
    }

    synchronized void clear(Class<?> clazz) {
        checkWrite();
        if (tables.containsKey(clazz)) {
            tables.get(clazz).clear();
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private RealmObject newRow(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmObject row = (RealmObject) constructor.newInstance();
            row.realmStore = this;
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    synchronized void begin() {
        // A transaction already open on another thread also makes this throw, whereas Realm makes
        // a second thread's beginTransaction wait until the first thread's transaction ends.
        if (savedTables != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        savedTables = new LinkedHashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
            List<Field> fields = fields(entry.getKey());
            for (RealmObject row : entry.getValue().values()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(row, fields.get(i));
                }
                savedValues.put(row, values);
            }
        }
    }

    void commit() {
        List<Listener> toCall;
        synchronized (this) {
            if (savedTables == null) {
                throw new IllegalStateException("Not in a write transaction");
            }
            // If the write fails the transaction stays open, so cancelTransaction can still undo it.
            write();
            savedTables = null;
            savedValues = null;
            toCall = new ArrayList<>(listeners);
        }
        // Every listener is called after each commit, whether or not its results changed, unlike
        // Realm, which notifies a results listener only when those results change.
        for (Listener l : toCall) {
            l.handler.post(() -> l.listener.onChange(l.target));
        }
    }

    synchronized void cancel() {
        if (savedTables == null) {
            return;
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(entry.getKey(), fields.get(i), entry.getValue()[i]);
            }
        }
        savedTables = null;
        savedValues = null;
    }

    private void checkWrite() {
        if (savedTables == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void addListener(RealmChangeListener<?> listener, Object target) {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Can't add a change listener on a thread without a Looper");
        }
        Listener l = new Listener();
        l.listener = (RealmChangeListener<Object>) listener;
        l.target = target;
        l.handler = new Handler(Looper.myLooper());
        listeners.add(l);
    }

    synchronized void removeListener(RealmChangeListener<?> listener, Object target) {
        listeners.removeIf(l -> l.listener == listener && l.target == target);
    }

    private void write() {
        Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            Class<?> clazz = entry.getKey();
            List<Field> fields = fields(clazz);
            if (data.schema.get(clazz.getSimpleName()) == null) {
                RealmObjectSchema schema = data.schema.create(clazz.getSimpleName());
                for (Field field : fields) {
                    schema.addField(field.getName(), field.getType());
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        schema.addPrimaryKey(field.getName());
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (RealmObject row : entry.getValue().values()) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (Field field : fields) {
                    Object value = get(row, field);
                    values.put(field.getName(), value instanceof Date ? ((Date) value).getTime() : value);
                }
                list.add(values);
            }
            rows.put(clazz.getName(), list);
        }
        data.rows = rows;
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(data, out);
        } catch (java.io.IOException e) {
            throw new io.realm.internal.IOException("Cannot write " + file, e);
        } finally {
            data.rows = null;
        }
    }

    /** Gson reads every number as a Double; this turns it back into the field's type. */
    private static Object fromJson(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Date.class) {
                return new Date(number.longValue());
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        return value;
    }

    /** The model class's own instance fields, private ones included. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object row, Field field, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object key(RealmObject row) {
        for (Field field : fields(row.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return get(row, field);
            }
        }
        throw new IllegalArgumentException(row.getClass().getSimpleName() + " has no @PrimaryKey field");
    }
}
