package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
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
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
    }

    /** MediaStore's audio table, in SQLite. */
    public static class Store extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " duration INTEGER, is_music INTEGER, artist TEXT, mime_type TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("audio", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("audio", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
