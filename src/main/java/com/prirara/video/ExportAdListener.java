package com.prirara.video;

import v5.b_2;

/**
 * Passed to h0_2.e when the export starts. Its callback does nothing.
 */
public final class ExportAdListener implements b_2 {
    @Override
    public final void a() {
    }
}
