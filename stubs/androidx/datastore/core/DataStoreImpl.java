/*
 * Stands in for androidx.datastore's DataStoreImpl: a map kept in one file. Each updateData becomes
 * an Update that a coroutine of the store's scope applies and writes, one at a time; the caller
 * suspends on the Update's ack. An Update the scope never ran, because the scope was cancelled,
 * is failed by FunctionalOperator's undelivered-update branch.
 */
package androidx.datastore.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import unnamed.FunctionalOperator;

public final class DataStoreImpl implements DataStore {
    private final File file;
    private final CoroutineScope scope;
    private HashMap<String, Object> data;

    public DataStoreImpl(File file, CoroutineScope scope) {
        this.file = file;
        this.scope = scope;
    }

    @Override
    public Object updateData(Function1 edit, Continuation continuation) {
        Message.Update update = new Message.Update(edit, CompletableDeferredKt.CompletableDeferred((Job) null));
        Job writer = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (writerScope, writerContinuation) -> {
            update.ack.complete(write(update.edit));
            return Unit.INSTANCE;
        });
        writer.invokeOnCompletion(cause -> {
            if (!update.ack.isCompleted()) {
                new FunctionalOperator(5).invoke(update, cause);
            }
            return Unit.INSTANCE;
        });
        return update.ack.await(continuation);
    }

    // applies the edit to a copy of the data and writes the copy; it becomes the data once written
    private synchronized HashMap<String, Object> write(Function1 edit) {
        try {
            if (data == null) {
                data = read();
            }
            HashMap<String, Object> changed = new HashMap<>(data);
            edit.invoke(changed);
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(changed);
            }
            data = changed;
            return new HashMap<>(changed);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> read() throws IOException {
        if (!file.exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (HashMap<String, Object>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Unreadable data in " + file, e);
        }
    }
}
