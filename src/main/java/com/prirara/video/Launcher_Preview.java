/*
 * Reads the chosen template's fields from the shared Cd_Loader_Index_01 instance into a ThemeInfo
 * at creation and shows them with a looping preview video. useTemplate opens the maker at once
 * when the template folder already holds system_log.json; otherwise it downloads and unpacks on a
 * background thread while the Lottie loader plays, then returns to the UI thread to open the maker
 * or show a failure toast. The downloading flag, set and cleared on the UI thread, keeps a second
 * tap from starting a parallel download. A native ad is requested only when the network is
 * available, and the one held ad is destroyed on replacement and on destroy.
 */
package com.prirara.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.launcher.CancelDialogClickListener;
import app.launcher.CopyrightCheckListener;
import app.launcher.LottiePreviewListener;
import app.launcher.OthersCheckListener;
import app.launcher.PreviewAdLoadFailedToast;
import app.launcher.ReportEmailClickListener;
import app.launcher.SexualDataCheckListener;
import app.screens.VideoApplication;

import com.airbnb.lottie.LottieAnimationView;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Act_First;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import json.JsonParser;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/**
 * Preview of the template chosen in the grid (VideoGridAdapter copied its fields into the loader):
 * plays its preview video, offers the report dialog, and on "Use this template" downloads its zip
 * into the template folder (loader.workDir), unpacks it there and opens Launcher_Maker.
 */
public class Launcher_Preview extends Activity {
    public Cd_Loader_Index_01 loader;
    public ThemeInfo themeInfo = new ThemeInfo();
    public VideoView videoView;
    public LottieAnimationView loaderAnimation;
    public Dialog infoDialog;
    public String category = "";
    public NativeAd nativeAd;
    /**
     * True from the start of a download until its result is handled on the UI thread; useTemplate
     * ignores taps meanwhile.
     */
    public boolean downloading;

    /** The chosen template's fields. */
    public static final class ThemeInfo {
        public String name;
        public String songName;
        public String zipUrl;
        public String videoUrl;
        public int imageCount;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_preview);
        // Snapshot of the shared loader's template fields; the rest of this screen reads
        // themeInfo, except templateExtra, read directly below.
        loader = Cd_Loader_Index_01.instance;
        themeInfo.name = loader.templateName;
        themeInfo.songName = loader.templateMusic;
        themeInfo.zipUrl = loader.templateZip;
        themeInfo.videoUrl = loader.videoUrl;
        themeInfo.imageCount = loader.imageCount;
        ((TextView) findViewById(R.id.txtPreviewName)).setText(themeInfo.name);
        ((TextView) findViewById(R.id.txtPreviewInfo)).setText("Song: " + themeInfo.songName
                + "\nPhotos needed: " + themeInfo.imageCount + "\n" + loader.templateExtra);

        videoView = findViewById(R.id.previewVideo);
        // Looping is set in the prepared callback, where the MediaPlayer is first available, so
        // the preview repeats until the screen closes.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.setVideoURI(Uri.parse(JsonParser.resolve(themeInfo.videoUrl)));
        videoView.start();

        loaderAnimation = findViewById(R.id.preview_loader_view);
        loaderAnimation.enableMergePathsForKitKatAndAbove(true);
        loaderAnimation.setAnimation(R.raw.eff_loader);
        loaderAnimation.addLottieOnCompositionLoadedListener(new LottiePreviewListener(this));
        loaderAnimation.loop(true);

        findViewById(R.id.imgPreviewBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.txtReport).setOnClickListener(view -> showReportDialog());
        findViewById(R.id.btnUseTemplate).setOnClickListener(view -> useTemplate());

        if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
            MobileAds.initialize(this, new InitCallback());
            loadNativeAd();
        }
    }

    /** Opens the maker on the unpacked template, downloading and unpacking it first if needed. */
    public void useTemplate() {
        if (downloading) {
            return;
        }
        // The folder name is the zip's last path segment with .zip removed, e.g. a URL ending in
        // /birthday.zip gives workDir/birthday.
        String zipName = Uri.parse(themeInfo.zipUrl).getLastPathSegment();
        File workDir = new File(loader.workDir);
        File folder = new File(workDir, zipName.replace(".zip", ""));
        // system_log.json marks a template already unpacked there, so the download is skipped.
        if (new File(folder, "system_log.json").exists()) {
            openMaker(folder);
            return;
        }
        // Set on the UI thread before the thread starts, so a second tap sees it at once.
        downloading = true;
        loaderAnimation.setVisibility(View.VISIBLE);
        loaderAnimation.playAnimation();
        new Thread(() -> {
            boolean done = false;
            // Makes sure the template folder exists before the zip is written into it.
            workDir.mkdirs();
            File zip = new File(workDir, zipName);
            try (InputStream in = new URL(JsonParser.resolve(themeInfo.zipUrl)).openStream();
                 OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Closing here writes the whole file out before it is unpacked; the try block
                // would otherwise close it only after extraction.
                out.close();
                CD_Act_First.extractZip(zip, folder);
                done = true;
            } catch (Exception e) {
                // Any failure in download or extraction removes the partial zip, and done stays
                // false.
                zip.delete();
            }
            // A copy is needed because the lambda below can only capture an effectively final
            // variable, and done is reassigned.
            boolean unpacked = done;
            runOnUiThread(() -> {
                // Runs on the UI thread, so the flag and the animation view are touched on the
                // same thread as in useTemplate.
                downloading = false;
                loaderAnimation.cancelAnimation();
                loaderAnimation.setVisibility(View.GONE);
                if (unpacked) {
                    openMaker(folder);
                } else {
                    Toast.makeText(this, R.string.magic_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    public void openMaker(File folder) {
        // Hands the unpacked folder, resolved video URL and image count to the next screen through
        // the shared loader, then finishes this screen so it leaves the back stack.
        loader.templateDir = folder.getAbsolutePath();
        loader.videoUrl = JsonParser.resolve(themeInfo.videoUrl);
        loader.imageCount = themeInfo.imageCount;
        startActivity(new Intent(this, Launcher_Maker.class));
        finish();
    }

    public void showReportDialog() {
        infoDialog = new Dialog(this);
        infoDialog.setContentView(R.layout.dia_report);
        ((CompoundButton) infoDialog.findViewById(R.id.rbCopyright)).setOnCheckedChangeListener(new CopyrightCheckListener(this));
        ((CompoundButton) infoDialog.findViewById(R.id.rbSexual)).setOnCheckedChangeListener(new SexualDataCheckListener(this));
        ((CompoundButton) infoDialog.findViewById(R.id.rbOthers)).setOnCheckedChangeListener(new OthersCheckListener(this));
        infoDialog.findViewById(R.id.btnReportCancel).setOnClickListener(new CancelDialogClickListener(this));
        infoDialog.findViewById(R.id.btnReportSend).setOnClickListener(new ReportEmailClickListener(this));
        infoDialog.show();
    }

    public void loadNativeAd() {
        new AdLoader.Builder(this, getString(R.string.ads_n_small120)).forNativeAd(ad -> {
            // An ad arriving after the screen has started closing is released instead of shown.
            if (isDestroyed() || isFinishing()) {
                ad.destroy();
                return;
            }
            // Only one ad is held; the previous one is released before it is replaced.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_banner_120dp, null);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            adView.setNativeAd(ad);
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }).withAdListener(new PreviewAdLoadFailedToast(this)).build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the exit uses the slide animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Releases the last shown ad, if any, along with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
