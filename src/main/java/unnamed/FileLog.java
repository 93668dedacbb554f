/*
 * The app's file log, kept beside the session log that PlayerActivity hands back: each line is
 * appended to one file in the directory the Dart side asks for as "logDir". Nothing is written
 * until the host activity names the file; a line that cannot be written is dropped, so logging
 * never stops playback.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class FileLog {
    /** The log file, set by the host activity when it starts; null until then. */
    public static volatile File file;

    private FileLog() {
    }

    public static synchronized void logToFile(String line) {
        File target = file;
        if (target == null) {
            return;
        }
        try (Writer writer = new FileWriter(target, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            // The line is lost, as the comment at the top says.
        }
    }

    public static void error(String message) {
        logToFile("E " + message);
    }
}
