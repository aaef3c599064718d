/*
 * Cancels the preview's info dialog on a click; infoDialog must already exist when the click
 * arrives, or this throws.
 */
package app.launcher;

import android.view.View;

import com.prirara.video.Launcher_Preview;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final Launcher_Preview preview;

    public CancelDialogClickListener(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View view) {
        this.preview.infoDialog.cancel();
    }
}
