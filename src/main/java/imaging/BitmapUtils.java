package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Draws the view, as laid out on screen, into a new bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into the crop folder of the cache
     * (cache/BirthdayVideoMakerwithSong1, the folder Launcher_Maker prepares), replacing a file of
     * the same name. Returns the saved file's path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "BirthdayVideoMakerwithSong1");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
