// Stand-in for Realm's @PrimaryKey (Realm can't be had on a JVM): marks the field whose value
// identifies a stored row, the key copyToRealmOrUpdate upserts by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
