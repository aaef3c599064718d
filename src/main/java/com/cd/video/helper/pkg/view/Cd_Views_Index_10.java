package com.cd.video.helper.pkg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The share screen's video view: a VideoView that tells its listener when playback starts, so
 * the screen can start its progress ticks.
 */
public class Cd_Views_Index_10 extends VideoView {
    public OnPlayPauseListener playPauseListener;

    public interface OnPlayPauseListener {
        void onPlay();
    }

    public Cd_Views_Index_10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }
}
