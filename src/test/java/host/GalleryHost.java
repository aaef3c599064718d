package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Host part: the phone's MediaStore image table (path, folder name), holding the photos a test
 * made with photo(..).
 */
public final class GalleryHost extends ContentProvider {
    public static final ArrayList<String[]> ROWS = new ArrayList<>();

    /** Writes a one-colour JPEG at dir/name, lists it under dir's name, and returns its path. */
    public static String photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ROWS.add(new String[]{file.getAbsolutePath(), dir.getName()});
        return file.getAbsolutePath();
    }

    /** Registers the table, empty. */
    public static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(GalleryHost.class, "media");
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
        for (String[] row : ROWS) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
