/*
 * Robolectric test of the album picker: folder choice, photo taps, the chosen-photo sliding panel,
 * clearing, and the single-pick return path. Photos go into temporary folders and are handed to
 * the shared loader instance. The test checks the loader's selectedFolder and selectedImages
 * alongside the views. The helpers wait with MakerHost.await for layout or thumbnails before
 * tapping. tapHeader sends a down/up pair into the sliding panel, so the panel's own touch
 * handling opens it.
 */
package com.prirara.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.AlbumAdapter.AlbumViewHolder;
import app.picker.FolderImageAdapter.FolderImageViewHolder;
import app.picker.FolderListAdapter.FolderViewHolder;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.View.VerticalSlidingPanel;

import host.MakerHost;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickerTest {
    /**
     * A fresh folder per test, removed by JUnit afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        // Waits up to 5000 ms until no layout is pending and the holder exists. Holders read
        // during a pending layout may be stale.
        MakerHost.await(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void tapPhoto(Launcher_Album1 album, int position) throws Exception {
        FolderImageViewHolder tile = (FolderImageViewHolder) row(album.folderRightList, position);
        // The tile is tapped only after its thumbnail loads, waiting up to 10000 ms.
        MakerHost.await(() -> tile.thumb.getDrawable() != null, 10000);
        tile.clickArea.performClick();
    }

    /** Taps the chosen panel's header, as a finger would, and lets the slide finish. */
    static void tapHeader(Launcher_Album1 album) {
        View header = album.findViewById(R.id.relHeader2);
        int[] at = new int[2], panel = new int[2];
        header.getLocationInWindow(at);
        album.slidingPanel.getLocationInWindow(panel);
        // Converts the header's window position into the panel's own coordinates, plus 5 px, which
        // lands just inside the header's corner. Header at (0,900) and panel at (0,100) give
        // (5,805).
        float x = at[0] - panel[0] + 5, y = at[1] - panel[1] + 5;
        long t = SystemClock.uptimeMillis();
        album.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP at the same spot 50 ms after DOWN makes a short tap rather than a drag.
        album.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time lets the slide animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void foldersPhotosChosenPanelClearAndPickReturnsImgUrl() throws Exception {
        File zoo = tmp.newFolder("Zoo"), beach = tmp.newFolder("beach");
        File giraffe = MakerHost.photo(zoo, "giraffe.png", Color.YELLOW, Color.YELLOW);
        // Zoo holds giraffe; beach holds sea and sand. The gallery is given all three.
        MakerHost.gallery(giraffe, MakerHost.photo(beach, "sea.png", Color.BLUE, Color.BLUE), MakerHost.photo(beach, "sand.png", Color.YELLOW, Color.BLUE));
        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        loader.loadGallery();

        // Opened from the preview, taps collect photos instead of returning the first one.
        Launcher_Album1 album = Robolectric.buildActivity(Launcher_Album1.class, new Intent().putExtra("extra_from_preview", true)).setup().get();
        // Folders sort ignoring case; the first starts out checked, and the grid shows its photos.
        assertEquals("beach", loader.selectedFolder);
        // beach sorts before Zoo ignoring case, so it is first and shows its two photos, while Zoo
        // sits at row 1.
        assertEquals(2, album.folderRightList.getAdapter().getItemCount());
        FolderViewHolder zooRow = (FolderViewHolder) row(album.folderLeftList, 1);
        assertEquals("Zoo", zooRow.title.getText().toString());
        zooRow.clickArea.performClick();
        assertEquals("Zoo", loader.selectedFolder);
        assertTrue(((FolderViewHolder) row(album.folderLeftList, 1)).checkBox.isChecked());
        assertEquals(1, album.folderRightList.getAdapter().getItemCount());
        // In editing mode, tapping the same photo twice adds two copies, and the tile's badge then
        // reads 2.
        tapPhoto(album, 0);
        tapPhoto(album, 0);
        assertEquals(2, loader.selectedImages.size());
        // The badge is read only after the grid finishes laying out again.
        MakerHost.await(() -> !album.folderRightList.isLayoutRequested(), 5000);
        assertEquals("2", ((FolderImageViewHolder) row(album.folderRightList, 0)).title.getText().toString());

        // The chosen panel opens on a tap of its header and lists just the chosen photos; back closes it.
        assertEquals(22, album.chosenAdapter.getItemCount());
        // Collapsed, the adapter reports 22 items for two chosen photos; expanded, it reports just
        // the two.
        tapHeader(album);
        assertEquals(VerticalSlidingPanel.SlideState.EXPANDED, album.slidingPanel.slideState);
        assertEquals(View.GONE, album.selectImageLayout.getVisibility());
        assertEquals(2, album.chosenAdapter.getItemCount());
        ((AlbumViewHolder) row(album.chooseList, 1)).removeButton.performClick();
        // Removing one of the two copies leaves a total of 1.
        assertEquals("1", ((TextView) album.findViewById(R.id.txtTotal)).getText().toString());
        album.onBackPressed();
        // Back collapses the panel instead of closing the screen; the idle lets the slide finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(VerticalSlidingPanel.SlideState.COLLAPSED, album.slidingPanel.slideState);
        assertEquals(View.VISIBLE, album.selectImageLayout.getVisibility());
        // Clear empties the selection and sets the total to 0.
        album.clearButton.performClick();
        assertEquals(0, loader.selectedImages.size());
        assertEquals("0", ((TextView) album.findViewById(R.id.txtTotal)).getText().toString());

        // Opened from a maker slot, the first tap returns that photo.
        Launcher_Album1 pick = Robolectric.buildActivity(Launcher_Album1.class).setup().get();
        // Row 1 is Zoo again. Tapping its clickable view switches the grid to giraffe.
        row(pick.folderLeftList, 1).itemView.findViewById(R.id.clickableView).performClick();
        tapPhoto(pick, 0);
        // -1 is RESULT_OK. In this mode the tap returns the photo's path as imgUrl and adds
        // nothing to selectedImages.
        assertEquals(-1, shadowOf(pick).getResultCode());
        assertEquals(giraffe.getPath(), shadowOf(pick).getResultIntent().getStringExtra("imgUrl"));
        assertTrue(pick.isFinishing());
        assertEquals(0, loader.selectedImages.size());
    }
}
