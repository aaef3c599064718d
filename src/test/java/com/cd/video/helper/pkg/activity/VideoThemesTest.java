/*
 * Robolectric tests that drive the photo picker, the preview, the swap grid and the save screen as
 * a user would. Between screens they check the selection state kept on the application object:
 * selectedImages, minChangedPosition and isSwapping. The helpers step the paused main looper, poll
 * until grid thumbnails load, send raw touch events, and read a video frame's colour through an
 * external ffmpeg process. The first test covers the whole path: pick six photos, drag the last
 * onto the first, save, then inspect the output file with ffprobe and ffmpeg. The other tests
 * check tap counting, the selected strip's filler cells, and the swap callbacks called directly.
 */
package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.gallery.MainAdapter;
import host.GalleryHost;
import model.ImageData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoThemesTest {
    /**
     * The application Robolectric created for this test, cast to the app's own class so the tests
     * can seed and read its selection fields.
     */
    Cd_Loader_Index_01 app = (Cd_Loader_Index_01) RuntimeEnvironment.getApplication();

    static void idle(int ms) {
        // Robolectric's paused main looper runs posted and delayed tasks only when told to. This
        // moves its clock forward by ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (main looper running) until the photo grid's thumbnails are loaded. */
    static void waitForThumbnails(RecyclerView grid) throws Exception {
        // Polls up to 200 times. Each round adds 20 ms of looper time and 20 ms of real sleep,
        // because idle alone never gives real threads time to run. If the thumbnails never load,
        // the method returns without failing and the later assertions fail instead.
        for (int i = 0; i < 200; i++) {
            idle(20);
            // An empty grid counts as not loaded. The wait ends only when at least one child
            // exists and every attached child's thumbnail has a drawable.
            boolean all = grid.getChildCount() > 0;
            for (int c = 0; c < grid.getChildCount(); c++) {
                all &= ((MainAdapter.MainViewHolder) grid.getChildViewHolder(grid.getChildAt(c))).thumbnail.getDrawable() != null;
            }
            if (all) return;
            Thread.sleep(20);
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, so a long press is made by advancing the looper
        // between ACTION_DOWN and the next event, not by the event's own times.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The mean colour of the video's frame at the given second. */
    static int colorAt(String video, double second) throws Exception {
        // Seeks to the given second, decodes one frame, and scales it to 1x1 so the single pixel
        // is the frame's average. That pixel is written to stdout as three raw RGB bytes. ffmpeg
        // must be on the PATH.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", video,
                "-frames:v", "1", "-s", "1x1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        // Masking with 255 turns Java's signed bytes back into 0..255; for example, byte -1
        // becomes 255.
        return Color.rgb(rgb[0] & 255, rgb[1] & 255, rgb[2] & 255);
    }

    static boolean near(int expected, int actual) {
        // Every channel must differ by less than 40. Against GREEN (0,255,0), the colour
        // (30,230,10) passes but (45,255,0) fails. This allows for the colour shift that encoding
        // and scaling cause.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void pickReorderAndSaveGivesVideoStartingWithMovedPhoto() throws Exception {
        GalleryHost.install();
        host.PlayerDurations.install();
        File trip = new File(app.getCacheDir(), "Trip");
        // One solid colour per photo p0..p3, so a frame's colour shows which photo it came from.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            GalleryHost.photo(trip, "p" + i + ".jpg", colors[i]);
        }
        CD_Select_Pics pick = Robolectric.buildActivity(CD_Select_Pics.class).setup().get();
        RecyclerView grid = pick.findViewById(R.id.rv_photos);
        waitForThumbnails(grid);
        // red, green, blue, yellow, then red and green again
        for (int i : new int[]{0, 1, 2, 3, 0, 1}) {
            // Tapping a photo that is already chosen adds another copy, so six taps over four
            // photos give "6 selected".
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mviews1).performClick();
            idle(20);
        }
        assertEquals("6 selected", ((TextView) pick.findViewById(R.id.txt_select_count)).getText().toString());
        pick.findViewById(R.id.btn_select_done).performClick();
        // Robolectric never starts activities on its own, so each started intent is read back and
        // built into the next screen by hand.
        Intent next = shadowOf(pick).getNextStartedActivity();
        CD_Video_Act_Previews preview = Robolectric.buildActivity(CD_Video_Act_Previews.class, next).setup().get();

        preview.findViewById(R.id.btn_preview_swap).performClick();
        Intent swapIntent = shadowOf(preview).getNextStartedActivity();
        CD_Video_Act_Swapping_Picture swap = Robolectric.buildActivity(CD_Video_Act_Swapping_Picture.class, swapIntent).setup().get();
        RecyclerView cells = swap.findViewById(R.id.gridview_saved_creation);
        // Lets the swap grid lay out before cell positions are read.
        idle(100);
        // long press on the last cell, drag it onto the first, release
        View last = cells.findViewHolderForAdapterPosition(5).itemView;
        // The centre of the sixth cell. getLeft and getTop are relative to the grid, which is the
        // space the grid's touch events use.
        float x = last.getLeft() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        touch(cells, MotionEvent.ACTION_DOWN, x, y);
        // 1000 ms of looper time passes the long-press timeout, so the held finger starts a drag.
        idle(1000);
        // a little past the first cell's centre, so the dragged cell's corner passes the first's
        float toX = last.getWidth() / 2f - 20, toY = last.getHeight() / 2f - 20;
        for (int step = 1; step <= 30; step++) {
            // f grows by 1/20 each step and stops at 1. Steps 1 to 20 move the finger in a
            // straight line to the target, and steps 21 to 30 hold it there; step 10 is halfway.
            float f = Math.min(1, step / 20f);
            touch(cells, MotionEvent.ACTION_MOVE, x + (toX - x) * f, y + (toY - y) * f);
            // the drag scrolls each frame while the cell is past the grid's top: run a few frames
            for (int t = 0; t < 10; t++) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        touch(cells, MotionEvent.ACTION_UP, toX, toY);
        // Gives the drop time to settle so the new order reaches app.selectedImages.
        idle(500);
        ArrayList<String> order = new ArrayList<>();
        for (ImageData d : app.selectedImages) order.add(new File(d.imagePath).getName());
        // p0 p1 p2 p3 p0 p1 becomes p1 p0 p1 p2 p3 p0: the last cell now leads and the rest shift
        // down by one. minChangedPosition 0 records that the change reaches the first slot.
        assertEquals(Arrays.asList("p1.jpg", "p0.jpg", "p1.jpg", "p2.jpg", "p3.jpg", "p0.jpg"), order);
        assertEquals(0, app.minChangedPosition);

        swap.findViewById(R.id.img_saved_creation).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(swap).getResultCode());
        // The swap screen's result is handed to the preview by hand, as Robolectric does not
        // deliver it.
        shadowOf(preview).receiveResult(swapIntent, Activity.RESULT_OK, null);
        // Polls in real time, up to 200 × 20 ms, until the application's selectedSong is set. The
        // looper is not advanced here.
        for (int i = 0; i < 200 && app.selectedSong == null; i++) Thread.sleep(20);
        host.ServiceHost.runStarted(app);

        preview.findViewById(R.id.btn_preview_save).performClick();
        VideoScreenShowDwn save = Robolectric.buildActivity(VideoScreenShowDwn.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        Intent share = null;
        // Up to 1500 rounds of 20 ms sleep plus 20 ms of looper time, about 30 s of wall time. The
        // loop ends once the save screen starts another activity.
        for (int i = 0; i < 1500 && share == null; i++) {
            Thread.sleep(20);
            idle(20);
            share = shadowOf(save).getNextStartedActivity();
        }
        assertEquals(" 100%", ((TextView) save.findViewById(R.id.tv_percentage)).getText().toString());
        assertEquals(CD_Act_Share.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved file's path in EXTRA_TEXT, and the next assertion
        // expects it in AppFolders.outputFolder.
        String video = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(AppFolders.outputFolder, new File(video).getParentFile());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video).start();
        // ffprobe prints one codec type per line. The file must hold one video stream followed by
        // one audio stream.
        assertEquals("video\naudio", new String(probe.getInputStream().readAllBytes()).trim());
        // Green at 1 s and red at 3 s match the first two entries of the reordered list, p1 then
        // p0.
        assertTrue(near(Color.GREEN, colorAt(video, 1.0)));
        assertTrue(near(Color.RED, colorAt(video, 3.0)));
    }

    static TextView badge(RecyclerView grid, int position) {
        // The count label on a grid tile. The tests read it as how many copies of that photo are
        // chosen, and it is empty when there are none.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textviews3);
    }

    @Test
    public void tapsCountCopiesStripRemovesAndUnreadablePhotoIsRefused() throws Exception {
        GalleryHost.install();
        File trip = new File(app.getCacheDir(), "Trip");
        GalleryHost.photo(trip, "a.jpg", Color.RED);
        GalleryHost.photo(trip, "b.jpg", Color.BLUE);
        File bad = new File(trip, "bad.jpg");
        // Three bytes that are not an image. Registering the file with the media store below makes
        // the picker list it anyway.
        java.nio.file.Files.write(bad.toPath(), new byte[]{1, 2, 3});
        GalleryHost.photo(new File(app.getCacheDir(), "Home"), "c.jpg", Color.GREEN);
        host.MediaStoreHost.addImage(app, bad);
        // extra_from_preview puts the picker in editing mode, where done returns a result instead
        // of opening the preview.
        CD_Select_Pics pick = Robolectric.buildActivity(CD_Select_Pics.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        RecyclerView grid = pick.findViewById(R.id.rv_photos), strip = pick.findViewById(R.id.rv_selected);
        waitForThumbnails(grid);
        // Taps a twice, b once, then the unreadable file. The last tap is refused with a toast, so
        // only three photos are chosen.
        for (int i : new int[]{0, 0, 1, 2}) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mviews1).performClick();
            idle(20);
        }
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", badge(grid, 0).getText().toString());
        assertEquals("1", badge(grid, 1).getText().toString());
        assertEquals("", badge(grid, 2).getText().toString());
        assertEquals("3 selected", ((TextView) pick.findViewById(R.id.txt_select_count)).getText().toString());
        // editing keeps at least three: no remove buttons yet
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageviews2).getVisibility());

        RecyclerView folders = pick.findViewById(R.id.rv_folders);
        // Row 1 of the folder list switches the grid to Home, whose only photo, c.jpg, is tapped
        // next and appended as the fourth choice.
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(20);
        waitForThumbnails(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mviews1).performClick();
        idle(20);
        assertEquals("c.jpg", new File(app.selectedImages.get(3).imagePath).getName());
        // With four chosen, the remove button is shown. Removing the first strip cell drops one
        // copy of a.jpg, so a's selectCount goes from 2 to 1 and the change starts at slot 0.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageviews2).performClick();
        idle(20);
        assertEquals(3, app.selectedImages.size());
        assertEquals(1, app.getImagesByFolder("Trip").get(0).selectCount);
        assertEquals(0, app.minChangedPosition);

        pick.findViewById(R.id.btn_select_done).performClick();
        // In editing mode, done sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void stripFillsWithInvisibleCellsUntilComplete() {
        for (int i = 0; i < 2; i++) {
            // Two blank entries, enough to check the strip's padding without any real files.
            app.selectedImages.add(new ImageData());
        }
        CD_Select_Pics pick = Robolectric.buildActivity(CD_Select_Pics.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        RecyclerView strip = pick.findViewById(R.id.rv_selected);
        idle(20);
        // Two chosen images give 22 items: the two real cells, then 20 filler cells that are laid
        // out but invisible.
        assertEquals(22, pick.selectedAdapter.getItemCount());
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        assertEquals(View.INVISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.getVisibility());
        pick.selectedAdapter.isComplete = true;
        // Once isComplete is set, only the real items are counted, and position 2 reports view
        // type 0.
        assertEquals(2, pick.selectedAdapter.getItemCount());
        assertEquals(0, pick.selectedAdapter.getItemViewType(2));
    }

    @Test
    public void swapMovesKeepTheLowestChangedPositionAndBackOpensThePreview() {
        for (String name : new String[]{"a", "b", "c", "d"}) {
            ImageData image = new ImageData();
            image.imagePath = name;
            app.selectedImages.add(image);
        }
        // Starts above 0 so the test can see which moves lower it.
        app.minChangedPosition = 2;
        // Reset so that a true value later can only come from this test's moves.
        Cd_Loader_Index_01.imagesReordered = false;
        CD_Video_Act_Swapping_Picture swap = Robolectric.buildActivity(CD_Video_Act_Swapping_Picture.class).setup().get();
        RecyclerView cells = swap.findViewById(R.id.gridview_saved_creation);
        idle(20);
        assertTrue(app.isSwapping);
        // Moving cell 3 onto 2 gives a b d c. Nothing below position 2 changed, so the minimum
        // stays 2.
        swap.itemTouchCallback.onMoved(cells, cells.findViewHolderForAdapterPosition(3), 3, cells.findViewHolderForAdapterPosition(2), 2, 0, 0);
        idle(20);
        assertEquals(2, app.minChangedPosition);
        // Moving cell 1 onto 0 gives b a d c and lowers the minimum to 0.
        swap.itemTouchCallback.onMoved(cells, cells.findViewHolderForAdapterPosition(1), 1, cells.findViewHolderForAdapterPosition(0), 0, 0, 0);
        // A null holder ends the drag, as ItemTouchHelper does on release. The checks after it
        // expect the reorder flag set and the cells numbered from 1.
        swap.itemTouchCallback.onSelectedChanged(null, 0);
        idle(20);
        ArrayList<String> order = new ArrayList<>();
        for (ImageData d : app.selectedImages) order.add(d.imagePath);
        assertEquals(Arrays.asList("b", "a", "d", "c"), order);
        assertEquals(0, app.minChangedPosition);
        assertTrue(Cd_Loader_Index_01.imagesReordered);
        assertEquals("1", ((TextView) cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_swap_number)).getText().toString());

        swap.findViewById(R.id.img_saved_creation).performClick();
        Intent next = shadowOf(swap).getNextStartedActivity();
        assertEquals(CD_Video_Act_Previews.class.getName(), next.getComponent().getClassName());
        // The preview is opened with exactly CLEAR_TASK and CLEAR_TOP. leaving the swap screen
        // clears isSwapping.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(!app.isSwapping && swap.isFinishing());

        // Back closes the screen, and it is no longer marked as swapping either.
        CD_Video_Act_Swapping_Picture again = Robolectric.buildActivity(CD_Video_Act_Swapping_Picture.class).setup().get();
        again.onBackPressed();
        assertTrue(!app.isSwapping && again.isFinishing());
    }
}
