package app.screens;

/**
 * Overrides onVideoEnd() with an empty body, so invoking it does nothing.
 */
public final class AdCallbackStubA extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    @Override public final void onVideoEnd() { /*NOP*/ }
}
