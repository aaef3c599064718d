/*
 * Dialog button listener that finishes the song activity whichever button was pressed, since the
 * which index is ignored.
 */
package app.screens;

import android.content.DialogInterface;

import com.cd.video.helper.pkg.activity.CD_Act_Song;

public final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    public final CD_Act_Song activity;

    public FinishOnClickListener(CD_Act_Song activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
