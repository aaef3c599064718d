// Stands in for Google Mobile Ads (not served): AdManagerInterstitialAd. Every load answers no fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            final AdManagerInterstitialAdLoadCallback callback) {
        NoFill.answer(callback::onAdFailedToLoad);
    }
}
