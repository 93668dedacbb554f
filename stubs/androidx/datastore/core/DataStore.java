/*
 * Stands in for androidx.datastore's DataStore, for the member the code calls: updateData, which
 * changes the stored data and suspends until the change is written. The stand-in's data is a map
 * from key to value, and the edit a plain Function1 that changes that map in place.
 */
package androidx.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface DataStore {
    /** Applies edit to the data and writes it; resumes continuation with the data as written. */
    Object updateData(Function1 edit, Continuation continuation);
}
