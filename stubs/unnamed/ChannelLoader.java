/*
 * Stand-in for the library loader whose request TaskRunnable kind 13 builds off the calling thread
 * (its origin is not named in the commit): the options it builds with, the builder, and the future
 * that receives the request.
 */
package unnamed;

import com.google.common.util.concurrent.SettableFuture;

import kotlin.jvm.functions.Function3;

public final class ChannelLoader {
    /** Receives the built request. */
    public final SettableFuture<Object> result = SettableFuture.create();
    /** The options every request is built with. */
    public final Object requestOptions;
    private final Function3<Object, Object, Integer, Object> builder;

    public ChannelLoader(Object requestOptions, Function3<Object, Object, Integer, Object> builder) {
        this.requestOptions = requestOptions;
        this.builder = builder;
    }

    /** The request for call with options; attempt counts the tries before this one. */
    public Object buildRequest(Object call, Object options, int attempt) {
        return builder.invoke(call, options, attempt);
    }
}
