// Stands in for Google Mobile Ads (not served): the SDK's "no fill" answer to every load
// (a stand-in helper, not part of the public API).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int CODE = 3;
    public static final String MESSAGE = "No fill.";
    public static final String DOMAIN = "com.google.android.gms.ads";

    private NoFill() {
    }

    /** Posts the failure on the main looper, as the SDK answers a load asynchronously. */
    public static void answer(final java.util.function.Consumer<LoadAdError> failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.accept(new LoadAdError(CODE, MESSAGE, DOMAIN)));
    }
}
