// Stand-in for Realm's sort order (Realm can't be had on a JVM).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
