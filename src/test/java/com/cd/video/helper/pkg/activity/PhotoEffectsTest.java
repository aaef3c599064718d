/*
 * Exercises the single-photo effects editor CD_Act_on_PhotoEffects end to end. openEditor prepares
 * what the home screen and crop step would leave, theme6 unpacked into the theme folder and a
 * 480x480 JPEG in the cache, then builds the editor and waits for the shared loader to hold a
 * song. Tests read and set the loader's public fields (song, images, theme folder, slide duration,
 * flags) alongside the editor's views and drive the main looper by hand. Export tests run ffmpeg
 * through the editor and measure the result with the external ffprobe tool.
 */
package com.cd.video.helper.pkg.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.service.EffectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import host.PlayerDurations;
import host.ServiceHost;
import model.ImageData;
import model.SongItem;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoEffectsTest {
    Application app;
    /**
     * The loader the editor reads its song, images and theme from; tests set these fields directly
     * to steer it.
     */
    Cd_Loader_Index_01 loader;
    CD_Act_on_PhotoEffects editor;
    /**
     * Kept so tests can move the editor through later lifecycle steps such as pause, restart and
     * destroy.
     */
    org.robolectric.android.controller.ActivityController<CD_Act_on_PhotoEffects> controller;

    /** The home screen's theme unpack, a 480x480 photo as the crop leaves it, and the editor on it. */
    @Before
    public void openEditor() throws Exception {
        PlayerDurations.install();
        app = RuntimeEnvironment.getApplication();
        loader = Cd_Loader_Index_01.instance;
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("video_upper_themes/theme6.zip"))) {
            // Each entry goes under theme6/ in the theme folder; parent directories are made first
            // because Files.copy does not create them.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(AppFolders.getThemeFolder(app), "theme6/" + entry.getName());
                file.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    // Without REPLACE_EXISTING, Files.copy throws if the target already exists, so
                    // this expects a theme folder with no earlier theme6 files.
                    Files.copy(zip, file.toPath());
                }
            }
        }
        // This name in the cache directory is passed to the editor as the strIMagePath extra.
        File photo = new File(app.getCacheDir(), "CropImage.jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        controller = Robolectric.buildActivity(CD_Act_on_PhotoEffects.class,
                new Intent(app, CD_Act_on_PhotoEffects.class).putExtra("strIMagePath", photo.getPath())).setup();
        editor = controller.get();
        // The bundled song is copied on a thread; its prepared event then arrives on the main looper.
        for (int i = 0; i < 250 && loader.selectedSong == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void save(int lengthId) {
        // Save opens a length dialog; the id of the length view clicked picks the export length.
        shadowOf(editor).clickMenuItem(R.id.saves);
        ShadowDialog.getLatestDialog().findViewById(lengthId).performClick();
    }

    /** Idles the main looper until the export's progress view is gone again. */
    void awaitExportEnd() throws InterruptedException {
        // A visibility of 0 is View.VISIBLE; the loop gives up after 1200 rounds of 50 ms (60 s),
        // so a stuck export fails on later assertions instead of hanging.
        for (int i = 0; i < 1200 && editor.progressLayout.getVisibility() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    List<String> audioList() throws Exception {
        // The export writes one line per repeat of the song, in the form "file '<path>'", which is
        // the list format ffmpeg's concat input reads.
        return Files.readAllLines(new File(AppFolders.getTextFolder(app), "audio.txt").toPath());
    }

    static double probeSeconds(String path) throws Exception {
        // csv=p=0 leaves only the duration in seconds on standard output, so the trimmed text
        // parses directly as a double.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
        return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void saveSmallWritesFifteenSecondVideoAndOpensShare() throws Exception {
        // Runs the effect service the editor started, so its frames exist before the export; the
        // next line checks it marked itself complete.
        ServiceHost.runStarted(app);
        assertTrue(EffectService.isCompleted);
        save(R.id.txt_video_length_small);
        // The progress view becomes visible (0) as soon as a length is chosen.
        assertEquals(0, editor.progressLayout.getVisibility());
        awaitExportEnd();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(CD_Act_Share.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppFolders.outputFolder, video.getParentFile());
        assertTrue(video.getName().matches("SinglePhoto_.*\\.mp4"));
        // The small length is 15 s; the 0.2 s tolerance allows for the container's rounding of the
        // measured length.
        assertEquals(15.0, probeSeconds(video.getPath()), 0.2);
        // Once the export ends, the editor layout is visible again alongside the opened share
        // screen.
        assertEquals(0, editor.editorLayout.getVisibility());
    }

    @Test
    public void audioListRepeatsSongUntilVideoIsCoveredAndFailedRunShowsMessage() throws Exception {
        SongItem missing = new SongItem();
        missing.path = new File(app.getCacheDir(), "gone.mp3").getPath();
        missing.duration = 6000;
        // A 6000 ms song whose file does not exist, so the list has a known length to repeat and
        // the ffmpeg run fails.
        loader.selectSong(missing);
        save(R.id.txt_video_length_small);
        // 15 s of video: 0, 6 and 12 s are short of it, 18 s covers it.
        assertEquals(4, audioList().size());
        assertEquals("file '" + missing.path + "'", audioList().get(0));
        awaitExportEnd();
        // ffmpeg cannot read the missing file, so a toast is shown, the editor returns and no
        // share screen is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video could not be saved"));
        assertEquals(0, editor.editorLayout.getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Medium (29 s) with a song of no known length: the list stops at its 102-line cap.
        missing.duration = 0;
        save(R.id.txt_video_length_medium);
        assertEquals(29.0F, editor.videoDuration, 0);
        assertEquals(102, audioList().size());
        awaitExportEnd();

        // No song at all: the export stops before ffmpeg and the editor comes back with a message.
        loader.selectSong(null);
        // Reset so the check below sees only this save's toast, not the earlier failure's.
        ShadowToast.reset();
        save(R.id.txt_video_length_small);
        assertEquals(0, editor.editorLayout.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video could not be saved"));
    }

    @Test
    public void slideAndTimeLabelsFollowThemeFramesAndChosenDuration() throws Exception {
        // theme6: six frames, 30 ticks a slide, 2.0 s slides; one tick each 100 ms moves one frame.
        assertEquals(150, editor.seekBar.getMax());
        int frame = editor.frameIndex;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms of idling runs one tick, advancing frameIndex by one and wrapping modulo six.
        assertEquals((frame + 1) % 6, editor.frameIndex);
        assertEquals("00:10", editor.txtEndTime.getText().toString());
        // A 46-frame theme appears; the effect list shows it when the editor comes back, and a tap applies it.
        File frames = new File(AppFolders.getThemeFolder(app), "theme7/image");
        frames.mkdirs();
        Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 46; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(frames, "d" + i + ".png"))) {
                dot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The full pause-to-resume cycle is what makes the editor pick up theme7, which then sits
        // at position 1 in the effect list.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        editor.effectRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The loader keeps the theme's directory with a trailing slash, not the image folder
        // itself.
        assertEquals(frames.getParent() + "/", loader.themeFolder);
        assertEquals(46, editor.framePaths.size());

        editor.findViewById(R.id.photo_editor_button_add_time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // State 3 is BottomSheetBehavior.STATE_EXPANDED; 500 ms of idling lets the sheet settle
        // while the slideshow is hidden.
        assertEquals(3, editor.bottomSheetBehavior.getState());
        assertTrue(editor.slideshow.isHidden);
        // Child 4 of the duration list is the 3.0 s entry.
        CheckedTextView threeSeconds = (CheckedTextView) editor.durationRecycler.getChildAt(4);
        assertEquals("3.0 Second", threeSeconds.getText().toString());
        threeSeconds.performClick();
        assertEquals(3.0F, loader.slideDuration, 0);
        // 45 slides of 3.0 s.
        assertEquals("02:15", editor.txtEndTime.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The checked mark appears only after a further looper pass, hence this idle.
        assertTrue(((CheckedTextView) editor.durationRecycler.getChildAt(4)).isChecked());

        // One tick from 44: 45 ticks are 1.5 slides, 4.5 s.
        editor.frameIndex = 44;
        editor.updateFrame();
        assertEquals(45, editor.frameIndex);
        assertEquals(45, editor.seekBar.getProgress());
        // 45 ticks / 30 = 1.5 slides × 3.0 s = 4.5 s, shown as "00:04", so the label drops the
        // fraction of a second.
        assertEquals("00:04", editor.txtStartTime.getText().toString());
    }

    @Test
    public void photoStripDragMovesSelectionAndKeepsFirstChange() {
        // Eight images cycling through the six theme frames give positions 5 and 7 to drag from;
        // framePaths holds untyped entries, hence the cast.
        for (int i = 0; i < 8; i++) {
            ImageData image = new ImageData();
            image.imagePath = (String) editor.framePaths.get(i % 6);
            loader.selectedImages.add(image);
        }
        ImageData fifth = loader.selectedImages.get(5);
        editor.imageAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = editor.imageRecycler;
        drag(strip, 5, 2);
        assertEquals(fifth, loader.selectedImages.get(2));
        // minChangedPosition keeps the lowest position a drag has touched; the later 7 to 4 drag
        // leaves it at 2 because 4 is higher.
        assertEquals(2, loader.minChangedPosition);
        drag(strip, 7, 4);
        assertEquals(2, loader.minChangedPosition);
    }

    void drag(RecyclerView strip, int from, int to) {
        // Scrolling and idling make the rows near the source laid out, so their view holders can
        // be found.
        strip.scrollToPosition(from);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder source = strip.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder target = strip.findViewHolderForAdapterPosition(to);
        // Calls the touch callback directly instead of simulating a drag: the flags must allow
        // movement, onMove must accept the swap, and onMoved follows as the drag helper would call
        // it.
        assertTrue(editor.touchCallback.getMovementFlags(strip, source) != 0 && editor.touchCallback.onMove(strip, source, target));
        editor.touchCallback.onMoved(strip, source, from, target, to, 0, 0);
    }

    @Test
    public void pickerResultsRestartEffectsAsTheirBranchesSay() throws Exception {
        ServiceHost.runStarted(app);
        // 102 with a different selection: the service is stopped, then started again a second later.
        editor.findViewById(R.id.photo_editor_button_add_images).performClick();
        // Opening the image picker sets the static stopProcessing flag before any result arrives.
        assertTrue(Cd_Loader_Index_01.stopProcessing);
        // receiveResult answers the recorded request with RESULT_OK, so the editor sees request
        // code 102.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());
        // The restart is posted one second later, so it appears only after 1000 ms of idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("theme6", restart.getStringExtra("selected_theme"));
        assertEquals(false, Cd_Loader_Index_01.stopProcessing);

        // 102 with the same pictures: restarted only when the last run had completed.
        for (Object path : editor.framePaths) {
            ImageData image = new ImageData();
            image.imagePath = (String) path;
            loader.selectedImages.add(image);
        }
        EffectService.isCompleted = false;
        // Cleared so the assertions below see only services this round starts.
        shadowOf(app).clearStartedServices();
        editor.findViewById(R.id.photo_editor_button_add_images).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertNull(shadowOf(app).getNextStoppedService());
        // With the same selection and isCompleted false, neither a stop nor a start follows.
        assertNull(shadowOf(app).getNextStartedService());

        // 103: the service is not running, so it is started; playback is back at frame 0.
        editor.frameIndex = 12;
        // Delete images leads to request 103, and editing mode is on while that screen is open.
        editor.findViewById(R.id.photo_editor_button_delete_images).performClick();
        assertTrue(loader.isEditing);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(false, loader.isEditing);
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(0, editor.frameIndex);
        // Integer.MAX_VALUE marks that no position has changed since the reset.
        assertEquals(Integer.MAX_VALUE, loader.minChangedPosition);

        // 101: the picked song's player takes the old one's place, which is released; so is it at destroy.
        MediaPlayer old = editor.mediaPlayer;
        // The music item leads to request 101; its result replaces the player.
        shadowOf(editor).clickMenuItem(R.id.musics);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        controller.pause().stop().destroy();
        // After destroy the current player has reached END too.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(editor.mediaPlayer).getState());
    }
}
