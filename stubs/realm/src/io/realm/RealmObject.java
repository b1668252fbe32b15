/*
 * Replacement for Realm 0.87 (io.realm): the base class of the objects a Realm keeps.
 * Only what the app calls; the real library needs native Android libraries.
 */
package io.realm;

public abstract class RealmObject {
}
