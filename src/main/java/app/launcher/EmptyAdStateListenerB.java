/*
 * Receives the ads SDK's initialization-complete callback and ignores the status, because its body
 * is empty.
 */
package app.launcher;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

public final class EmptyAdStateListenerB implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
