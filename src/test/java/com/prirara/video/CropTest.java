package com.prirara.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.prirara.video.ActivityPKG.crop.Launcher_Crop;

import host.MakerHost;

import java.io.File;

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
public class CropTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static Bitmap done(Launcher_Crop crop) throws InterruptedException {
        crop.findViewById(R.id.btnDone).performClick();
        // The crop is saved by a task under its progress dialog, then the screen closes once.
        assertTrue(crop.progressDialog.isShowing() && !crop.isFinishing());
        MakerHost.await(crop::isFinishing, 10000);
        assertFalse(crop.progressDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String saved = shadowOf(crop).getResultIntent().getStringExtra("cropUrl");
        assertTrue(saved.endsWith("image3.png"));
        return BitmapFactory.decodeFile(saved);
    }

    @Test
    public void cropOrFullImageOverBlurSavesPngOfTemplateImageSize() throws Exception {
        // Slot 3 of a template whose images are 200 x 200; the photo is 300 x 200, red | blue.
        Cd_Loader_Index_01.instance.videoWidth = 200;
        Cd_Loader_Index_01.instance.videoHeight = 200;
        Launcher_Maker.selectedPosition = 3;
        Intent open = new Intent().putExtra("mUrl", Uri.parse(MakerHost.photo(tmp.getRoot(), "p.png", Color.RED, Color.BLUE).getPath()));

        // Crop mode: the square frame takes the middle of the photo, half red, half blue.
        Bitmap cropped = done(Robolectric.buildActivity(Launcher_Crop.class, open).setup().get());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(20, 100));
        assertEquals(Color.BLUE, cropped.getPixel(180, 100));

        // Full image: the whole photo fitted in the square, over a blurred copy filling the bands.
        Launcher_Crop crop = Robolectric.buildActivity(Launcher_Crop.class, open).setup().get();
        crop.findViewById(R.id.txtFullImg).performClick();
        SeekBar blur = crop.findViewById(R.id.seekBlur1);
        assertEquals(View.VISIBLE, blur.getVisibility());
        blur.setProgress(25);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        MakerHost.await(() -> !crop.findViewById(R.id.frameMain1).isLayoutRequested(), 5000);
        Bitmap full = done(crop);
        assertEquals(200, full.getWidth());
        assertEquals(Color.RED, full.getPixel(5, 100));
        assertEquals(Color.BLUE, full.getPixel(195, 100));
        // In the top band, 10 px right of the red | blue edge, blur has carried red over.
        int band = full.getPixel(110, 8);
        assertTrue(Integer.toHexString(band), Color.red(band) > 20 && Color.blue(band) > 100);
        assertFalse(band == Color.BLUE);
    }
}
