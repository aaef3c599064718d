/*
 * Receives the Mobile Ads initialization callback from the exit screen and ignores the reported
 * status.
 */
package com.cd.video.helper.pkg.activity;

public final class ExitAdInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
