/*
 * Records an interstitial ad load on the maker activity. A loaded ad is stored in
 * savedInterstitialAd, with a callback that clears the field once the ad is dismissed or fails to
 * show. A failed load stores null.
 */
package app.launcher;

import com.prirara.video.Launcher_Maker;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public final class AdLoadHandler extends AdManagerInterstitialAdLoadCallback {
    public final Launcher_Maker activity;

    public AdLoadHandler(Launcher_Maker maker) {
        this.activity = maker;
    }

    /**
     * With savedInterstitialAd null, a later share click skips showing an ad.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError adLoadError) {
        this.activity.savedInterstitialAd = null;
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        this.activity.savedInterstitialAd = interstitialAd;
        // The callback is set after the ad is stored, so the clearer nulls the same field later.
        interstitialAd.setFullScreenContentCallback(new AdLifecycleClearer(this));
    }
}
