package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import java.io.File;

/**
 * Host part for saved videos: what the phone's media stack gives the app, taken from the real
 * files: a video file's MediaStore row (in MediaStoreHost, standing for the phone's) with the
 * duration ffprobe reads (PlayerDurations gives players the same), and a VideoView's prepare.
 */
public final class MediaHost {
    /** Writes a small MP4 of the given length with ffmpeg. */
    public static File makeVideo(File out, int seconds, String colour) throws Exception {
        out.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=32x32:r=10:d=" + seconds,
                "-c:v", "mpeg4", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    /** Inserts the file's MediaStore video row, with the duration ffprobe reads from it. */
    public static Uri addVideo(Context context, File file, long dateTaken) {
        int duration = PlayerDurations.durationMillis(file.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** What a VideoView does once its player has opened the path: the duration and onPrepared, if the app listens. */
    public static MediaPlayer prepare(VideoView view) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(view).getVideoPath());
        player.prepare();
        shadowOf(view).setDuration(player.getDuration());
        if (shadowOf(view).getOnPreparedListener() != null) shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** Puts the "media" provider and the players' file durations in place. */
    public static void install() {
        PlayerDurations.install();
        MediaStoreHost.install();
    }

    /** The phone's MediaStore video table, with the columns the app reads. */
    public static final class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table video (_id integer primary key, _data text, duration integer, title text, datetaken integer)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("video", projection, selection, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return db.delete("video", selection, args);
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("video", values, selection, args);
        }

        @Override public String getType(Uri uri) {
            return "video/mp4";
        }
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + ": " + out);
        return out;
    }
}
