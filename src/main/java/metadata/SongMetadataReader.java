package metadata;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of a song file, as MediaStore knows them. A file MediaStore does not list is
 * titled by its name without the extension, and its artist is unknown.
 */
public class SongMetadataReader {
    public String title;
    public String artist = MediaStore.UNKNOWN_STRING;

    public SongMetadataReader(Context context, String path) {
        String name = new File(path).getName();
        title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist"}, "_data = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getString(0) != null) {
                    title = cursor.getString(0);
                }
                if (cursor.getString(1) != null) {
                    artist = cursor.getString(1);
                }
            }
        } catch (RuntimeException e) {
            // No readable MediaStore (no permission): the file name stays the title.
        }
    }
}
