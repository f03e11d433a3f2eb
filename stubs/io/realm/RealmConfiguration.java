// Stand-in for Realm's configuration (Realm can't be had on a JVM): the database file, named in
// the app's files folder, its schema version and the migration that brings older files up to it.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final RealmMigration migration;
    final long schemaVersion;

    private RealmConfiguration(File file, RealmMigration migration, long schemaVersion) {
        this.file = file;
        this.migration = migration;
        this.schemaVersion = schemaVersion;
    }

    public static class Builder {
        private String name = "default.realm";
        private RealmMigration migration;
        private long schemaVersion;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name), migration, schemaVersion);
        }
    }
}
