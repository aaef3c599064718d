package com.cd.video.helper.pkg.activity;

/**
 * Empty callback; the native ad load does not wait for initialization to finish.
 */
public final class ExitAdInitListener implements v5.b_2 {
    @Override
    public final void a() {
    }
}
