/*
 * Click listener that closes the dialog, opens the system app-details settings screen and shows a
 * toast asking for permission. The settings screen opens for this app because the package URI is
 * built from getPackageName().
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cd.video.helper.pkg.activity.CD_Act_First;

public final class PermissionSettingsListener implements View.OnClickListener {
    public final android.app.Dialog dialog;
    public final CD_Act_First activity;

    @Override
    @SuppressLint({"InlinedApi"})
    public final void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
        // The toast is shown after startActivity, using the application context rather than the
        // activity.
        Toast.makeText(this.activity.getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
    }

    public PermissionSettingsListener(CD_Act_First activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
