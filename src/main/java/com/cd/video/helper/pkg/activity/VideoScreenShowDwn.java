/*
 * Waits for the rendering and then encodes: onCreate runs the waitForFrames Runnable once, which
 * checks EffectService.isCompleted and the size of loader.effectFrames and reposts itself every
 * 500 ms on the main-looper handler until both match. export then builds the ffmpeg argument list
 * and hands it to RxFFmpegInvoke with an ExportSubscriber, whose callbacks report progress, open
 * the share screen at the end, or close this screen on error. A native ad is requested alongside,
 * only when the network is available. onDestroy stops the polling, disposes the subscriber and
 * destroys the ad.
 */
package com.cd.video.helper.pkg.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.service.EffectService;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.screens.NativeAdFailureListener;
import app.screens.ProgressTextUpdater;
import app.screens.VideoApplication;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

/**
 * Saves the slideshow: once EffectService has rendered every frame, ffmpeg encodes the frames
 * (FRAMES_PER_SLIDE per photo over loader.slideDuration seconds) with the selected song, looped
 * and cut to the video's length, into an MP4 in AppFolders.outputFolder. tv_percentage shows the
 * progress; at the end the file goes to the media store and the share screen opens on it.
 */
public class VideoScreenShowDwn extends AppCompatActivity {
    public Cd_Loader_Index_01 loader;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String outputPath;
    public NativeAd nativeAd;
    public RxFFmpegSubscriber subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_video_act_show_dwn);
        loader = Cd_Loader_Index_01.instance;
        if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
            new AdLoader.Builder(this, getString(R.string.ads_n_export))
                    .forNativeAd(this::showNativeAd)
                    .withAdListener(new NativeAdFailureListener(this))
                    .build().loadAd(new AdManagerAdRequest.Builder().build());
        }
        // Run directly for the first check; later checks are posted by the Runnable itself.
        waitForFrames.run();
    }

    /** Starts the export once the frames of every selected photo are rendered. */
    public final Runnable waitForFrames = new Runnable() {
        @Override
        public void run() {
            // Each photo needs FRAMES_PER_SLIDE frames, so 5 photos need 150; the needed > 0 test
            // below keeps an empty selection from exporting.
            int needed = loader.selectedImages.size() * CD_Video_Act_Previews.FRAMES_PER_SLIDE;
            int frames;
            synchronized (loader.effectFrames) {
                frames = loader.effectFrames.size();
            }
            if (EffectService.isCompleted && frames == needed && needed > 0) {
                export(frames);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    public void export(int frames) {
        AppFolders.createFolder(AppFolders.outputFolder.getAbsolutePath());
        // Locale.ENGLISH keeps the month abbreviation in the file name the same whatever the
        // device language.
        outputPath = new File(AppFolders.outputFolder, "Slideshow_"
                + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();
        // The frame rate that makes each photo last slideDuration seconds: 30 / 3 = 10 frames per
        // second.
        float frameRate = CD_Video_Act_Previews.FRAMES_PER_SLIDE / loader.slideDuration;
        // The arguments go in as a list, so a path with spaces stays one argument.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y",
                "-framerate", String.valueOf(frameRate),
                "-i", new File(EffectService.getFrameFolder(this), "img_%05d.jpg").getAbsolutePath()));
        if (loader.selectedSong != null) {
            // -stream_loop -1 repeats the song without end, and the two -map options take the
            // picture from the frames and the sound from the song; without a song the video has no
            // audio track.
            command.addAll(Arrays.asList("-stream_loop", "-1", "-i", loader.selectedSong.path, "-map", "0:v", "-map", "1:a", "-c:a", "aac"));
        }
        // The frame folder may hold frames of a longer earlier slideshow: -t keeps this one's.
        command.addAll(Arrays.asList("-t", String.valueOf(frames / frameRate),
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", outputPath));
        // By now -t is frames / frameRate, for example 150 / 10 = 15 seconds, which also cuts the
        // looped song to the video's length.
        subscriber = new ExportSubscriber();
        // The subscriber is kept so that onDestroy can dispose it.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command.toArray(new String[0])).subscribe(subscriber);
    }

    public void showNativeAd(NativeAd ad) {
        nativeAd = ad;
        // The ad view holds only a headline, registered with setHeadlineView before setNativeAd is
        // called.
        NativeAdView adView = new NativeAdView(this);
        TextView headline = new TextView(this);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        FrameLayout container = findViewById(R.id.fl_show_dwn_ad);
        // Cleared first, so a later ad replaces the shown one instead of being added next to it.
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not leave the screen while the video is being made.
        Toast.makeText(this, "Please do not back or home until video has been saved.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending poll so that export cannot start after the screen is gone.
        handler.removeCallbacks(waitForFrames);
        if (subscriber != null) {
            subscriber.dispose();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    public final class ExportSubscriber extends RxFFmpegSubscriber {
        @Override
        public void onProgress(int progress, long progressTime) {
            // Handed to the UI thread, where the progress text is changed.
            runOnUiThread(new ProgressTextUpdater(VideoScreenShowDwn.this, progress));
        }

        @Override
        public void onFinish() {
            runOnUiThread(new ProgressTextUpdater(VideoScreenShowDwn.this, 100));
            // Adds the new MP4 to the media store so that galleries list it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, null);
            Intent intent = new Intent(VideoScreenShowDwn.this, CD_Act_Share.class);
            intent.putExtra(Intent.EXTRA_TEXT, outputPath);
            startActivity(intent);
            // Finished, so back from the share screen does not return to this one.
            finish();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(String message) {
            Toast.makeText(VideoScreenShowDwn.this, "Video not saved: " + message, Toast.LENGTH_LONG).show();
            // On error the screen closes and the preview below it shows again.
            finish();
        }
    }
}
