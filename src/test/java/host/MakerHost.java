package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone does for the maker that Robolectric does not: MediaStore's photos, media tools. */
public final class MakerHost {
    public static void gallery(File... photos) {
        MediaStoreHost.install();
        for (File f : photos) MediaStoreHost.addImage(RuntimeEnvironment.getApplication(), f);
    }

    /** A 300x200 PNG photo: left half one colour, right half another. */
    public static File photo(File dir, String name, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        new Canvas(b).drawRect(0, 0, 150, 200, paint(left));
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    /** Unzips a template of the template server's site into dir (as the preview screen does). */
    public static File template(String name, File dir) throws Exception {
        File zip = new File("stubs/templateserver/site/LovelyStatus/a_birthday_1/" + name + "/" + name + ".zip");
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, e.getName()))) {
                    in.transferTo(out);
                }
            }
        }
        return dir;
    }

    /** Runs a media tool to its end and returns what it printed. */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (InputStream in = p.getInputStream()) {
            String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            return out;
        }
    }

    public static double seconds(File media) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", media.getPath()).trim());
    }

    /** Lets the main looper run (background work posts there) until the condition holds. */
    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
