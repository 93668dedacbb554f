/*
 * shared_preferences' setInt suspends while the preferences DataStore writes, and
 * SetIntContinuation resumes it once the value is stored, completing the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.datastore.core.DataStoreImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetIntContinuationTest {

    @Test
    public void setIntResumesOnceWritten() throws InterruptedException {
        ArrayDeque<Runnable> writes = new ArrayDeque<>();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs");
        DataStoreImpl store = new DataStoreImpl(file, CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(writes::add)));
        SharedPreferencesApiRegistrar.sharedPreferencesDataStore.lazyValue = store;
        SharedPreferencesApiRegistrar plugin = new SharedPreferencesApiRegistrar();
        ScopedContinuationTest.Caller caller = new ScopedContinuationTest.Caller();

        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), plugin.setInt("flutter.volume", 7L, caller));
        while (!writes.isEmpty()) {
            writes.poll().run();
        }

        assertEquals(List.of(Unit.INSTANCE), caller.results);
        DataStoreImpl reread = new DataStoreImpl(file, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        Map<?, ?> stored = (Map<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                reread.updateData(data -> Unit.INSTANCE, continuation));
        assertEquals(7L, stored.get("flutter.volume"));
    }
}
