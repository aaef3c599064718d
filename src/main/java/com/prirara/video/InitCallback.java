/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the status; the
 * launcher screen passes it to MobileAds.initialize.
 */
package com.prirara.video;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public final class InitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
