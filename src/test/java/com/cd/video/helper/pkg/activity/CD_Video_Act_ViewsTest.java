/*
 * Drives the player screen from the saved list: three videos of 1, 2 and 3 s are saved, the play
 * item on row 2 is triggered, and the intent it records starts CD_Video_Act_Views. The test then
 * checks that the media controller's next and previous buttons wrap around the ends of the list,
 * and that the playback position survives a pause and resume and a full recreation.
 */
package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import host.MediaHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class CD_Video_Act_ViewsTest {
    @Test
    public void playOnASavedRowOpensItAndNextAndPreviousWrapAroundTheList() throws Exception {
        MediaHost.install();
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = MediaHost.makeVideo(new File(AppFolders.folder, "v" + i + ".mp4"), i + 1, "white");
            // Dates rise by one millisecond with i, so the newest-first list holds v2 at position
            // 0 and v0 at position 2.
            MediaHost.addVideo(RuntimeEnvironment.getApplication(), files[i], 1_700_000_000_000L + i);
        }
        CD_Video_Act_Saved_Talent saved = Robolectric.buildActivity(CD_Video_Act_Saved_Talent.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is v0, the oldest video, which is why the player must start on files[0].
        Toolbar tools = saved.savedGrid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.saved_video_creation_tools);
        tools.getMenu().performIdentifierAction(R.id.plays, 0);

        Intent intent = shadowOf(saved).getNextStartedActivity();
        ActivityController<CD_Video_Act_Views> player = Robolectric.buildActivity(CD_Video_Act_Views.class, intent).setup();
        CD_Video_Act_Views activity = player.get();
        VideoView view = activity.findViewById(R.id.cdvido);
        assertEquals(files[0].getPath(), shadowOf(view).getVideoPath());

        Resources system = Resources.getSystem();
        // The controller's next and previous buttons are framework views, so their ids come from
        // the system resources rather than from R.
        activity.mediaController.findViewById(system.getIdentifier("next", "id", "android")).performClick();
        // v0 is last in the newest-first list, so next wraps to the first entry, v2; previous from
        // v2 wraps back to v0.
        assertEquals(files[2].getPath(), shadowOf(view).getVideoPath());
        activity.mediaController.findViewById(system.getIdentifier("prev", "id", "android")).performClick();
        assertEquals(files[0].getPath(), shadowOf(view).getVideoPath());

        // Leaving and coming back keeps the place; so does a rotation, in the video shown then.
        activity.mediaController.findViewById(system.getIdentifier("next", "id", "android")).performClick();
        // 1500 ms into v2, reached by the next press just above; pause then resume must return to
        // that position.
        view.seekTo(1500);
        player.pause().resume();
        assertEquals(1500, view.getCurrentPosition());
        // recreate rebuilds the activity as a configuration change would, so the new instance must
        // still show v2 at 1500 ms.
        player.recreate();
        VideoView shown = player.get().findViewById(R.id.cdvido);
        assertEquals(files[2].getPath(), shadowOf(shown).getVideoPath());
        assertEquals(1500, shown.getCurrentPosition());
    }
}
