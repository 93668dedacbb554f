/*
 * Immutable COMM metadata frame holding a language, a description and optional text. All three
 * fields take part in equality, hashing and toString.
 */
package unnamed;

import androidx.media3.extractor.metadata.id3.Id3Frame;
import java.util.Objects;

/**
 * Comment frame (COMM).
 */
public final class CommentFrame extends Id3Frame {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class cls = o.getClass();
        if (CommentFrame.class != cls) {
            return false;
        }
        CommentFrame other = (CommentFrame) o;
        // text is compared null-safely, but description and language are dereferenced directly.
        if (!this.description.equals(other.description) || !language.equals(other.language) || !Objects.equals(text, other.text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 527 and mixes in language, then description, each as h * 31 + its hash. It
        // then adds the hash of text, or 0 when text is null.
        int h = 527 * 31 + language.hashCode();
        int h2 = h * 31 + description.hashCode();
        String t = this.text;
        return h2 + (t != null ? t.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder(id).append(": language=").append(language).append(", description=").append(description).append(", text=").append(text).toString();
    }
}
