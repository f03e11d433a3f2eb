// Stand-in for Realm's migration hook (Realm can't be had on a JVM): run when a database file
// older than the configured schema version is opened.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
