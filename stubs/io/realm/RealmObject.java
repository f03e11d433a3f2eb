// Stand-in for Realm's RealmObject (Realm can't be had on a JVM). Model objects keep their values
// in their own Java fields; an object returned by a query or by copyToRealmOrUpdate is the stored
// row itself.
package io.realm;

public abstract class RealmObject {
    /** The store holding this object as a row; null for an object never stored. */
    transient RealmStore realmStore;

    /** False once the row is deleted; true for an object never stored. */
    public final boolean isValid() {
        return realmStore == null || realmStore.contains(this);
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object is not stored in a Realm");
        }
        realmStore.remove(this);
    }
}
