/*
 * Holds four loosely typed fields that the constructors fill for different uses. One use builds an
 * Authorization header from realm, nonce and opaque strings, with refCount choosing Basic or
 * Digest. Another counts references to a HandlerThread under the lock object and quits it when the
 * count reaches zero, and getBufferSize maps refCount to a size. Callers must build the object
 * with the constructor matching the methods they call, because buildAuthorization and release cast
 * the same fields to different types.
 */
package unnamed;

import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.rtsp.RtspMessageChannel;
import androidx.media3.exoplayer.rtsp.RtspMessageUtil;

import com.google.common.base.Preconditions;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadRefCounter {
    public final Object lock;
    public Object secondary;
    public Object thread;
    public int refCount;

    public ThreadRefCounter() {
        this.lock = new Object();
        this.secondary = null;
        this.thread = null;
        this.refCount = 0;
    }

    /**
     * The length argument, not refCount, becomes the count; a null list becomes the shared empty
     * list, any other is wrapped read-only.
     */
    public ThreadRefCounter(int refCount, String lock, int length, ArrayList secondary, byte[] thread) {
        this.lock = lock;
        this.refCount = length;
        this.secondary = secondary == null
                ? Collections.EMPTY_LIST
                : Collections.unmodifiableList(secondary);

        this.thread = thread;
    }

    /**
     * Layout read by buildAuthorization: refCount picks the scheme, lock is the realm, secondary
     * the nonce, thread the opaque value.
     */
    public ThreadRefCounter(int refCount, String lock, String secondary, String thread) {
        this.refCount = refCount;
        this.lock = lock;
        this.secondary = secondary;
        this.thread = thread;
    }

    public String buildAuthorization(RtspMessageUtil.RtspAuthUserInfo credentials, Uri uri, int method) throws ParserException {
        String opaque = (String) this.thread;
        String realm = (String) this.lock;
        String nonce = (String) this.secondary;
        String header;
        // Scheme 1 sends Base64 of username:password after the Basic prefix; realm, nonce and
        // opaque are not used.
        if (this.refCount == 1) {
            String encoded = Base64.encodeToString((credentials.username + ":" + credentials.password).getBytes(RtspMessageChannel.CHARSET), Base64.NO_WRAP);
            return Intrinsics.stringPlus("Basic ", encoded);
        } else {
            if (this.refCount == 2) {
                try {
                    MessageDigest messageDigestMd5 = MessageDigest.getInstance("MD5");
                    String methodName = RtspMessageUtil.toMethodString(method);
                    String userRealmPassword = credentials.username + ":" + realm + ":" + credentials.password;
                    Charset charset = RtspMessageChannel.CHARSET;
                    // The Digest response is the MD5 hex of HA1:nonce:HA2, where HA1 hashes
                    // username:realm:password and HA2 hashes the method name and uri.
                    String hashInput = Util.toHexString(messageDigestMd5.digest(userRealmPassword.getBytes(charset))) + ":" + nonce + ":" + Util.toHexString(messageDigestMd5.digest((methodName + ":" + uri).getBytes(charset)));
                    String response = Util.toHexString(messageDigestMd5.digest(hashInput.getBytes(charset)));
                    // The opaque attribute is appended only when the stored opaque string is
                    // non-empty.
                    if (opaque.isEmpty()) {
                        header = String.format(Locale.US, "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"", credentials.username, realm, nonce, uri, response);
                    } else {
                        header = String.format(Locale.US, "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\", opaque=\"%s\"", credentials.username, realm, nonce, uri, response, opaque);
                    }
                    return header;
                } catch (NoSuchAlgorithmException e) {
                    throw new ParserException(null, e, false, 4);
                }
            }
            // Any refCount other than 1 or 2 is rejected as an unsupported scheme.
            throw new ParserException(null, new UnsupportedOperationException(), false, 4);
        }
    }

    public int getBufferSize() {
        switch (this.refCount) {
            case 2:
                return 2048;
            case 3:
                return 512;
            default:
                return 0;
        }
    }

    /**
     * Starts the shared playback thread on the first call and counts one more user of it; each
     * release undoes one call.
     */
    public Looper obtainLooper() {
        synchronized (this.lock) {
            if (this.thread == null) {
                HandlerThread handlerThread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
                handlerThread.start();
                this.thread = handlerThread;
                this.secondary = handlerThread.getLooper();
            }
            this.refCount++;
            return (Looper) this.secondary;
        }
    }

    public void release() {
        synchronized (this.lock) {
            // Releasing more times than acquired fails this state check before the count can go
            // negative.
            Preconditions.checkState(this.refCount > 0);
            int count = this.refCount - 1;
            this.refCount = count;
            // Only the release that brings the count to zero quits the thread, and the fields are
            // cleared only if a thread was present.
            if (count == 0) {
                HandlerThread handlerThread = (HandlerThread) this.thread;
                if (handlerThread != null) {
                    handlerThread.quit();

                    this.thread = null;
                    this.secondary = null;
                }
            }
        }
    }
}
