/*
 * Plays a preview while the frames are still being rendered: onCreate clears loader.effectFrames
 * and starts EffectService, and the tick Runnable, posted on the main looper in onResume and
 * removed in onPause, shows one frame per step and reschedules itself. Every read or clear of the
 * shared frame list here holds that list's lock. The static flag Cd_Loader_Index_01.stopProcessing
 * is set before leaving for Swap, Add or back, and startRender clears it again; onActivityResult
 * calls startRender when Swap or Add returns. The song player is made in preparePlayer, either at
 * once or after SongCopyThread has copied the bundled song, and it plays only while the screen is
 * resumed.
 */
package com.cd.video.helper.pkg.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.service.EffectService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import model.SongItem;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

/**
 * Slideshow preview of the selected photos: shows the frames EffectService renders into
 * loader.effectFrames, FRAMES_PER_SLIDE frames per photo over loader.slideDuration seconds, looping,
 * with the selected song (the bundled one when none is chosen). Swap, Add and Song open their
 * screens; after Swap or Add the frames are rendered again from the first changed photo. Save
 * opens VideoScreenShowDwn.
 */
public class CD_Video_Act_Previews extends AppCompatActivity {
    /**
     * Frames per photo; VideoScreenShowDwn uses the same count for the frames it waits for and for
     * its frame rate.
     */
    public static final int FRAMES_PER_SLIDE = 30;
    /**
     * Only REQUEST_SONG is checked by value in onActivityResult; any other returning request
     * restarts the rendering.
     */
    public static final int REQUEST_SONG = 101;
    public static final int REQUEST_ADD = 102;
    public static final int REQUEST_SWAP = 103;

    public Cd_Loader_Index_01 loader;
    public ImageView frameView;
    public TextView timeText;
    public MediaPlayer player;
    /**
     * Bound to the main looper, so tick and its view updates run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Index of the next frame to show. */
    public int frameIndex = 0;
    /**
     * True between onResume and onPause; preparePlayer reads it so that a player made later, after
     * SongCopyThread, starts only on a visible screen.
     */
    public boolean resumed = false;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
            // One frame lasts slideDuration seconds divided by FRAMES_PER_SLIDE: with 3 seconds a
            // slide, 3 * 1000 / 30 = 100 ms; with 2.5 seconds, 83.33 is cut to 83 ms.
            handler.postDelayed(this, (long) (loader.slideDuration * 1000 / FRAMES_PER_SLIDE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_previews);
        loader = Cd_Loader_Index_01.instance;
        frameView = findViewById(R.id.img_preview_frame);
        timeText = findViewById(R.id.txt_preview_time);
        findViewById(R.id.btn_preview_swap).setOnClickListener(v -> {
            // Halts the rendering while the photos are reordered; startRender clears the flag when
            // the result comes back.
            Cd_Loader_Index_01.stopProcessing = true;
            startActivityForResult(new Intent(this, CD_Video_Act_Swapping_Picture.class).putExtra("extra_from_preview", true), REQUEST_SWAP);
        });
        findViewById(R.id.btn_preview_add).setOnClickListener(v -> {
            Cd_Loader_Index_01.stopProcessing = true;
            // With "extra_from_preview" the picker keeps the current selection, loads the gallery
            // and returns RESULT_OK instead of opening a new preview.
            startActivityForResult(new Intent(this, CD_Select_Pics.class).putExtra("extra_from_preview", true), REQUEST_ADD);
        });
        findViewById(R.id.btn_preview_song).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CD_Act_Song.class), REQUEST_SONG));
        findViewById(R.id.btn_preview_save).setOnClickListener(v ->
                startActivity(new Intent(this, VideoScreenShowDwn.class)));

        // A new preview renders every photo again.
        synchronized (loader.effectFrames) {
            loader.effectFrames.clear();
        }
        // Integer.MAX_VALUE lies above every photo index, so no position is marked as changed at
        // this start.
        loader.minChangedPosition = Integer.MAX_VALUE;
        startRender();
        // A missing song, or a path that is no longer a file, falls back to the bundled song,
        // copied off the main thread; preparePlayer then runs when the copy is done.
        if (loader.selectedSong == null || !new File(loader.selectedSong.path).isFile()) {
            new SongCopyThread().start();
        } else {
            preparePlayer();
        }
    }

    /** Renders what is missing or changed (EffectService starts at loader.minChangedPosition). */
    public void startRender() {
        Cd_Loader_Index_01.stopProcessing = false;
        Intent intent = new Intent(getApplicationContext(), EffectService.class);
        intent.putExtra("selected_theme", loader.getSelectedTheme());
        startService(intent);
    }

    /** Shows the next rendered frame; at the end of the frames the slideshow and song start over. */
    public void showNextFrame() {
        String path;
        synchronized (loader.effectFrames) {
            // Nothing is rendered yet: the tick keeps running and tries again at the next step.
            if (loader.effectFrames.isEmpty()) {
                return;
            }
            // The end is the frame count at this moment, so while frames are still being added the
            // preview loops over those done so far; rewinding the song keeps it in step with the
            // first frame.
            if (frameIndex >= loader.effectFrames.size()) {
                frameIndex = 0;
                if (player != null) {
                    player.seekTo(0);
                }
            }
            // Only the path is taken under the lock; the file is decoded after the lock is
            // released.
            path = loader.effectFrames.get(frameIndex);
        }
        frameView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Times are in milliseconds: 5 photos at 3 seconds give a total of 15000, and frame 45
        // gives 45 * 3000 / 30 = 4500 elapsed.
        long total = (long) (loader.selectedImages.size() * loader.slideDuration * 1000);
        long elapsed = (long) (frameIndex * loader.slideDuration * 1000 / FRAMES_PER_SLIDE);
        timeText.setText(AppFolders.formatDuration(elapsed) + " / " + AppFolders.formatDuration(total));
        frameIndex++;
    }

    /** Opens the selected song, looping; it plays while the screen is shown. */
    public void preparePlayer() {
        // The earlier player is released first, so a song chosen on the song screen replaces the
        // old one.
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(loader.selectedSong.path);
            mediaPlayer.setLooping(true);
            // Prepared synchronously so getDuration is known here; a song duration of 0 is filled
            // in from the file.
            mediaPlayer.prepare();
            if (loader.selectedSong.duration == 0) {
                loader.selectedSong.duration = mediaPlayer.getDuration();
            }
            player = mediaPlayer;
            // When the screen is not resumed yet, onResume starts the player later.
            if (resumed) {
                player.start();
            }
        } catch (Exception e) {
            // On failure player stays null and the preview runs without sound.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen restarts the slideshow at its first frame.
        frameIndex = 0;
        if (requestCode == REQUEST_SONG) {
            if (resultCode == RESULT_OK) {
                // A cancelled song screen keeps the current player.
                preparePlayer();
            }
        } else {
            // Swap and Add stopped the rendering; it goes on from the first changed photo.
            startRender();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Posted at once, so the first frame shows without waiting a full step.
        handler.post(tick);
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(tick);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Cd_Loader_Index_01.stopProcessing = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Released here rather than in onPause, so the prepared player is reused when the screen
        // comes back.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /** Copies the bundled song to temp/temp.mp3 and selects it, as the photo editor does. */
    public final class SongCopyThread extends Thread {
        @Override
        public void run() {
            try {
                AppFolders.getTempFolder(CD_Video_Act_Previews.this).mkdirs();
                File file = new File(AppFolders.getTempFolder(CD_Video_Act_Previews.this), "temp.mp3");
                try (InputStream in = getResources().openRawResource(R.raw.many_many);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte blocks until read returns -1 at the end of the stream;
                    // try-with-resources closes both streams even on error.
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
                SongItem song = new SongItem();
                song.path = file.getAbsolutePath();
                song.displayName = "many_many";
                loader.selectSong(song);
                // Back on the UI thread, since preparePlayer replaces the player field that the
                // tick and the lifecycle methods use.
                runOnUiThread(CD_Video_Act_Previews.this::preparePlayer);
            } catch (Exception e) {
                // A failed copy leaves no song selected and no player, so the preview stays
                // silent.
                e.printStackTrace();
            }
        }
    }
}
