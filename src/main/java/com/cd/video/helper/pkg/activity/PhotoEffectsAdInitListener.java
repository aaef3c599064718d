package com.cd.video.helper.pkg.activity;

/**
 * Listener handed to MobileAds.initialize in onCreate; it ignores the callback.
 */
public final class PhotoEffectsAdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
