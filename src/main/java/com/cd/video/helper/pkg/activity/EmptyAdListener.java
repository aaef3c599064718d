package com.cd.video.helper.pkg.activity;

import v5.b_2;

/**
 * Passed to h0_2.e in onCreate. Its a() callback has an empty body.
 */
public final class EmptyAdListener implements b_2 {
    public EmptyAdListener() {
    }

    @Override
    public final void a() {
    }
}
