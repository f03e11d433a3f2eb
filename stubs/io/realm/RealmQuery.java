// Stand-in for Realm's query builder (Realm can't be had on a JVM). Conditions name Java fields
// of the model class. Conditions in a row are ANDed, and AND binds tighter than or(); not()
// negates the next condition or group.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private static final String OR = "or", NOT = "not", BEGIN = "(", END = ")";

    private final RealmStore store;
    private final Class<E> clazz;
    /** Conditions (Predicate) and the markers above, in the order they were added. */
    private final List<Object> tokens = new ArrayList<>();
    private int pos;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, String.class, Arrays.<Object>asList(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, Integer.class, Arrays.<Object>asList(value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(fieldName, String.class, Arrays.asList((Object[]) values));
    }

    public RealmQuery<E> not() {
        tokens.add(NOT);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    /** Conditions in a row are ANDed already. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    public RealmResults<E> findAll() {
        pos = 0;
        Predicate<Object> condition = parseOr();
        if (pos != tokens.size()) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        return new RealmResults<>(store, clazz, condition, null);
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> rows = findAll().rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Matches when the field's value is one of the values. */
    private RealmQuery<E> condition(String fieldName, Class<?> type, List<Object> values) {
        Field field = RealmStore.field(clazz, fieldName);
        if ((field.getType() == int.class ? Integer.class : field.getType()) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a " + type.getSimpleName());
        }
        tokens.add((Predicate<Object>) row -> values.contains(RealmStore.get(row, field)));
        return this;
    }

    private Predicate<Object> parseOr() {
        Predicate<Object> result = parseAnd();
        while (pos < tokens.size() && tokens.get(pos) == OR) {
            pos++;
            result = result.or(parseAnd());
        }
        return result;
    }

    private Predicate<Object> parseAnd() {
        Predicate<Object> result = row -> true;
        while (pos < tokens.size() && tokens.get(pos) != OR && tokens.get(pos) != END) {
            result = result.and(parseOne());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Predicate<Object> parseOne() {
        Object token = tokens.get(pos++);
        if (token == NOT) {
            return parseOne().negate();
        }
        if (token == BEGIN) {
            Predicate<Object> group = parseOr();
            if (pos >= tokens.size() || tokens.get(pos++) != END) {
                throw new IllegalStateException("beginGroup() without endGroup()");
            }
            return group;
        }
        return (Predicate<Object>) token;
    }
}
