/*
 * Ignores the end of an ad's video; the callback body is empty.
 */
package app.launcher;

import com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks;

public final class AdEmptyListenerC extends VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}
