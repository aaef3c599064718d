package app.screens;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.cd.video.helper.pkg.activity.CD_Act_Song;

import java.io.IOException;

/**
 * Prepares the player for the song the picker opened, off the main thread, and then allows a
 * selection to be played straight from the file's frame byte offsets. A file the player cannot
 * open leaves no player, so play does nothing; WaveformLoadThread reports the unreadable file.
 */
public final class SongDecodeThread extends Thread {
    public final CD_Act_Song song;

    public SongDecodeThread(CD_Act_Song song) {
        this.song = song;
    }

    @Override
    public void run() {
        MediaPlayer previous = song.mediaPlayer;
        song.mediaPlayer = null;
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setDataSource(song.sourceFile.getAbsolutePath());
            player.prepare();
            song.mediaPlayer = player;
            song.subsetPlaybackReady = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.release();
        }
    }
}
