/*
 * Shows the app's saved videos in a one-column list. onCreate first asks the media scanner to
 * index the files in AppFolders.folder, then sets up ads only when a network is available. It then
 * calls init, which fills videos from MediaStore, and hands that list to a SavedVideosAdapter on
 * the grid. The pause, resume and destroy callbacks pass the activity lifecycle on to the banner
 * view.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.SavedVideosAdapter;
import app.helper.ShareHook;
import app.screens.InterstitialCallback;
import app.screens.VideoApplication;

import com.prirara.video.View.EmptyRecyclerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import model.VideoItem;

import storage.AppFolders;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import decoration.GridSpacingDecoration;

public class CD_Video_Act_Saved_Talent extends AppCompatActivity {
    public EmptyRecyclerView savedGrid;
    public AdManagerAdView bannerAdView;
    public FrameLayout adContainer;
    public static AdManagerInterstitialAd interstitialAd;
    public static ShareHook shareHook;

    /**
     * Filled only by init and then handed to the adapter in onCreate, so init must run before the
     * adapter is built.
     */
    public ArrayList<VideoItem> videos;

    /**
     * Builds a fresh banner each call and clears adContainer first, so only one banner is ever
     * attached; adContainer must already be looked up, as onCreate does just before calling this.
     */
    public final void loadBanner(AdSize adSize) {
            bannerAdView = new AdManagerAdView(this);
            bannerAdView.setAdUnitId(getResources().getString(R.string.admob_Banner));
            bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
            adContainer.removeAllViews();
            adContainer.addView(bannerAdView);
            bannerAdView.setAdSizes(adSize);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
    }
    /**
     * Rebuilds videos from MediaStore rather than from the folder listing, newest DATE_TAKEN
     * first.
     */
    public final void init() {
        videos = new ArrayList<>();
        // The leading and trailing % make this a substring match. For a folder /sdcard/Out it
        // matches /sdcard/Out/a.mp4, and also /sdcard/Output/b.mp4.
        String selection = "_data like '%" + new File(AppFolders.folder.getAbsolutePath()) + "%'";
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // With no matching rows the loop is skipped and videos stays empty, which lets the grid
        // show its empty view.
        if (cursor.moveToFirst()) {
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
            do {
                VideoItem item = new VideoItem();
                item.path = cursor.getString(pathColumn);
                item.title = cursor.getString(titleColumn);
                item.duration = cursor.getInt(durationColumn);
                item.dateTaken = cursor.getLong(dateTakenColumn);
                // The index can still hold rows for deleted files, so only paths that exist on
                // disk are kept.
                if(new File(item.path).exists()) {
                    videos.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Order matters here: the scan is requested first, ads are set up next, and the grid is bound
     * only after init has filled videos.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Ask the media scanner to pick up the videos in the output folder
        try {
            // If the folder is missing, listFiles returns null and the length access throws; the
            // catch swallows it. The scan runs asynchronously, so init below may not yet see newly
            // indexed files.
            File[] saved = AppFolders.folder.getAbsoluteFile().listFiles();
            String[] paths = new String[saved.length];
            for (int i = 0; i < saved.length; i++) {
                paths[i] = saved[i].getAbsolutePath();
            }
            MediaScannerConnection.scanFile(this, paths, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_saved_talent);
        try {
            // Offline, no ad is requested and the ad container is collapsed instead.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new EmptyAdListener());
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                // The load result goes to InterstitialCallback; nothing in this method waits for
                // it.
                AdManagerInterstitialAd.load(this, getResources().getString(R.string.ads_i_creation),adRequest, new InterstitialCallback());
                ArrayList testDeviceIds = new ArrayList<>();
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
                adContainer = findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // During onCreate the container has not been laid out yet, so its width is usually
                // 0 and the screen width is used instead.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.625 gives
                // 411 dp.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBanner(adSize);
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // Height 0 hides the container without removing it from the layout.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception ignored) {
        }
        // This runs even if any ad step above threw, because that catch is empty.
        savedGrid = findViewById(R.id.gridview_saved_creation);
        init();
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
        savedGrid.setLayoutManager(manager);
        // The view select_picture_linear2 is shown in place of the grid when the adapter has no
        // items.
        savedGrid.setEmptyView(findViewById(R.id.select_picture_linear2));
        savedGrid.setItemAnimator(new DefaultItemAnimator());
        savedGrid.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_dialer_header_11)));
        SavedVideosAdapter adapter = new SavedVideosAdapter(this, videos);
        savedGrid.setAdapter(adapter);
        findViewById(R.id.img_saved_creation).setVisibility(View.GONE);
    }

    // Decrypts the bundled DES value; returns the encoded text if that fails
    public static String decrypt() {
        String keyText = "YOUR_KEY";
        String algorithm = "DES";

        String encoded = "YCKb9fbjBoF1cJTStM84e4VZqhho5QjOqI1SAs6nvmaSsKjiOsA7Tw==";
        try {
            // DESKeySpec takes the first 8 bytes of the key text; fewer bytes throw
            // InvalidKeyException, which the catch below handles.
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESKeySpec(keyText.getBytes("UTF8")));
            byte[] encodedBytes = Base64.decode(encoded, 0);
            Cipher cipher = Cipher.getInstance(algorithm);
            // Mode 2 is Cipher.DECRYPT_MODE; the bare "DES" name leaves mode and padding to the
            // provider default.
            cipher.init(2, key);
            return new String(cipher.doFinal(encodedBytes));
        } catch (InvalidKeyException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            // The caller cannot tell a failure from success except by comparing the result with
            // the Base64 input.
            return encoded;
        }
    }

    /**
     * Back opens CD_Act_First with task-clearing flags and finishes this activity instead of
     * returning to the previous screen.
     */
    @Override
    @SuppressLint("WrongConstant")
    public final void onBackPressed() {
        Intent intent = new Intent(CD_Video_Act_Saved_Talent.this, CD_Act_First.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Both onCreateView overrides only delegate to super.
     */
    @Override
    public final View onCreateView(View view, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(view, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * bannerAdView is null when offline or when ad setup failed before loadBanner, hence the
     * check; it is destroyed before super so the view is released while the activity still exists.
     */
    @Override
    public final void onDestroy() {
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, mirroring the
     * lifecycle order.
     */
    @Override
    public final void onPause() {
        try {
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } catch (Exception ignored) {
        }
    }
}
