package app.screens;

import com.cd.video.helper.pkg.activity.CD_Act_on_PhotoEffects;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * Keeps the photo editor's interstitial once loaded (the song picker shows it); a failed load
 * leaves none.
 */
public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final CD_Act_on_PhotoEffects activity;

    public InterstitialLoadCallback(CD_Act_on_PhotoEffects activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.interstitialAd = null;
    }
}
