package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.VideoView;

import host.MediaHost;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class CD_Video_Act_ViewsTest {
    @Test
    public void nextAndPreviousWrapAroundTheList() throws Exception {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoItem item = new VideoItem();
            item.videoPath = MediaHost.makeVideo(new File(AppFolders.folder, "v" + i + ".mp4"), i + 1, "white").getPath();
            list.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CD_Video_Act_Views.class)
                .putExtra("SER_VIDEO_DATA", list).putExtra("VIDEO_POS", 2);
        CD_Video_Act_Views activity = Robolectric.buildActivity(CD_Video_Act_Views.class, intent).setup().get();
        VideoView view = activity.findViewById(R.id.cdvido);
        assertEquals(list.get(2).videoPath, shadowOf(view).getVideoPath());

        Resources system = Resources.getSystem();
        activity.mediaController.findViewById(system.getIdentifier("next", "id", "android")).performClick();
        assertEquals(list.get(0).videoPath, shadowOf(view).getVideoPath());
        activity.mediaController.findViewById(system.getIdentifier("prev", "id", "android")).performClick();
        assertEquals(list.get(2).videoPath, shadowOf(view).getVideoPath());
    }
}
