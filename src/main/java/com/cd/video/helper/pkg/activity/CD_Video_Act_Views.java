/*
 * Plays a list of videos passed in the intent, starting at the VIDEO_POS index, with
 * MediaController next and previous buttons that cycle through the list and wrap at both ends. The
 * playback position is kept across pause and resume in savedPos. Across recreation it is kept
 * through the "pos" and "index" bundle keys.
 */
package com.cd.video.helper.pkg.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import model.VideoItem;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

public class CD_Video_Act_Views extends androidx.appcompat.app.AppCompatActivity {
    public MediaController mediaController;
    public VideoView videoView;
    /**
     * Index taken from the intent's VIDEO_POS. It is used only when there is no saved index.
     */
    public int startPos = 0;
    /**
     * Playback position in milliseconds. It is 0 on a fresh start, restored from "pos" after
     * recreation, and updated in onPause.
     */
    public int savedPos = 0;
    public ArrayList<VideoItem> videoList;
    public int videoCount;
    public int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_views);

        videoView = findViewById(R.id.cdvido);
        if (savedInstanceState != null) {
            savedPos = savedInstanceState.getInt("pos");
        }

        // Both extras must be present. If the intent has no extras, getExtras() returns null and
        // these calls throw.
        videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
        startPos = this.getIntent().getExtras().getInt("VIDEO_POS");
        // After a recreation the video shown then comes back, not the one the intent named.
        currentIndex = savedInstanceState == null ? startPos : savedInstanceState.getInt("index", startPos);
        // Cached once. Both listeners use it for wraparound.
        videoCount = videoList.size();

        mediaController = new MediaController(CD_Video_Act_Views.this);
        mediaController.setAnchorView(videoView);

        // setPrevNextListeners takes the next listener first and the previous one second.
        mediaController.setPrevNextListeners(new NextClickListener(), new PrevClickListener());

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoList.get(currentIndex).path);
        videoView.requestFocus();
        // Seeks to 0 on a fresh start, or to the saved position after recreation.
        videoView.seekTo(savedPos);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume seeks back to this position.
        savedPos = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(savedPos);
        videoView.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The position and index are both saved so that onCreate can restore the same video at the
        // same point.
        outState.putInt("pos", videoView.getCurrentPosition());
        outState.putInt("index", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused when the activity is no longer visible.
        videoView.pause();
    }
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Moves forward and wraps from the last video to the first. With 3 videos, index 2 becomes 0
     * and index 0 becomes 1.
     */
    public final class NextClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int index = currentIndex;
            if (index == videoCount - 1) {
                index = 0;
            } else {
                index++;
            }
            currentIndex = index;
            videoView.setVideoPath(videoList.get(index).path);
        }
    }

    /**
     * Moves back and wraps from the first video to the last. With 3 videos, index 0 is set to 3
     * and then decremented to 2, while index 2 becomes 1.
     */
    public final class PrevClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int index = currentIndex;
            if (index <= 0) {
                index = videoCount;
            }
            index--;
            currentIndex = index;
            videoView.setVideoPath(videoList.get(index).path);
        }
    }

}
