/*
 * Robolectric tests drive the template list, preview and maker screens against a local template
 * server. The list screen loads a JSON catalogue, fills a grid with thumbnails, and a tap opens
 * the preview. "Use template" then unpacks the chosen zip into the work folder and opens the
 * maker. Other tests cover a stopped, malformed or offline source, the shuffle, how relative list
 * addresses resolve, and the report dialog. The tests share the server field and the JsonParser
 * base property, and tearDown resets both so each test starts from the default base.
 */
package com.prirara.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;

import data.TemplateData;
import host.TemplateHost;
import json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;
import templateserver.TemplateServer;

@RunWith(RobolectricTestRunner.class)
public class MagicTemplatesTest {
    /**
     * Set only by tests that keep a server running, so tearDown can stop it; it stays null when a
     * test starts none or stops its own at once.
     */
    TemplateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // The property decides what relative list addresses resolve against, so clearing it
        // returns later tests to the default base that
        // relativeListAddressResolvesAgainstTheSetting checks before serving anything.
        System.clearProperty(JsonParser.BASE_PROPERTY);
    }

    /**
     * Polls the condition and idles the main looper between checks, so results that background
     * work posts there get delivered. It fails with "timed out" after 20 seconds, and the 20 ms
     * sleep gives background threads time to run.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The list screen sets the grid adapter once loading ends, whether templates came back or not,
     * so this suits both full and empty lists. It would time out offline, where no adapter is ever
     * set.
     */
    static GridView loadedGrid(Launcher_Cat2 list) throws InterruptedException {
        GridView grid = list.findViewById(R.id.gvViewCat);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void magicTabShowsShuffledTemplatesAndTapUnpacksTemplateForMaker() throws Exception {
        server = TemplateHost.start();
        String base = server.base();
        Launcher_Cat2 list = Robolectric.buildActivity(Launcher_Cat2.class).setup().get();
        GridView grid = loadedGrid(list);
        // The served a_birthday_1 list holds two templates, hearts and stars.
        assertEquals(2, grid.getAdapter().getCount());
        String dir = base + "LovelyStatus/a_birthday_1/";
        // Compared as sets because the list is shuffled, so the order of the thumbnails varies
        // from run to run.
        assertEquals(new HashSet<>(Arrays.asList(dir + "hearts/thumb.png", dir + "stars/thumb.png")),
                new HashSet<>(TemplateData.showImages));
        // The loader overlay is hidden once templates are shown; in the failure test it stays
        // visible.
        assertEquals(View.GONE, list.findViewById(R.id.relLoders1).getVisibility());

        // Cells only exist after the grid lays them out, so the test waits before reading child
        // views.
        waitFor(() -> grid.getChildCount() == 2);
        View cell = grid.getChildAt(1);
        ImageView thumb = cell.findViewById(R.id.imgStickerItem);
        // The thumbnail first shows the img_video_loader placeholder, so any other drawable means
        // the downloaded image has arrived.
        waitFor(() -> thumb.getDrawable() != null
                && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.img_video_loader);
        // The second cell, at index 1, is labelled "2", one more than its position.
        assertEquals("2", ((TextView) cell.findViewById(R.id.txt123)).getText().toString());
        thumb.performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(Launcher_Preview.class.getName(), preview.getComponent().getClassName());

        Launcher_Preview screen = Robolectric.buildActivity(Launcher_Preview.class, preview).setup().get();
        // TemplateData lists hold entries in shown order, so index 1 matches the tapped cell.
        assertEquals(TemplateData.videoLinks.get(1),
                shadowOf(screen.videoView).getVideoURIString());
        screen.findViewById(R.id.btnUseTemplate).performClick();
        // Use template downloads and unpacks in the background, so the maker intent appears only
        // later.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Launcher_Maker.class.getName(), maker.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        String zip = TemplateData.filterZips.get(1);
        // The folder name is the zip's file name without ".zip", e.g.
        // "LovelyStatus/a_birthday_1/stars/stars.zip" gives "stars".
        String name = zip.substring(zip.lastIndexOf('/') + 1).replace(".zip", "");
        File unpacked = new File(AppFolders.workDir, name);
        assertEquals(unpacked.getAbsolutePath(), loader.templateDir);
        assertEquals(TemplateData.videoLinks.get(1), loader.videoUrl);
        assertEquals(Integer.parseInt(TemplateData.photoNumbers.get(1)), loader.imageCount);
        // The unpacked system_log.json lists one "images" entry per photo slot and
        // "initial_inputs", each of which must exist as a file in the folder.
        JSONObject log = new JSONObject(new String(Files.readAllBytes(new File(unpacked, "system_log.json").toPath())));
        assertEquals(loader.imageCount, log.getJSONArray("images").length());
        JSONArray inputs = log.getJSONArray("initial_inputs");
        for (int i = 0; i < inputs.length(); i++) {
            assertTrue(new File(unpacked, inputs.getJSONObject(i).getString("name")).isFile());
        }
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(new File(AppFolders.workDir, name + ".zip").exists());
        Launcher_Maker opened = Robolectric.buildActivity(Launcher_Maker.class, maker).setup().get();
        TextView totals = opened.findViewById(R.id.txtTotals);
        waitFor(() -> totals.getText().toString().equals("This requires " + loader.imageCount + " images"));
    }

    @Test
    public void noTemplatesWhenServerStoppedListMalformedOrOffline() throws Exception {
        // Starting and stopping at once leaves nothing answering at the address, and server stays
        // null.
        TemplateHost.start().stop();
        Launcher_Cat2 list = Robolectric.buildActivity(Launcher_Cat2.class).setup().get();
        assertEquals(0, loadedGrid(list).getAdapter().getCount());
        // With a failed load the loader overlay stays up, and the offline notice stays hidden
        // because the device counts as online.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relLoders1).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.txtOnline).getVisibility());

        File bad = Files.createTempDirectory("badsite").toFile();
        File json = new File(bad, "LovelyStatus/a_birthday_1/birthday.json");
        json.getParentFile().mkdirs();
        // Truncated JSON: fetchJson yields null for it and the list ends up empty.
        Files.write(json.toPath(), "{\"Applications\": [{\"Show_Image\": ".getBytes());
        server = TemplateHost.serve(bad);
        assertNull(new JsonParser().fetchJson(Launcher_Cat2.jsonUrl));
        list = Robolectric.buildActivity(Launcher_Cat2.class).setup().get();
        assertEquals(0, loadedGrid(list).getAdapter().getCount());

        // Once the app sees no connection it shows the notice and a toast and never sets an
        // adapter, so the test idles once instead of calling loadedGrid.
        TemplateHost.online(false);
        list = Robolectric.buildActivity(Launcher_Cat2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtOnline).getVisibility());
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) list.findViewById(R.id.gvViewCat)).getAdapter());
    }

    @Test
    public void shuffleKeepsEveryEntry() throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < 20; i++) {
            array.put("t" + i);
        }
        JSONArray shuffled = Launcher_Cat2.shuffle(array);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < shuffled.length(); i++) {
            entries.add(shuffled.getString(i));
        }
        // The sort is numeric, so "t10" follows "t9" rather than "t1", and t0 to t19 must all
        // survive the shuffle.
        Collections.sort(entries, (a, b) -> Integer.parseInt(a.substring(1)) - Integer.parseInt(b.substring(1)));
        for (int i = 0; i < 20; i++) {
            assertEquals("t" + i, entries.get(i));
        }
    }

    @Test
    public void relativeListAddressResolvesAgainstTheSetting() throws Exception {
        // With no server started, the relative list address resolves against the default base.
        assertTrue(JsonParser.resolve(Launcher_Cat2.jsonUrl).startsWith("http://127.0.0.1:8765/"));
        server = TemplateHost.serve(TemplateHost.SITE);
        String base = server.base();
        assertEquals(base + Launcher_Cat2.jsonUrl, JsonParser.resolve(Launcher_Cat2.jsonUrl));
        // An address that is already absolute is returned unchanged.
        assertEquals("http://127.0.0.1:9/a.zip", JsonParser.resolve("http://127.0.0.1:9/a.zip"));
        JSONObject list = new JsonParser().fetchJson(Launcher_Cat2.jsonUrl);
        assertNotNull(list);
        // Zip addresses inside the fetched list come back resolved against the same base.
        assertTrue(list.getJSONArray("Applications").getJSONObject(0).getString("Filter_Zip").startsWith(base));
    }

    @Test
    public void reportDialogMailsTheCheckedReasonAndBackCloses() {
        // The loader fields are set directly, as the list screen would leave them, so the preview
        // opens without a server.
        Cd_Loader_Index_01 loader = Cd_Loader_Index_01.instance;
        loader.templateName = "Party Stars";
        loader.templateMusic = "Stars Tune";
        loader.templateZip = "LovelyStatus/a_birthday_1/stars/stars.zip";
        loader.videoUrl = "LovelyStatus/a_birthday_1/stars/preview.mp4";
        Launcher_Preview screen = Robolectric.buildActivity(Launcher_Preview.class).setup().get();
        screen.findViewById(R.id.txtReport).performClick();
        screen.infoDialog.findViewById(R.id.rbSexual).performClick();
        screen.infoDialog.findViewById(R.id.btnReportSend).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail subject pairs the template's song name with the label of the checked reason.
        assertEquals("Song Name: Stars Tune\nReason: Sexual Data", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(screen.infoDialog.isShowing());
        screen.findViewById(R.id.imgPreviewBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
