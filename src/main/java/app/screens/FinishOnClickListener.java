package app.screens;

import android.content.DialogInterface;

import com.cd.video.helper.pkg.activity.CD_Act_Song;

/**
 * Finishes the song activity on any dialog button; the button index is ignored.
 */
public final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    public final CD_Act_Song song;

    public FinishOnClickListener(CD_Act_Song song) {
        this.song = song;
    }

    @Override
    public final void onClick(DialogInterface it, int i) {
        this.song.finish();
    }
}
