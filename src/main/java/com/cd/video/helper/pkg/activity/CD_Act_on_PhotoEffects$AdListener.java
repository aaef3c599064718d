package com.cd.video.helper.pkg.activity;

/**
 * Listener handed to h0_2.e in onCreate; it ignores the callback.
 */
public final class CD_Act_on_PhotoEffects$AdListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
