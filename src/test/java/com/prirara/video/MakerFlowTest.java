/*
 * Robolectric tests run the maker screen on a template unpacked from the template server's site,
 * with MakerHost supplying MediaStore photos and running ffmpeg and ffprobe on the host. One test
 * fills every slot through the album picker and crop screen, exports, and follows the share
 * button. Another checks that a picked song replaces the template's music, that arguments split on
 * spaces, and that a failed run is reported. Native graphics mode gives bitmaps real pixels for
 * cropping and encoding.
 */
package com.prirara.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.FolderImageAdapter.FolderImageViewHolder;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Act_Share;
import com.cd.video.helper.pkg.activity.CD_Act_Song;
import com.prirara.video.ActivityPKG.crop.Launcher_Crop;

import host.MakerHost;

import java.io.File;
import java.nio.file.Files;

import model.SongItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import storage.AppFolders;
import util.TextFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerFlowTest {
    /**
     * Holds the templates and photos each test makes; the rule deletes it after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The template unpacked as the preview screen leaves it, and the maker opened on it. */
    Launcher_Maker openMaker(File template) throws Exception {
        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        // These are the loader fields the preview screen sets; two slots to match the hearts
        // template.
        loader.templateDir = template.getPath();
        loader.videoUrl = new File(template, "bg.mp4").getPath();
        loader.imageCount = 2;
        Launcher_Maker maker = Robolectric.buildActivity(Launcher_Maker.class).setup().get();
        // fillSlot finds slots by adapter position, so both slot views must be laid out first.
        MakerHost.await(() -> maker.mAdapter != null && maker.mRecyclerView.getChildCount() == 2, 10000);
        return maker;
    }

    /** Taps the slot, picks the photo in the album picker, and crops it (or backs out of the crop). */
    static void fillSlot(Launcher_Maker maker, int slot, int photo, boolean backFromCrop) throws Exception {
        ShadowActivity shadow = shadowOf(maker);
        RecyclerView slots = maker.mRecyclerView;
        // findViewHolderForAdapterPosition gives null while a layout is pending, so the test waits
        // it out.
        MakerHost.await(() -> !slots.isLayoutRequested(), 5000);
        slots.findViewHolderForAdapterPosition(slot).itemView.performClick();
        // The slot tap starts the album for a result, and the test builds that album from the same
        // intent.
        Intent toAlbum = shadow.getNextStartedActivityForResult().intent;
        Launcher_Album1 album = Robolectric.buildActivity(Launcher_Album1.class, toAlbum).setup().get();
        FolderImageViewHolder tile = (FolderImageViewHolder) album.folderRightList.findViewHolderForAdapterPosition(photo);
        MakerHost.await(() -> tile.thumb.getDrawable() != null, 10000);
        tile.clickArea.performClick();
        // Robolectric does not deliver results, so the album's result is handed to the maker by
        // hand, and the maker then starts the crop screen.
        shadow.receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Intent toCrop = shadow.getNextStartedActivityForResult().intent;
        Launcher_Crop crop = Robolectric.buildActivity(Launcher_Crop.class, toCrop).setup().get();
        if (backFromCrop) {
            crop.onBackPressed();
        } else {
            crop.findViewById(R.id.btnDone).performClick();
            // Done crops in the background, so the test waits until the crop screen finishes and
            // its result is set.
            MakerHost.await(crop::isFinishing, 10000);
        }
        shadow.receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void everySlotFilledThroughAlbumAndCropThenCreateExportsTheVideo() throws Exception {
        File template = MakerHost.template("hearts", tmp.newFolder("hearts"));
        File camera = tmp.newFolder("Camera");
        MakerHost.gallery(MakerHost.photo(camera, "red.png", Color.RED, Color.RED), MakerHost.photo(camera, "blue.png", Color.BLUE, Color.BLUE));
        // The loader reads the gallery before the maker opens, so the album lists the red and blue
        // photos.
        Cd_Loader_Index_01.instance.loadGallery();
        Launcher_Maker maker = openMaker(template);
        assertEquals("This requires 2 images", ((TextView) maker.findViewById(R.id.txtTotals)).getText().toString());

        // Backing out of the crop leaves the slot empty, and Create then refuses.
        fillSlot(maker, 0, 0, true);
        // An empty string marks a slot with no cropped photo.
        assertEquals("", maker.croppedPaths.get(0));
        maker.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals("Please select all image first!", ShadowToast.getTextOfLatestToast());

        fillSlot(maker, 0, 0, false);
        fillSlot(maker, 1, 1, false);
        // The cropped file is named by slot index: slot 1 gives image1.png.
        assertTrue(maker.croppedPaths.get(1).endsWith("image1.png"));

        maker.findViewById(R.id.btnCreateVideo).performClick();
        // Export runs in the background; the congratulations dialog appears once it completes.
        MakerHost.await(() -> maker.congratsDialog != null, 60000);
        File video = new File(maker.outputPath);
        assertTrue(video.getName().matches("MagicVideo.*\\.mp4"));
        // The output must last as long as the template's background video, within 0.2 s.
        assertEquals(MakerHost.seconds(new File(template, "bg.mp4")), MakerHost.seconds(video), 0.2);
        assertEquals("100 %", maker.progressText.getText().toString());

        // Play opens the share screen with the output path in EXTRA_TEXT, and the maker finishes.
        maker.congratsDialog.findViewById(R.id.playVideoButton).performClick();
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(CD_Act_Share.class.getName(), share.getComponent().getClassName());
        assertEquals(maker.outputPath, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(maker.isFinishing());
    }

    @Test
    public void tokensExpandIntoFfmpegNames() {
        // Built without setup because only replaceTokens is used. Each brace token maps to an
        // ffmpeg word, e.g. {system} to "-filter_complex" and {pythonz} to "zoom", while plain
        // text such as "x" passes through.
        Launcher_Maker maker = Robolectric.buildActivity(Launcher_Maker.class).get();
        assertEquals("-filter_complex alphamerge overlay zoompan fade concat -map setsar filter_complex zoom fade alphamerge overlay x",
                maker.replaceTokens("{system} {systembeta} {logdash} {alphaversion} {scancode} {syscon} {dashcode} {sarlog} "
                        + "{pythoncomplex} {pythonz} {pythonf} {pythonmerge} {pythono} x"));
    }

    /**
     * The song tap opens the song picker; the song it picks is repeated in a concat list until it covers the template's length and takes
     * the place of the template's music ("c" entry 3 becomes entry 4). Arguments are joined and
     * split on spaces: "-r 10" becomes two arguments, a filter written with "; " stays one.
     */
    @Test
    public void pickedSongReplacesTemplateMusicAndEntriesSplitOnSpaces() throws Exception {
        File template = MakerHost.template("hearts", tmp.newFolder("hearts"));
        File log = new File(template, "system_log.json");
        JSONObject json = new JSONObject(TextFiles.read(log.getPath()));
        // Adds spaces inside the "b" filter, which must still reach ffmpeg as one argument.
        json.put("b", new JSONArray().put(json.getJSONArray("b").getString(0).replace(";", "; ")));
        // Entry 2 becomes "-r 10" and entry 3 is dropped, so "-r" and "10" must split into two
        // arguments.
        json.getJSONArray("d").put(2, "-r 10").remove(3);
        Files.write(log.toPath(), json.toString().getBytes());
        Launcher_Maker maker = openMaker(template);
        File photos = tmp.newFolder("photos");
        for (int i = 0; i < 2; i++) {
            String photo = MakerHost.photo(photos, i + ".png", Color.RED, Color.GREEN).getPath();
            // Both slots are filled directly, as source and as cropped photo, skipping the album
            // and crop screens.
            maker.imagePaths.set(i, photo);
            maker.croppedPaths.set(i, photo);
        }

        File silence = new File(tmp.getRoot(), "silence.mp3");
        // A one-second silent mono MP3 from ffmpeg's anullsrc source.
        MakerHost.run("ffmpeg", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", "1", silence.getPath());
        SongItem song = new SongItem();
        song.path = silence.getPath();
        maker.findViewById(R.id.txtPreview).performClick();
        ShadowActivity.IntentForResult toSongs = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(CD_Act_Song.class.getName(), toSongs.intent.getComponent().getClassName());
        assertEquals(101, toSongs.requestCode);
        // The song picker's Save makes its clip the loader's song and answers OK. A song of no
        // known length stops at 102 lines.
        Cd_Loader_Index_01.instance.selectSong(song);
        // -1 is Activity.RESULT_OK.
        shadowOf(maker).receiveResult(toSongs.intent, -1, new Intent());
        assertEquals(102, Files.readAllLines(new File(AppFolders.getAudioListDir(maker), "audio.txt").toPath()).size());
        song.duration = 1000;
        maker.findViewById(R.id.txtPreview).performClick();
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivityForResult().intent, -1, new Intent());
        // 6 s of template ("d" entry 1) needs 7 one-second lines: i = 0 .. 6.
        assertEquals(7, Files.readAllLines(new File(AppFolders.getAudioListDir(maker), "audio.txt").toPath()).size());
        // The joined song is about seven copies of the one-second clip, within 0.3 s.
        assertEquals(7 * MakerHost.seconds(silence), MakerHost.seconds(maker.mp3File), 0.3);

        maker.findViewById(R.id.btnCreateVideo).performClick();
        MakerHost.await(() -> maker.congratsDialog != null, 60000);
        String out = maker.outputPath;
        // A 10/1 frame rate shows that "-r 10" reached ffmpeg as two arguments.
        assertEquals("10/1", MakerHost.run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=r_frame_rate", "-of", "csv=p=0", out).trim());
        String volume = MakerHost.run("ffmpeg", "-i", out, "-af", "volumedetect", "-f", "null", "-");
        // A maximum of -91 dB means the output carries the silent song, not the template's music.
        assertTrue(volume, volume.contains("max_volume: -91.0 dB"));

        // A run that fails (a photo gone) closes the progress dialog and says so.
        maker.imagePaths.set(0, new File(photos, "gone.png").getPath());
        maker.findViewById(R.id.btnCreateVideo).performClick();
        // The progress dialog is up straight after the tap, then closes when the run fails.
        assertTrue(maker.progressDialog.isShowing());
        MakerHost.await(() -> !maker.progressDialog.isShowing(), 60000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video could not be saved"));
    }
}
