/*
 * Sends at most one reply to a platform message through FlutterJNI. A null response becomes the
 * empty-response callback, and any later call fails.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlatformReplyCallback implements BinaryMessenger.BinaryReply {

  /** The backing {@link FlutterJNI} that will send the reply. */
  public final FlutterJNI jni;

  /** The ID of the message being replying to. */
  public final int replyId;

  public final AtomicBoolean replied = new AtomicBoolean(false);

  public PlatformReplyCallback(FlutterJNI jni, int replyId) {
    this.jni = jni;
    this.replyId = replyId;
  }

  @Override
  public final void reply(ByteBuffer response) {
    // getAndSet lets exactly one caller through, even when reply is called from several threads at
    // once.
    if (!replied.getAndSet(true)) {
      if (response == null) {
        jni.invokePlatformMessageEmptyResponseCallback(replyId);
      } else {
        // The buffer's current position is passed with it as the reply size.
        jni.invokePlatformMessageResponseCallback(replyId, response, response.position());
      }
      return;
    }
    throw new IllegalStateException("Reply already submitted");
  }
}
