package com.cd.video.helper.pkg.activity;

import android.media.MediaPlayer;

import model.SongItem;

/**
 * Sets the song duration in milliseconds once the player reports prepared, then stops and releases that player.
 * startExport compares this value with the video length in milliseconds.
 */
public final class PreparedDurationListener implements MediaPlayer.OnPreparedListener {
    public final SongItem song;

    public PreparedDurationListener(SongItem song) {
        this.song = song;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.song.duration = mediaPlayer.getDuration();
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
