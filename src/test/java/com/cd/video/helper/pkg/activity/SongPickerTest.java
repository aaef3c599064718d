/*
 * Tests the song picker CD_Act_Song with real MP3 files: each test makes sine tones with ffmpeg
 * through AudioHost, lists them in the store AudioHost installs, opens the picker for result as
 * the photo editor does, and waits until it finishes, shows a message or has decoded the first
 * song. It then moves the start and end markers by touch or by typing, saves a trim and checks the
 * result intent, the clip file and the loader's selected song. Other tests cover unreadable audio,
 * an empty store, position formatting, marker clamping, a too-small clip and a failed write.
 */
package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import host.AudioHost;
import model.SongItem;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioHost.class)
public class SongPickerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Test songs are written to the app's external Music folder before being listed in the store.
     */
    private final File music = app.getExternalFilesDir("Music");
    /**
     * Kept so a test can destroy the picker and check what it released.
     */
    private ActivityController<CD_Act_Song> picker;

    @Before
    public void setUp() {
        AudioHost.installStore();
    }

    /** A sine tone of the given length as MP3, listed in MediaStore. */
    private File song(String title, int seconds, String bitrate) {
        File file = new File(music, title + ".mp3");
        // The lavfi sine source gives a 440 Hz tone of exactly the given length; the bitrate lets
        // a test make a low-rate 32k file as well as a normal one.
        AudioHost.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-b:a", bitrate, "-y", file.getPath());
        AudioHost.addSong(app, file, title);
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails after 1500 rounds of about 20 ms (30 s); idling before each sleep delivers
        // main-thread callbacks posted by the picker's background work.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The picker as the photo editor opens it, once the first song's waveform is up. */
    private CD_Act_Song openPicker() throws InterruptedException {
        Activity editor = Robolectric.setupActivity(Activity.class);
        // Starting for result from a plain activity records the same kind of intent the editor
        // sends; the picker is built from that intent so its result has a caller.
        editor.startActivityForResult(new Intent(editor, CD_Act_Song.class), 101);
        picker = Robolectric.buildActivity(CD_Act_Song.class, shadowOf(editor).getNextStartedActivity()).setup();
        CD_Act_Song act = picker.get();
        // Stops on any of three outcomes: no songs (finishing), an error dialog, or a fully loaded
        // first song.
        waitFor(() -> act.isFinishing() || alert() != null || loaded(act));
        return act;
    }

    private static boolean loaded(CD_Act_Song act) {
        // Loaded means the waveform spans every decoded frame, the end marker sits at the far end
        // and a player exists.
        return act.soundFile != null && act.waveform.maxPosition() == act.soundFile.getNumFrames()
                && act.endPosition == act.maxPosition && act.mediaPlayer != null;
    }

    private static void select(CD_Act_Song act, String start, String end) {
        // Each field takes focus before its text is set, as it would when a user types into it.
        act.startText.requestFocus();
        act.startText.setText(start);
        act.endText.requestFocus();
        act.endText.setText(end);
    }

    /** The last message dialog shown and still showing (not a progress dialog). */
    private static AlertDialog alert() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded by name; of the showing
            // dialogs left, the last one shown wins.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /** Drags a marker dx pixels with the finger. */
    private static void drag(View marker, int dx) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is at x 100, MOVE and UP at 100 + dx, all at y 10, so the marker moves by
            // exactly dx pixels.
            marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 100 : 100 + dx, 10, 0));
        }
    }

    private static String dialogMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    @Test
    public void picksTrimsAndSavesASong() throws Exception {
        song("Alpha", 4, "128k");
        File longer = song("Beta", 7, "128k");
        CD_Act_Song act = openPicker();
        assertEquals(2, act.songList.getAdapter().getItemCount());
        // Position 1 is Beta, the 7-second song.
        act.songList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selecttune).performClick();
        // More than 250 frames rules out Alpha: 4 s is about 153 frames, 7 s about 269.
        waitFor(() -> act.currentPath.equals(longer.getPath()) && act.soundFile.getNumFrames() > 250 && loaded(act));
        assertEquals(AudioHost.duration(longer.getPath()), act.waveform.pixelsToSeconds(act.maxPosition), 0.1);

        // Each marker moves by its target pixel minus its current one: 2.0 s is frame 77 (2.01 s)
        // and 5.0 s is frame 191 (4.99 s), since positions are whole frames.
        drag(act.startHandle, act.waveform.secondsToPixels(2.0) - act.startPosition);
        drag(act.endHandle, act.waveform.secondsToPixels(5.0) - act.endPosition);
        assertEquals("Start marker 2.01", act.startHandle.getContentDescription().toString());
        assertEquals("End marker 4.99", act.endHandle.getContentDescription().toString());
        shadowOf(act).clickMenuItem(R.id.saves);
        // The save runs asynchronously; the picker finishes only once the clip is written.
        waitFor(act::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        SongItem chosen = ((Cd_Loader_Index_01) app).selectedSong;
        assertEquals(new File(AppFolders.getWorkingDir(act), "temp.mp3").getPath(), chosen.path);
        assertEquals(3000, chosen.duration);
        assertEquals(3.0, AudioHost.duration(chosen.path), 0.05);
        try (android.database.Cursor row = app.getContentResolver().query(shadowOf(act).getResultIntent().getData(),
                new String[]{"title"}, "_data = ?", new String[]{chosen.path}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("temp", row.getString(0));
        }

        // Closed: the player is released and the labels stop updating.
        MediaPlayer player = act.mediaPlayer;
        picker.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(act.handler.hasCallbacks(act.playbackUpdater));
    }

    @Test
    public void fileThatIsNotAudioShowsReadError() throws Exception {
        File notes = new File(music, "notes.mp3");
        // A plain text file named like an MP3, so the store lists it but decoding fails.
        try (FileWriter writer = new FileWriter(notes)) {
            writer.write("not a song");
        }
        AudioHost.addSong(app, notes, "Notes");
        CD_Act_Song act = openPicker();
        // Decoding fails on open, so the picker shows the read-error message instead of a
        // waveform.
        assertEquals(act.getString(R.string.card_dialer_message_index_20), dialogMessage());
    }

    @Test
    public void noSongsClosesThePicker() throws Exception {
        CD_Act_Song act = openPicker();
        assertTrue(act.isFinishing());
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formatPositionRoundsToHundredths() throws Exception {
        // A picker with no sound file loaded formats any position as an empty string.
        assertEquals("", new CD_Act_Song().formatPosition(10));
        song("Alpha", 4, "128k");
        CD_Act_Song act = openPicker();
        // One pixel is one frame of 1152 samples at 44.1 kHz: 0.026 s.
        assertEquals("0.00", act.formatPosition(0));
        assertEquals("0.03", act.formatPosition(1));
        assertEquals("2.09", act.formatPosition(80));
        // 80 frames × 1152 / 44100 ≈ 2.090 s and 153 frames ≈ 3.996 s, rounded to "2.09" and
        // "4.00".
        assertEquals("4.00", act.formatPosition(153));
    }

    @Test
    public void markersStayOnTheWaveform() throws Exception {
        song("Alpha", 4, "128k");
        CD_Act_Song act = openPicker();
        assertEquals(0, act.startPosition);
        assertEquals(act.waveform.maxPosition(), act.endPosition);
        // Dragging past either end clamps the marker to 0 or to maxPosition.
        drag(act.startHandle, -30);
        drag(act.endHandle, 30);
        assertEquals(0, act.startPosition);
        assertEquals(act.maxPosition, act.endPosition);
        drag(act.endHandle, -100);
        drag(act.startHandle, act.maxPosition);
        // The start marker pushed to the far end drags the end marker along, so the end is never
        // before the start.
        assertEquals(act.maxPosition, act.startPosition);
        assertEquals(act.maxPosition, act.endPosition);
        // The end cannot go below the start, which now sits at maxPosition, so it stays there.
        drag(act.endHandle, -act.maxPosition);
        assertEquals(act.maxPosition, act.endPosition);
    }

    @Test
    public void saveReportsTooSmallClipAndWriteError() throws Exception {
        song("Quiet", 4, "32k");
        CD_Act_Song act = openPicker();
        File clip = new File(AppFolders.getWorkingDir(act), "temp.mp3");
        // 0 to 0.08 s is about three frames, which the save rejects without writing temp.mp3 or
        // finishing.
        select(act, "0", "0.08");
        shadowOf(act).clickMenuItem(R.id.saves);
        waitFor(() -> alert() != null);
        assertEquals(act.getString(R.string.card_dialer_message_index_18), dialogMessage());
        assertFalse(clip.exists());
        assertFalse(act.isFinishing());

        AlertDialog tooSmall = alert();
        // delete removes the working directory only if it is empty; the empty file written in its
        // place then makes writing temp.mp3 fail.
        AppFolders.getWorkingDir(act).delete();
        new FileWriter(AppFolders.getWorkingDir(act)).close();
        select(act, "0", "2.00");
        shadowOf(act).clickMenuItem(R.id.saves);
        // Waits for a different dialog from the earlier too-small one, since that one may still be
        // showing.
        waitFor(() -> alert() != tooSmall);
        assertEquals(act.getString(R.string.card_dialer_message_index_19), dialogMessage());
        // No clip was saved, so the result stays canceled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
