/*
 * Backs the MediaStore authority in Robolectric with an in-memory SQLite provider and keeps track
 * of scan requests. install registers the provider and empties both path sets, so it has to run
 * before addImage or any resolver call on MediaStore. addImage goes through the app's
 * ContentResolver, which reaches insert here. Paths enter TO_SCAN from scan, called by
 * MediaScannerHost, and from Robolectric's saved scan paths. scanned marks each new path in
 * SCANNED once and lists each new .mp4 file as a video through MediaHost.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Host part: the phone's MediaStore, one SQLite table each for images, video and audio with the
 * columns the app reads, and its media scanner, which lists the files the app asked to be scanned.
 */
public final class MediaStoreHost extends ContentProvider {
    /**
     * Every path scanned has already handled; a path in this set is never listed again.
     */
    static final Set<String> SCANNED = new HashSet<>();
    /**
     * Keeps insertion order, so new videos are listed in the order their scans were asked for; it
     * is only emptied by install.
     */
    static final Set<String> TO_SCAN = new java.util.LinkedHashSet<>();
    SQLiteDatabase db;

    public static void install() {
        SCANNED.clear();
        TO_SCAN.clear();
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /** Lists a photo under its folder's name, as the phone's gallery does. */
    public static void addImage(Context context, File photo) {
        ContentValues values = new ContentValues();
        values.put("_data", photo.getPath());
        // The photo needs a parent folder: a bare file name has none, so getParentFile gives null.
        values.put("bucket_display_name", photo.getParentFile().getName());
        // lastModified is in milliseconds and the column holds seconds, so 5999 ms is stored as 5.
        values.put("date_added", photo.lastModified() / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Lists the files the app has asked the media scanner for since the last call. */
    public static void scanned(Context context) {
        TO_SCAN.addAll(ShadowMediaScannerConnection.getSavedPaths());
        // TO_SCAN is walked whole on every call, but SCANNED.add returns false for a seen path, so
        // a.mp4 asked for twice gives one video row; paths not ending in .mp4 are marked seen but
        // never listed.
        for (String path : TO_SCAN) {
            if (SCANNED.add(path) && path.endsWith(".mp4")) {
                MediaHost.addVideo(context, new File(path), new File(path).lastModified());
            }
        }
    }

    static void scan(String path) {
        TO_SCAN.add(path);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _data text, bucket_display_name text, date_added integer)");
        db.execSQL("create table video (_id integer primary key, _data text, duration integer, title text, datetaken integer)");
        db.execSQL("create table audio (_id integer primary key, _data text, title text, _display_name text,"
                + " duration integer, is_music integer, artist text, mime_type text, _size integer)");
        return true;
    }

    static String table(Uri uri) {
        return uri.getPathSegments().contains("images") ? "images" : uri.getPathSegments().contains("video") ? "video" : "audio";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id from db.insert is appended to the given URI, so the first image inserted at
        // .../images/media comes back as .../images/media/1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
