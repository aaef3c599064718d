package com.cd.video.helper.pkg.activity;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Passed to MobileAds.initialize in onCreate. Its onInitializationComplete callback has an empty body.
 */
public final class EmptyAdListener implements OnInitializationCompleteListener {
    public EmptyAdListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
