/*
 * Progress listener that throttles progress dialog updates and returns the activity's songReady
 * flag, which CancelFlagSetter clears on cancel.
 */
package app.screens;

import android.app.ProgressDialog;

import com.cd.video.helper.pkg.activity.CD_Act_Song;

import audio.SoundFile;

public final class ProgressUpdateListener implements SoundFile.ProgressListener {
    public final CD_Act_Song song;

    @Override
    public final boolean reportProgress(double fractionDone) {
        long now = System.currentTimeMillis();
        // The dialog is updated only when more than 100 ms have passed since the activity's
        // startTime.
        if (now - this.song.startTime > 100) {
            ProgressDialog progressDialog = this.song.progressDialog;
            // For example, fractionDone 0.25 with a maximum of 100 sets the progress to 25.
            progressDialog.setProgress((int) (progressDialog.getMax() * fractionDone));
            this.song.startTime = now;
        }
        return this.song.songReady;
    }

    public ProgressUpdateListener(CD_Act_Song song) {
        this.song = song;
    }
}
