package com.cd.video.helper.pkg.activity;

import v5.b_2;

/**
 * Empty callback; nothing waits for initialization to finish.
 */
public final class AdsInitCallback implements b_2 {

    @Override
    public final void a() {
    }

}
