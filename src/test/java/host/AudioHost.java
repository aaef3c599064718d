package host;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Host part of the song picker: what the phone's media stack does for it, from the real files.
 * As MediaExtractor's shadow it hands out the samples ffmpeg decodes from the file opened
 * (Robolectric's MediaCodec passes them through as decoded output); a file ffmpeg cannot decode
 * has no track. It gives MediaPlayer a song's length, and keeps MediaStore's audio table.
 */
@Implements(MediaExtractor.class)
public class AudioHost extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        reset();
        byte[] rate = run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=sample_rate", "-of", "csv=p=0", path);
        byte[] pcm = rate == null ? null : run("ffmpeg", "-v", "error", "-i", path, "-f", "s16le", "-ac", "1", "-");
        if (pcm != null) {
            int sampleRate = Integer.parseInt(new String(rate).trim());
            addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mpeg", sampleRate, 1), pcm);
        }
        super.setDataSource(path);
    }

    /** Standard output of a command, or null when it fails. */
    public static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = process.getInputStream().readAllBytes();
            return process.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Length in seconds as ffprobe reads it; 0 for a file it cannot read. */
    public static double duration(String path) {
        byte[] out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path);
        return out == null ? 0 : Double.parseDouble(new String(out).trim());
    }

    /** Lists the file in MediaStore as music and lets MediaPlayer open it. */
    public static void addSong(Context context, File file, String title) {
        int millis = (int) (duration(file.getPath()) * 1000);
        if (millis > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", title);
        values.put("_display_name", file.getName());
        values.put("duration", millis);
        values.put("is_music", 1);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void installStore() {
        MediaStoreHost.install();
    }

}
