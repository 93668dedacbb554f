/*
 * SetIntContinuation's resume step: resumed once the DataStore write is done, it re-enters
 * shared_preferences' setInt past the write, which completes the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class SetIntContinuationTest {

    @Test
    public void resumeReentersSetIntAfterTheWrite() {
        ScopedContinuationTest.Caller caller = new ScopedContinuationTest.Caller();
        SetIntContinuation continuation = new SetIntContinuation(new SharedPreferencesApiRegistrar(), caller);
        // suspended on the write
        continuation.label = 1;

        continuation.resumeWith(Unit.INSTANCE);

        assertEquals(List.of(Unit.INSTANCE), caller.results);
    }
}
