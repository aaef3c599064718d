package app.helper;

import android.app.Activity;

/**
 * Optional hook run after a saved video's share screen has been opened.
 */
public interface ShareHook {
    void onShared(Activity activity);
}
