package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Host part: a MediaPlayer on a phone knows its file's duration. Each data source that is a file
 * is measured with ffprobe when a player opens it (ShadowMediaPlayer already delivers the
 * prepared event on the player's looper, as a phone does).
 */
public final class PlayerDurations {
    private PlayerDurations() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            path = path.startsWith("file://") ? path.substring(7) : path;
            return new File(path).isFile() ? new ShadowMediaPlayer.MediaInfo(durationMillis(path), 0) : null;
        });
    }

    /** The file's duration in milliseconds, read with ffprobe; 0 when it has none. */
    public static int durationMillis(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes()).trim();
            process.waitFor();
            return (int) Math.round(Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
