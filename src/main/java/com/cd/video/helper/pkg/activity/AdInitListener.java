package com.cd.video.helper.pkg.activity;

/**
 * Empty callback; nothing here waits for initialization to finish.
 */
public final class AdInitListener implements v5.b_2 {
    @Override
    public final void a() {
    }
}
