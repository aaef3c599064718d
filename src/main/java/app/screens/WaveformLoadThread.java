/*
 * Background loader that decodes the activity's source file into a SoundFile, reporting progress
 * through the given listener, and dismisses the progress dialog on every path. Results go back to
 * the UI thread through the activity's handler. A null result is reported as an unsupported file
 * type and an exception gets a generic message. On success, it either posts WaveformSetupRunnable,
 * which binds the sound to the waveform view and resets scroll and selection state, or finishes
 * the activity when songReady has been cleared.
 */
package app.screens;

import com.cd.video.helper.pkg.activity.CD_Act_Song;
import com.cd.video.helper.pkg.view.WaveformDraws;

import java.util.Locale;

import audio.SoundFile;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class WaveformLoadThread extends Thread {
    public final CD_Act_Song song;
    public final SoundFile.ProgressListener listener;

    @Override public void run() {
        try {
            this.song.soundFile = SoundFile.create(this.song.sourceFile.getAbsolutePath(), this.listener);
            if (this.song.soundFile == null) {
                this.song.progressDialog.dismiss();
                // For "Song.MP3", lowercasing and splitting on dots gives ["song", "mp3"], so the
                // message ends with " mp3". A name without a dot yields one part and the other
                // message.
                String[] components = this.song.sourceFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                String message = components.length < 2 ? this.song.getResources().getString(R.string.card_dialer_message_index_23)
                        : this.song.getResources().getString(R.string.card_dialer_message_index_22) + " "
                        + components[components.length - 1];
                this.song.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CD_Act_Song activity = WaveformLoadThread.this.song;
                        Exception exception = new Exception();
                        activity.showError(exception, message);
                    }
                });
            } else {
                this.song.progressDialog.dismiss();
                // CancelFlagSetter clears songReady when the progress dialog is cancelled, and in
                // that case the screen is closed instead of shown.
                if (this.song.songReady) {
                    this.song.handler.post(new WaveformSetupRunnable());
                } else {
                    this.song.finish();
                }
            }
        } catch (Exception e) {
            this.song.progressDialog.dismiss();
            e.printStackTrace();
            this.song.handler.post(new Runnable() {
                @Override
                public final void run() {
                    CD_Act_Song activity = WaveformLoadThread.this.song;
                    CharSequence message = activity.getResources().getText(R.string.card_dialer_message_index_20);
                    activity.showError(e, message);
                }
            });
        }
    }

    public WaveformLoadThread(CD_Act_Song song, SoundFile.ProgressListener listener) {
        this.song = song;
        this.listener = listener;
    }

    public final class WaveformSetupRunnable implements Runnable {
        @Override public final void run() {
            CD_Act_Song act = WaveformLoadThread.this.song;
            act.waveform.setSoundFile(act.soundFile);
            WaveformDraws waveform = act.waveform;
            float density = act.density;
            // Cached heights are dropped so that none computed for a previous file or density
            // survive.
            waveform.cachedHeights = null;
            waveform.density = density;
            // The text size scales with density: at density 2.0 it is (int) 24.0 = 24 pixels.
            waveform.textPaint.setTextSize((int) (12.0f * density));
            waveform.invalidate();
            act.maxPosition = act.waveform.maxPosition();
            // The shown-range markers, drag flag and scroll state are all reset for the new file.
            act.lastShownStart = -1;
            act.lastShownEnd = -1;
            act.isDragging = false;
            act.scrollOffset = 0;
            act.targetScroll = 0;
            act.scrollVelocity = 0;
            act.startPosition = act.waveform.positionFor(0.0d);
            act.endPosition = act.waveform.positionFor(act.maxPosition);
            int endPosition = act.endPosition;
            int maxPosition = act.maxPosition;
            // The end position is clamped to maxPosition, so 1205 against a maximum of 1200
            // becomes 1200.
            if (endPosition > maxPosition) {
                act.endPosition = maxPosition;
            }
            act.updateUi();
            // Playback starts at the selection start only when the activity is already
            // initialized.
            if (act.initialized) {
                act.startPlayback(act.startPosition);
            }
        }
    }
}
