package app.launcher;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * onAdDismissedFullScreenContent and onAdFailedToShowFullScreenContent drop the stored ad so it is not
 * shown again. onAdShowedFullScreenContent leaves it in place.
 */
public final class AdLifecycleClearer extends FullScreenContentCallback {
    public final AdLoadHandler owner;

    public AdLifecycleClearer(AdLoadHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.owner.activity.savedInterstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.owner.activity.savedInterstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
