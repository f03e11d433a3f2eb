// Stand-in for Realm's internal IOException (Realm can't be had on a JVM). Unchecked, as the app
// catches it around writes that declare nothing. Thrown here when the database file can't be
// read or written.
package io.realm.internal;

public class IOException extends RuntimeException {
    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
