/*
 * Stands in for shared_preferences_android's plugin, for its DataStore-backed setInt. Attached to an
 * engine, it answers Dart's setInt on the plugin's message channel: setInt(key, value) blocks on
 * the suspending write setInt(key, value, continuation), whose resume step is SetIntContinuation.
 * The preferences DataStore is one per process, created on first use behind the
 * sharedPreferencesDataStore delegate.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreImpl;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import unnamed.LazySource;
import unnamed.SetIntContinuation;

public final class SharedPreferencesApiRegistrar implements FlutterPlugin {
    /** The channel Dart's setInt calls arrive on: [key, value, options], answered [null] or an error triple. */
    public static final String SET_INT_CHANNEL = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.setInt";
    /** The delegate that holds the process's preferences DataStore. */
    public static final LazySource sharedPreferencesDataStore = new LazySource(
            context -> CollectionsKt.emptyList(),
            CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob((Job) null))));

    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        binding.getBinaryMessenger().setMessageHandler(SET_INT_CHANNEL, (message, reply) -> {
            List<?> args = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(message);
            List<Object> answer;
            try {
                setInt((String) args.get(0), ((Number) args.get(1)).longValue());
                answer = Collections.singletonList(null);
            } catch (RuntimeException | InterruptedException e) {
                answer = Arrays.asList(e.getClass().getSimpleName(), e.toString(), null);
            }
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(answer));
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getBinaryMessenger().setMessageHandler(SET_INT_CHANNEL, null);
    }

    // the delegate's value, created once under its lock
    private DataStore dataStore() {
        LazySource delegate = sharedPreferencesDataStore;
        DataStore store = delegate.lazyValue;
        if (store == null) {
            synchronized (delegate.lock) {
                store = delegate.lazyValue;
                if (store == null) {
                    store = new DataStoreImpl(new File(context.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb"), delegate.config);
                    delegate.lazyValue = store;
                }
            }
        }
        return store;
    }

    /** Stores value under key and returns once it is written. */
    public void setInt(String key, long value) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> setInt(key, value, (Continuation) continuation));
    }

    /** The suspending write of setInt; re-entered by SetIntContinuation once the write is done. */
    public Object setInt(String key, long value, Continuation completion) {
        SetIntContinuation continuation;
        if (completion instanceof SetIntContinuation && (((SetIntContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (SetIntContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new SetIntContinuation(this, completion);
        }
        switch (continuation.label) {
            case 0:
                ResultKt.throwOnFailure(continuation.result);
                continuation.label = 1;
                Object written = dataStore().updateData(data -> {
                    ((Map<String, Object>) data).put(key, value);
                    return Unit.INSTANCE;
                }, continuation);
                if (written == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return written;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(continuation.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
