package com.cd.video.helper.pkg.activity;

/**
 * Listener handed to h0_2.e in onCreate; it ignores the callback.
 */
public final class CD_Act_on_PhotoEffects$AdListener implements v5.b_2 {
    @Override
    public final void a() {
    }
}
