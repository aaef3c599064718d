/*
 * Cancel listener that sets the song activity's songReady to false. ProgressUpdateListener returns
 * that flag, and WaveformLoadThread finishes the activity when the flag is false.
 */
package app.screens;

import android.content.DialogInterface;

import com.cd.video.helper.pkg.activity.CD_Act_Song;

public final class CancelFlagSetter implements android.content.DialogInterface.OnCancelListener {
    public final CD_Act_Song activity;

    public CancelFlagSetter(CD_Act_Song activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        this.activity.songReady = false;
    }
}
