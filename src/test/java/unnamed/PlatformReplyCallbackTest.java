/*
 * A message from Dart is answered once through PlatformReplyCallback; a second answer fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformReplyCallbackTest {

    @Test
    public void replySentTwiceFails() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        BinaryMessenger.BinaryReply[] held = new BinaryMessenger.BinaryReply[1];
        // The handler keeps the reply object so the test can use it again after it has already
        // answered.
        engine.getDartExecutor().setMessageHandler("echo", (message, reply) -> {
            held[0] = reply;
            // Decoding the message and encoding it again sends back the same value, "ping".
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(StandardMessageCodec.INSTANCE.decodeMessage(message)));
        });

        // send returns with the answer already in place, so the asserts can check it right away.
        DartSide.Reply answer = engine.getDartSide().send("echo", "ping");

        assertTrue(answer.answered);
        assertEquals("ping", answer.value);
        // The reply object handed to the handler is a PlatformReplyCallback.
        assertTrue(held[0] instanceof PlatformReplyCallback);
        // A second reply throws IllegalStateException, even when its payload is null.
        assertThrows(IllegalStateException.class, () -> held[0].reply(null));
    }
}
