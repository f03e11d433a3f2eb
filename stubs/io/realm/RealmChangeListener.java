// Stand-in for Realm's change listener (Realm can't be had on a JVM): called with the watched
// results after each commit, on the looper of the thread that added it.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
