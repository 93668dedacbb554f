/*
 * Stand-in for media3's CueEncoder (androidx.media3.extractor.text.CueEncoder): turns cues and their
 * duration into the bytes of one subtitle sample: the duration, the count, then each cue's text in
 * UTF-8 (a null text as an absent flag).
 */
package androidx.media3.extractor.text;

import androidx.media3.common.text.Cue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class CueEncoder {
    public byte[] encode(List<Cue> cues, long durationUs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(durationUs);
            out.writeInt(cues.size());
            for (Cue cue : cues) {
                out.writeBoolean(cue.text != null);
                if (cue.text != null) {
                    out.writeUTF(cue.text.toString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
