package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.view.Cd_Views_Index_10;

import host.MediaHost;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class CD_Act_ShareTest {
    final Context app = RuntimeEnvironment.getApplication();
    File video;

    @Before
    public void setUp() throws Exception {
        MediaHost.install();
        // The file goes into AppFolders.folder, the output folder. The arguments 3 and "yellow"
        // are passed as they stand, and later checks expect a 3000 ms duration.
        video = MediaHost.makeVideo(new File(AppFolders.folder, "party.mp4"), 3, "yellow");
        MediaHost.addVideo(app, video, System.currentTimeMillis());
        // shareScreenCount is static and outlives a test. Resetting it makes each test's first
        // open count as a first visit, which the rating-dialog check depends on.
        Cd_Loader_Index_01.shareScreenCount = 0;
    }

    CD_Act_Share open() {
        Intent intent = new Intent(app, CD_Act_Share.class).putExtra(Intent.EXTRA_TEXT, video.getPath());
        // setup() runs create, start and resume, so the returned activity is live and showing.
        return Robolectric.buildActivity(CD_Act_Share.class, intent).setup().get();
    }

    static String text(CD_Act_Share activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheVideoWithSeekBarAndTimeLabels() throws Exception {
        CD_Act_Share activity = open();
        Cd_Views_Index_10 player = activity.findViewById(R.id.play_pause_listners1);
        // The player got exactly the path passed in the intent.
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        // This dialog appears on the first visit. The count taken later checks that a second open
        // adds none.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Duration-based values appear only after prepare: 3000 ms sets the seek bar max and
        // formats as "00:03" in mm:ss.
        MediaHost.prepare(player);
        SeekBar seekBar = activity.findViewById(R.id.video_seekbar);
        assertEquals(3000, seekBar.getMax());
        assertEquals("00:03", text(activity, R.id.txt_end_time));

        player.performClick();
        assertTrue(player.isPlaying());
        // The tracking callbacks are called by hand around setProgress because a programmatic
        // setProgress does not fire them the way a drag does.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        activity.onStopTrackingTouch(seekBar);
        // Advancing the looper by 100 ms lets queued UI updates run. The start label then reads
        // "00:02" and progress stays at 2000, showing the seek held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:02", text(activity, R.id.txt_start_time));
        assertEquals(2000, seekBar.getProgress());
        player.performClick();
        assertFalse(player.isPlaying());

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CD_Video_Act_Saved_Talent.class.getName(), back.getComponent().getClassName());
        // getFlags is compared by equality, so CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // The count is now above zero, so this second open must show no further dialog.
        open();
        assertEquals("rating only on the first visit", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sharesOnlyToInstalledAppsAndMoreThroughTheFileProvider() throws Exception {
        CD_Act_Share activity = open();

        // With no matching package installed, the button shows an alert and starts no activity.
        activity.findViewById(R.id.btn_creation_share_whatsapp).performClick();
        AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Whatsapp App not found", shadowOf(notFound).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing the package in the shadow package manager lets a share button find its
        // target.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.btn_creation_share_facebook).performClick();
        Intent send = shareTarget(activity);
        assertEquals("com.facebook.katana", send.getPackage());

        activity.findViewById(R.id.btn_creation_share_more).performClick();
        send = shareTarget(activity);
        // No package is set, so the chooser is not limited to one app.
        assertNull(send.getPackage());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the app's file provider authority. Querying it returns OpenableColumns with
        // the file's name and exact byte length.
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("party.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. The
     * chooser must wrap an ACTION_SEND in EXTRA_INTENT.
     */
    static Intent shareTarget(CD_Act_Share activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
