/*
 * Replacement for Realm 0.87 (io.realm): the live results of a query; they follow later writes to the Realm.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<RealmObject> table;

    RealmResults(List<RealmObject> table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) table.get(location);
    }

    @Override
    public int size() {
        return table.size();
    }
}
