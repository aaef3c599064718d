package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an image view. radius is in pixels (1 to 25, as a RenderScript blur takes
 * it); the blur is a Gaussian of sigma 0.4 × radius + 0.6, approximated by three box passes.
 */
public final class BlurHelper {
    public final Context context;
    public Bitmap bitmap;
    public float radius = 25.0f;
    public boolean blurEnabled;

    public BlurHelper(Context context) {
        this.context = context;
    }

    /** Shows the blurred copy of bitmap (or bitmap itself when blurring is off) in the view. */
    public void into(ImageView view) {
        if (bitmap == null) {
            return;
        }
        view.setImageBitmap(blurEnabled ? blur(bitmap, radius) : bitmap);
    }

    public static Bitmap blur(Bitmap src, float radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        src.getPixels(a, 0, w, 0, 0, w, h);
        double sigma = 0.4 * radius + 0.6;
        // Box widths whose three passes give the Gaussian's variance.
        int wl = (int) Math.floor(Math.sqrt(4 * sigma * sigma + 1));
        if (wl % 2 == 0) wl--;
        int m = (int) Math.round((12 * sigma * sigma - 3 * wl * wl - 12 * wl - 9) / (-4.0 * wl - 4));
        for (int pass = 0; pass < 3; pass++) {
            int r = ((pass < m ? wl : wl + 2) - 1) / 2;
            box(a, b, w, h, r, 1, w);
            box(b, a, h, w, r, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box pass of radius r along lines of n pixels (step apart), count lines (stride apart). */
    private static void box(int[] in, int[] out, int n, int count, int r, int step, int stride) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) {
                add(sum, in[base + Math.min(n - 1, Math.max(0, i)) * step], 1);
            }
            int d = 2 * r + 1;
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (int) (sum[0] / d) << 24 | (int) (sum[1] / d) << 16 | (int) (sum[2] / d) << 8 | (int) (sum[3] / d);
                add(sum, in[base + Math.min(n - 1, i + r + 1) * step], 1);
                add(sum, in[base + Math.max(0, i - r) * step], -1);
            }
        }
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xFF);
        sum[2] += sign * (c >> 8 & 0xFF);
        sum[3] += sign * (c & 0xFF);
    }
}
