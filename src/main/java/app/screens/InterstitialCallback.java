/*
 * Both callbacks write one static field of the saved-videos activity, so the ad outlives any one
 * instance of that screen. A failed load clears the field, so an ad kept from an earlier load is
 * dropped.
 */
package app.screens;

import androidx.annotation.NonNull;

import com.cd.video.helper.pkg.activity.CD_Video_Act_Saved_Talent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * Keeps the My creations interstitial once it has loaded; a failed load leaves none.
 */
public final class InterstitialCallback extends AdManagerInterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
        CD_Video_Act_Saved_Talent.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        CD_Video_Act_Saved_Talent.interstitialAd = null;
    }
}
