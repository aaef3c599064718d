package app.screens;

import android.widget.Toast;

import com.cd.video.helper.pkg.activity.VideoScreenShowDwn;

/**
 * Shows the error's domain, code and message in a short toast; nothing is retried.
 */
public final class NativeAdFailureListener extends r5.c_2 {
    public final VideoScreenShowDwn activity;

    @Override
    public final void c(r5.j_2 error) {
        String format = String.format("domain: %s, code: %d, message: %s", error.c, Integer.valueOf(error.a), error.b);
        Toast.makeText(this.activity, "Failed to load native ad: " + format, Toast.LENGTH_SHORT).show();
    }

    public NativeAdFailureListener(VideoScreenShowDwn activity) {
        this.activity = activity;
    }
}
