/*
 * On a share click, closes the congratulations dialog if it is showing and starts the share screen
 * with the video path. It then finishes the maker activity and shows the stored interstitial ad if
 * one has loaded.
 */
package app.launcher;

import android.content.Intent;
import android.view.View;

import app.screens.ActivityLauncher;

import com.cd.video.helper.pkg.activity.CD_Act_Share;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.prirara.video.Launcher_Maker;

public final class ShareButtonClickListener implements View.OnClickListener {
    public final Launcher_Maker activity;
    public final String videoPath;

    public ShareButtonClickListener(Launcher_Maker maker, String videoPath) {
        this.activity = maker;
        this.videoPath = videoPath;
    }

    @Override
    public final void onClick(View view) {
        // The null check covers the case where the dialog was never created.
        if (this.activity.congratsDialog != null && this.activity.congratsDialog.isShowing()) {
            this.activity.congratsDialog.dismiss();
        }
        Intent intent = new Intent(this.activity, CD_Act_Share.class);
        // setFlags replaces every flag already on the intent, so CLEAR_TOP has to be added after
        // it with addFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("android.intent.extra.TEXT", this.videoPath);
        ActivityLauncher.startSafely(this.activity.loaderView, intent);
        this.activity.finish();
        // Null until a load succeeds, and again after AdLifecycleClearer drops it. When set,
        // show runs after finish().
        AdManagerInterstitialAd ad = this.activity.savedInterstitialAd;
        if (ad != null) {
            ad.show(this.activity);
        }
    }
}
