package com.cd.video.helper.pkg.activity;

import v5.b_2;

/**
 * Does nothing when a() is called. It is handed over during onCreate ad setup.
 */
public final class AdsInitListener implements b_2 {

    @Override
    public void a() {
    }
}
