/*
 * Replacement for Realm 0.87 (io.realm): an in-memory store, one per configuration name, with the 0.87 calls the app
 * uses (getInstance, setDefaultConfiguration, deleteRealm, transactions, copyToRealm, allObjects, clear, close).
 * The real library needs native Android libraries.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<RealmObject>> tables) {
        this.tables = tables;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> tables = STORES.get(configuration.getRealmFileName());
        if (tables == null) {
            tables = new HashMap<>();
            STORES.put(configuration.getRealmFileName(), tables);
        }
        // A new object is made on each call, unlike the library, which caches one instance per
        // thread.
        return new Realm(tables);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // There is no check for open instances here, whereas the library throws if the Realm is
        // still open.
        return STORES.remove(configuration.getRealmFileName()) != null;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // The argument itself is stored and returned, whereas the library returns a new managed
        // copy.
        table(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return new RealmResults<>(table(clazz));
    }

    public void clear(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    public void close() {
        inTransaction = false;
    }

    private List<RealmObject> table(Class<?> clazz) {
        synchronized (Realm.class) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
