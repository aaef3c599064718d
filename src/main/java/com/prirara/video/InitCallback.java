package com.prirara.video;

import v5.b_2;

public final class InitCallback implements b_2 {
    @Override
    public final void a() {
    }
}
