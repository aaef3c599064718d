package host;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Host part: the photos a test made with photo(..), listed in the phone's MediaStore (MediaStoreHost).
 */
public final class GalleryHost {

    /** Writes a one-colour JPEG at dir/name, lists it under dir's name, and returns its path. */
    public static String photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        MediaStoreHost.addImage(RuntimeEnvironment.getApplication(), file);
        return file.getAbsolutePath();
    }

    /** Registers the table, empty. */
    public static void install() {
        MediaStoreHost.install();
    }

}
