/*
 * Stands in for androidx.datastore's messages to its write actor, for the one the code uses: an
 * Update, which carries the edit to apply and the deferred that answers the caller once it was
 * written (or failed).
 */
package androidx.datastore.core;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;

public final class Message {
    private Message() {
    }

    /** A pending updateData call. */
    public static final class Update {
        /** Changes the stored map in place. */
        public final Function1 edit;
        /** Completed with the data as written, or exceptionally. */
        public final CompletableDeferred ack;

        public Update(Function1 edit, CompletableDeferred ack) {
            this.edit = edit;
            this.ack = ack;
        }
    }
}
