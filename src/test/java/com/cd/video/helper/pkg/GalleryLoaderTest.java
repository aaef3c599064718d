/*
 * Exercises Cd_Loader_Index_01 under Robolectric against a provider registered under the "media"
 * authority that returns fixed image rows. The first test covers grouping by folder and selection
 * counts. The counts must survive a reload, single removals, out-of-range removals and a reset.
 * The second test checks that the static ad helper still calls its callback when no interstitial
 * is filled.
 */
package com.cd.video.helper.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.Arrays;

import model.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryLoaderTest {

    /** MediaStore's image table: path and folder name, newest first. */
    public static final class Images extends ContentProvider {
        /**
         * Two Camera rows are split by a Beach row, and the last row has a null bucket name while
         * its parent folder is Pics.
         */
        static final String[][] ROWS = {
                {"/sd/DCIM/Camera/a.jpg", "Camera"}, {"/sd/Beach/c.jpg", "Beach"},
                {"/sd/DCIM/Camera/b.jpg", "Camera"}, {"/sd/Pics/d.jpg", null}};

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored, and all four rows are returned every time.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
            for (String[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryGroupsByFolderAndSelectionCountsSurviveReloadAndRemoval() {
        // MediaStore content URIs use the "media" authority, so the loader's queries reach this
        // provider.
        Robolectric.setupContentProvider(Images.class, "media");
        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        loader.loadGallery();

        // A row without a bucket name is filed under its parent folder's name.
        assertEquals(Arrays.asList("Camera", "Beach", "Pics"), Arrays.asList(loader.imagesByFolder.keySet().toArray()));
        // Camera holds both a.jpg and b.jpg even though Beach lies between them, and folders keep
        // first-seen order. An unknown folder gives an empty list, not null.
        assertEquals(2, loader.getImagesByFolder("Camera").size());
        assertEquals(0, loader.getImagesByFolder("Nowhere").size());
        ImageData photo = loader.getImagesByFolder("Camera").get(0);
        // Within a folder, photos keep provider order.
        assertEquals("/sd/DCIM/Camera/a.jpg", photo.imagePath);

        // Picked twice, as the gallery grids do; a reload keeps the same object and its count.
        loader.selectedImages.add(photo);
        photo.selectCount++;
        loader.selectedImages.add(photo);
        photo.selectCount++;
        loader.loadGallery();
        // The reload must reuse the existing object for a known path, which is why the count of 2
        // is still visible through it.
        assertSame(photo, loader.getImagesByFolder("Camera").get(0));
        assertEquals(2, photo.selectCount);

        // Removing index 0 drops one of the two copies and lowers the shared count from 2 to 1.
        loader.removeSelectedImage(0);
        assertEquals(1, photo.selectCount);
        // Index 5 with one item left is ignored instead of throwing.
        loader.removeSelectedImage(5);
        assertEquals(1, loader.selectedImages.size());

        // The reset empties the selection and also zeroes the count on the photo object it held.
        loader.resetState();
        assertEquals(0, loader.selectedImages.size());
        assertEquals(0, photo.selectCount);
    }

    @Test
    public void interstitialWithoutFillLetsTheWaitingScreenGoOn() {
        boolean[] done = {false};
        // adHelper is static, so the callback set here stays on it.
        Cd_Loader_Index_01.adHelper.setCallback(() -> done[0] = true);
        Cd_Loader_Index_01.adHelper.loadAd();
        // Draining the main looper lets any queued ad-load result run before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
    }
}
