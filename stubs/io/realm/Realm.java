// Stand-in for the Realm database, which can't be had on a JVM: its engine is native code built for
// Android devices. Each database is one process-wide store (RealmStore) whose rows are the model
// objects themselves; every commit writes it to a JSON file in the app's files folder, and the
// first open after Realm.init reads that file back, migrating it if its version is older.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    /** Called once per process start: stores opened before are dropped, so the next open reads its file. */
    public static void init(Context context) {
        Realm.context = context;
        RealmStore.closeAll();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /** Puts every row back as it was at beginTransaction; does nothing when no transaction is open. */
    public void cancelTransaction() {
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
    }

    /** Runs and commits the transaction now, then posts onSuccess to the calling thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        new Realm(configuration).executeTransaction(transaction);
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(onSuccess::onSuccess);
    }

    /** Upserts by primary key: copies the object's fields into the stored row and returns that row. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) {
            rows.add(copyToRealmOrUpdate(object));
        }
        return rows;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.clear(clazz);
    }

    /** Listeners are only ever added to RealmResults here, never to a Realm, so there is none to remove. */
    public void removeChangeListener(RealmChangeListener<Realm> listener) {
    }

    /** The store is shared by the whole process and stays open; an instance holds nothing to release. */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
