/*
 * Mobile Ads initialization listener whose completion method ignores the status, so per-adapter
 * initialization results are never inspected.
 */
package app.screens;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public final class NoOpCallback implements OnInitializationCompleteListener {
    @Override // OnInitializationCompleteListener.onInitializationComplete
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
