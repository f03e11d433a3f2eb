// Stand-in for Realm's DynamicRealm (Realm can't be had on a JVM): what a migration gets, giving
// the schema stored in the file being upgraded.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
