/*
 * Checks the home screen CD_Act_First: the permission request it makes on start, how each tab
 * responds with and without the media permission, the back button's route through the exit screen,
 * and, with a validated network, the ad-failure toast and the settings dialog after a denied
 * permission. Permissions are granted through the application's shadow, and network state is set
 * through ConnectivityManager's shadow before the activity is built, because the screen reads both
 * while it is set up.
 */
package com.cd.video.helper.pkg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.MediaStore;

import com.prirara.video.Launcher_Cat2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import permission.PermissionRequester;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeAsksForMediaThenEachTabOpensItsScreen() throws Exception {
        CD_Act_First home = Robolectric.buildActivity(CD_Act_First.class).setup().get();
        // Offline, the ad container is collapsed and no ad is asked for.
        assertEquals(0, home.findViewById(R.id.rel_admob_ad).getLayoutParams().height);
        // Nothing is granted at setup, so the screen requests permissions with
        // PermissionRequester.REQUEST_CODE; the request is recorded both as the last requested
        // permission and as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PermissionRequester.REQUEST_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        // A tab pressed while the permission is missing asks again instead of opening its screen.
        home.findViewById(R.id.imgview_tab_magic).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Granting every permission PermissionRequester lists lets the tabs open their screens
        // from here on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequester.permissions());
        home.findViewById(R.id.imgview_tab_magic).performClick();
        assertEquals(Launcher_Cat2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.imgview_tab_moreapps).performClick();
        // The more-apps tab opens a market search URI rather than one of the app's own activities.
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(home).getNextStartedActivity().getData().toString());

        // The photo editor unpacks theme6 from the assets first, then opens the gallery.
        home.findViewById(R.id.imgview_tab_photo_editor).performClick();
        // The unpack finishes asynchronously, so this polls up to 200 times at 50 ms (about 10 s),
        // idling the main looper each round, until the gallery pick intent appears.
        Intent pick = null;
        for (int i = 0; i < 200 && pick == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Files from theme6 under appDir show the unpack ran before the pick was started.
        assertTrue(new File(home.appDir, "theme6/thumb.jpg").isFile());
        assertTrue(new File(home.appDir, "theme6/image/d4.png").isFile());
        home.findViewById(R.id.imgview_tab_videothemes).performClick();
        assertEquals(CD_Select_Pics.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.imgview_tab_creation).performClick();
        assertEquals(CD_Video_Act_Saved_Talent.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening saved creations also finishes the home screen, unlike the other tabs checked
        // above.
        assertTrue(home.isFinishing());

    }

    @Test
    public void backOpensTheExitScreenWhoseButtonsReturnHomeOrClose() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequester.permissions());
        CD_Act_First home = Robolectric.buildActivity(CD_Act_First.class).setup().get();
        // Back does not close the app directly: it starts Editor_Exit and finishes home.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(Editor_Exit.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Both exit screens are built from the same recorded intent, so each button is checked on
        // a fresh instance.
        Editor_Exit exitScreen = Robolectric.buildActivity(Editor_Exit.class, exit).setup().get();
        exitScreen.findViewById(R.id.homeApp).performClick();
        assertEquals(CD_Act_First.class.getName(), shadowOf(exitScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exitScreen.isFinishing());

        Editor_Exit again = Robolectric.buildActivity(Editor_Exit.class, exit).setup().get();
        again.findViewById(R.id.exitAllApp).performClick();
        assertTrue(again.isFinishing());
        // The exit button finishes without starting any screen, unlike the home button above.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void onlineTheAdFailsToItsToastAndADeniedPermissionOffersTheSettingsScreen() {
        // Marking the active network as validated before the activity is built makes the screen
        // treat itself as online and ask for an ad.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        CD_Act_First home = Robolectric.buildActivity(CD_Act_First.class).setup().get();
        // Idling delivers the ad load's failure callback, which shows the toast checked next.
        shadowOf(Looper.getMainLooper()).idle();
        // The ads stand-in serves nothing: the native ad's failure reaches the screen's own toast.
        assertEquals("Failed to load native ad: domain: com.google.android.gms.ads, code: 3, message: No fill.",
                ShadowToast.getTextOfLatestToast());

        // Calling the result callback directly with PERMISSION_DENIED stands for the user refusing
        // the request.
        home.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE, PermissionRequester.permissions(),
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's button closes it, opens this app's details page in the system settings and
        // shows the reminder toast.
        dialog.findViewById(R.id.btnDOES).performClick();
        assertTrue(!dialog.isShowing());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getData().toString());
        assertEquals("Please Give Permission First !!!", ShadowToast.getTextOfLatestToast());
    }
}
