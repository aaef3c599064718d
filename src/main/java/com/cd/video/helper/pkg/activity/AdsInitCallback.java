/*
 * Passed as the listener when Mobile Ads is initialized; its callback does nothing with the
 * reported initialization status.
 */
package com.cd.video.helper.pkg.activity;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public final class AdsInitCallback implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }

}
