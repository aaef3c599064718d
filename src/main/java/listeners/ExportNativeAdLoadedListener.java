package listeners;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import app.launcher.AdEmptyListenerA;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prirara.video.Launcher_Maker;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Shows a loaded native ad in the export progress dialog. The activity keeps the one ad it shows
 * and releases it in onDestroy; an ad arriving after the activity is gone is released at once.
 */
public final class ExportNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final Launcher_Maker activity;
    public final Dialog dialog;

    public ExportNativeAdLoadedListener(Launcher_Maker activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            ad.destroy();
            return;
        }
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_export, null);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        if (ad.getMediaContent() != null && ad.getMediaContent().hasVideoContent()) {
            ad.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new AdEmptyListenerA());
        }
        ViewGroup container = dialog.findViewById(R.id.fl_adplaceholder);
        container.removeAllViews();
        container.addView(adView);
    }
}
