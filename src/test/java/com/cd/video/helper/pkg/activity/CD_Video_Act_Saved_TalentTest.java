/*
 * Exercises the saved-videos screen with real video files: each test seeds AppFolders.folder and
 * the media store through MediaHost, opens CD_Video_Act_Saved_Talent with the main looper drained,
 * then reads the rows of its savedGrid. It checks row order and labels, the screen a tap opens,
 * the row menu's share and delete actions, and the empty view. The arrays files and rows are
 * filled together by saveThree, so tests that skip it see an empty list.
 */
package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import host.MediaHost;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class CD_Video_Act_Saved_TalentTest {
    /**
     * DAY is one day in milliseconds and FIRST is the date given to clip0, so clip i is dated
     * FIRST + i * DAY and clip2 is the newest.
     */
    static final long DAY = 86_400_000L, FIRST = 1_700_000_000_000L;
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Index i holds clip i's file here and its media-store Uri in rows; both stay null in any test
     * that does not call saveThree.
     */
    final File[] files = new File[3];
    final Uri[] rows = new Uri[3];

    @Before
    public void setUp() {
        // Runs before each test, ahead of any saveThree or open call.
        MediaHost.install();
    }

    /** Three videos of 2 s, 4 s and 61 s, saved one day apart in that order. */
    void saveThree() throws Exception {
        int[] seconds = {2, 4, 61};
        String[] colours = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            // The lengths 2, 4 and 61 s become the labels "00:02", "00:04" and "01:01"; 61 s
            // checks that the seconds roll over into minutes.
            files[i] = MediaHost.makeVideo(new File(AppFolders.folder, "clip" + i + ".mp4"), seconds[i], colours[i]);
            // The date passed here is the one the row's date label is later compared with.
            rows[i] = MediaHost.addVideo(app, files[i], FIRST + i * DAY);
        }
    }

    CD_Video_Act_Saved_Talent open() {
        CD_Video_Act_Saved_Talent activity = Robolectric.buildActivity(CD_Video_Act_Saved_Talent.class).setup().get();
        // Draining the main looper lets any work the activity posts while loading run before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    View row(CD_Video_Act_Saved_Talent activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws NullPointerException if the grid has not bound that position.
        return activity.savedGrid.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedVideosNewestFirstAndOpensTheTappedOne() throws Exception {
        saveThree();
        CD_Video_Act_Saved_Talent activity = open();

        assertEquals(3, activity.savedGrid.getAdapter().getItemCount());
        // Newest first: position 0 is clip2, dated FIRST + 2 * DAY, which is why the date check
        // below uses (2 - i).
        String[] titles = {"clip2", "clip1", "clip0"}, durations = {"01:01", "00:04", "00:02"};
        for (int i = 0; i < 3; i++) {
            View row = row(activity, i);
            assertEquals(titles[i], text(row, R.id.saved_video_creation_longtime));
            assertEquals(durations[i], text(row, R.id.saved_video_creation_start0));
            // The expected date uses the default locale's date style, so it follows whatever
            // locale the test JVM runs in.
            assertEquals(DateFormat.getDateInstance().format(new Date(FIRST + (2 - i) * DAY)), text(row, R.id.saved_video_creation_end0));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.select_picture_linear2).getVisibility());

        // Position 1 is clip1 in newest-first order, so the share screen must receive files[1]'s
        // path as EXTRA_TEXT.
        row(activity, 1).findViewById(R.id.saved_video_creation_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CD_Act_Share.class.getName(), started.getComponent().getClassName());
        assertEquals(files[1].getPath(), started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowMenuSharesTheMediaStoreUriAndDeletesAfterYes() throws Exception {
        saveThree();
        CD_Video_Act_Saved_Talent activity = open();
        Toolbar tools = row(activity, 1).findViewById(R.id.saved_video_creation_tools);

        tools.getMenu().performIdentifierAction(R.id.share1s, 0);
        // The share item starts an intent that wraps the real send intent in EXTRA_INTENT; its
        // stream is the media-store Uri rows[1], not a file path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(rows[1], send.getParcelableExtra(Intent.EXTRA_STREAM));

        tools.getMenu().performIdentifierAction(R.id.deletes, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The file must still exist while the dialog is only showing; deletion waits for the
        // positive button.
        assertTrue(files[1].exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work the positive button posts run before the file and list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        assertEquals(2, activity.savedGrid.getAdapter().getItemCount());
        // After the delete, the screen also starts the home activity and finishes itself.
        assertEquals(CD_Act_First.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() {
        // No saveThree call, so the store holds no videos for the screen to list.
        CD_Video_Act_Saved_Talent activity = open();

        assertEquals(0, activity.savedGrid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_picture_linear2).getVisibility());
        assertEquals(View.GONE, activity.savedGrid.getVisibility());
    }
}
