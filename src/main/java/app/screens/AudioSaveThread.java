/*
 * Background thread that writes a frame range of the activity's loaded sound file to a new file,
 * then finishes the song screen on the UI thread. On success it registers the file in MediaStore
 * as music, returns the file's URI as the activity result and selects it as the current song. An
 * output of 512 bytes or less is deleted and an alert is shown instead. Any exception dismisses
 * the progress dialog and posts an error, choosing an out-of-space text when the message matches
 * exactly.
 */
package app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Act_Song;

import java.io.File;

import audio.SoundFile;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public final class AudioSaveThread extends Thread {
    public final CD_Act_Song activity;
    public final int durationSeconds;
    public final int endFrame;
    public final String path;
    public final int startFrame;
    public final CharSequence title;

    @Override
    public final void run() {
        File file = new File(this.path);
        try {
            // The length is end minus start, e.g. start 100 and end 400 write 300 frames from
            // frame 100.
            this.activity.soundFile.writeFile(file, this.startFrame, this.endFrame - this.startFrame);

            // Any exception from SoundFile.create on the written path falls to the catch below, so
            // the save is reported as failed.
            SoundFile.create(this.path, new NeverCancelListener());
            this.activity.progressDialog.dismiss();
            // The dialogs, the MediaStore insert and finish all run on the activity's handler, not
            // on this thread.
            this.activity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    CD_Act_Song act = AudioSaveThread.this.activity;
                    CharSequence title = AudioSaveThread.this.title;
                    String outPath = path;
                    File outFile = file;
                    int outDurationSeconds = durationSeconds;
                    // Output too small to hold audio: discard it and report.
                    if (outFile.length() <= 512) {
                        outFile.delete();
                        new AlertDialog.Builder(act).setTitle(R.string.card_dialer_message_index_13).setMessage(R.string.card_dialer_message_index_18).setPositiveButton(R.string.card_dialer_message_index_14, null).setCancelable(false).show();
                        return;
                    }
                    long length = outFile.length();
                    // The artist column comes from a string resource, not from the source file.
                    String artistName = (String) act.getResources().getText(R.string.card_dialer_message_index_11);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", outPath);
                    contentValues.put("title", title.toString());
                    contentValues.put("_size", length);
                    contentValues.put("mime_type", "audio/mpeg");
                    contentValues.put("artist", artistName);
                    // MediaStore keeps milliseconds: 30 s is stored as 30000.
                    contentValues.put("duration", outDurationSeconds * 1000);
                    contentValues.put("is_music", Boolean.TRUE);
                    // The caller receives the URI of the inserted row.
                    act.setResult(Activity.RESULT_OK, new Intent().setData(act.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), contentValues)));
                    // selectedSong carries the new path and the duration in milliseconds into
                    // selectSong.
                    act.selectedSong.path = outPath;
                    act.selectedSong.duration = outDurationSeconds * 1000;
                    Cd_Loader_Index_01.instance.selectSong(act.selectedSong);
                    act.finish();

                }
            });
        } catch (Exception e) {
            this.activity.progressDialog.dismiss();
            String errorMsg = e.getMessage();
            // Only the exact message "No space left on device" chooses the out-of-space text; any
            // other message, including null, gets the generic one.
            CharSequence message = "No space left on device".equals(errorMsg) ? this.activity.getResources().getText(R.string.card_dialer_message_index_21) : this.activity.getResources().getText(R.string.card_dialer_message_index_19);
            this.activity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    CD_Act_Song act = AudioSaveThread.this.activity;
                    act.showError(e, message);
                }
            });
        }

    }

    /**
     * fromFrame and toFrame are frames of the sound file; duration is in seconds. The title is
     * always "temp".
     */
    public AudioSaveThread(CD_Act_Song act, String outPath, int fromFrame, int toFrame, int duration) {
        activity = act;
        path = outPath;
        startFrame = fromFrame;
        endFrame = toFrame;
        durationSeconds = duration;
        title = "temp";
    }

    /**
     * Always returns true, unlike ProgressUpdateListener, which returns the activity's songReady
     * flag.
     */
    public final class NeverCancelListener implements SoundFile.ProgressListener {
        @Override
        public final boolean reportProgress(double progress) {
            return true;
        }
    }
}
