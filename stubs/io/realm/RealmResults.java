// Stand-in for Realm's live results (Realm can't be had on a JVM): a List that runs its query and
// its sort again on each access, so it always shows the store as it is now.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final Predicate<Object> condition;
    private final Comparator<Object> order;

    RealmResults(RealmStore store, Class<E> clazz, Predicate<Object> condition, Comparator<Object> order) {
        this.store = store;
        this.clazz = clazz;
        this.condition = condition;
        this.order = order;
    }

    List<E> rows() {
        List<E> rows = store.query(clazz, condition);
        if (order != null) {
            Collections.sort(rows, order);
        }
        return rows;
    }

    @Override
    public E get(int location) {
        // Each access runs the query and sort again, so writes from other threads show at once,
        // unlike Realm, where results on a thread change only when that thread's Realm refreshes.
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Sorts by each field in turn; nulls come first in ascending order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> order = null;
        // Arrays of unequal length are not checked here, unlike Realm, which throws
        // IllegalArgumentException.
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = RealmStore.field(clazz, fieldNames[i]);
            Comparator<Object> byField = Comparator.comparing(
                    row -> (Comparable<Object>) RealmStore.get(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        return new RealmResults<>(store, clazz, condition, order);
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        for (E row : rows) {
            store.remove(row);
        }
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.addListener(listener, this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.removeListener(listener, this);
    }
}
