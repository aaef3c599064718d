/*
 * Ad listener that reacts only to load failures, showing a short toast on the video activity with
 * the error's domain, code and message. All other ad events keep AdListener's default behavior.
 */
package app.screens;

import android.widget.Toast;

import com.cd.video.helper.pkg.activity.VideoScreenShowDwn;

public final class NativeAdFailureListener extends com.google.android.gms.ads.AdListener {
    public final VideoScreenShowDwn activity;

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        String details = String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
        Toast.makeText(this.activity, "Failed to load native ad: " + details, Toast.LENGTH_SHORT).show();
    }

    public NativeAdFailureListener(VideoScreenShowDwn activity) {
        this.activity = activity;
    }
}
