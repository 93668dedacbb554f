/*
 * FunctionalOperator's context folds: kind 0 prints a context's elements, kind 1 adds an element
 * and keeps the continuation interceptor last; kinds 6 and 8 count elements and find the thread
 * context element; kind 5 fails the DataStore update that a cancelled scope never ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.datastore.core.DataStoreImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ThreadContextElementKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionalOperatorTest {

    @Test
    public void foldsPrintAndAddElements() {
        CoroutineContext name = new CoroutineName("io");
        // The name is the left part and the dispatcher the element, so the fold visits the name
        // first, which fixes the order of the printed text.
        CoroutineContext withDispatcher = new CombinedContext(name, Dispatchers.getUnconfined());

        assertEquals("CoroutineName(io), Dispatchers.Unconfined",
                withDispatcher.fold("", new FunctionalOperator(0)));

        CoroutineName renamed = new CoroutineName("db");
        // Kind 1 adds the new name, which has the same key as "io" and so replaces it; the
        // dispatcher stays outermost, and removing the name leaves only the dispatcher.
        CombinedContext added = (CombinedContext) new FunctionalOperator(1).invoke(withDispatcher, renamed);
        assertSame(renamed, added.get(CoroutineName.Key));
        assertSame(Dispatchers.getUnconfined(), added.minusKey(CoroutineName.Key));
    }

    @Test
    public void foldsCountElementsAndFindThreadContextElement() {
        // The ThreadLocal is wrapped as a thread context element with the value "x".
        CoroutineContext threadLocal = ThreadContextElementKt.asContextElement(new ThreadLocal<String>(), "x");
        CoroutineContext context = new CoroutineName("io").plus(threadLocal).plus(Dispatchers.getUnconfined());
        // The context holds three elements, the name, the thread-local element and the dispatcher,
        // and kind 6 adds one per element starting from 0.
        assertEquals((Object) 3, context.fold(0, new FunctionalOperator(6)));
        assertSame(threadLocal, context.fold(null, new FunctionalOperator(8)));
        // A context without a thread context element folds to the initial null.
        assertNull(new CoroutineName("io").fold(null, new FunctionalOperator(8)));
    }

    @Test
    public void updateOfCancelledScopeFails() throws Exception {
        File file = new File(Files.createTempDirectory("store").toFile(), "prefs");
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(EmptyCoroutineContext.INSTANCE);
        // The scope is cancelled before the store is built, so the store's work never starts.
        CoroutineScopeKt.cancel(scope, null);
        DataStoreImpl store = new DataStoreImpl(file, scope);

        boolean cancelled = false;
        try {
            // runBlocking drives the suspending updateData call, and the cancellation comes out of
            // it as a CancellationException.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, continuation) -> store.updateData(data -> Unit.INSTANCE, continuation));
        } catch (CancellationException e) {
            cancelled = true;
        }
        assertTrue(cancelled);
        // The file was never written, because the update body did not run.
        assertFalse(file.exists());
    }
}
