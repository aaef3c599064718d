/*
 * Builds a report email from the previewed theme's song name and the category chosen through the
 * check listeners, then opens a chooser for it. The info dialog is cancelled whether or not a mail
 * app was found.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.prirara.video.Launcher_Preview;

public final class ReportEmailClickListener implements View.OnClickListener {
    public final Launcher_Preview preview;

    public ReportEmailClickListener(Launcher_Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"reports@mail.example"});
            // The subject puts the song name and the reason on two lines, for example "Song Name:
            // X" followed by "Reason: Others".
            intent.putExtra("android.intent.extra.SUBJECT", "Song Name: " + this.preview.themeInfo.songName + "\nReason: " + this.preview.category);
            intent.putExtra("android.intent.extra.TEXT", "Summary : \n");
            this.preview.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            // Reached when startActivity throws ActivityNotFoundException; the dialog is still
            // cancelled below.
            Toast.makeText(this.preview, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
        this.preview.infoDialog.cancel();
    }
}
