/*
 * Receives the Mobile Ads initialization-complete callback and does nothing with the reported
 * status.
 */
package com.cd.video.helper.pkg.activity;

public final class AdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
