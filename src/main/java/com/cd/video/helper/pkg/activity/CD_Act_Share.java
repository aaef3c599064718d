/*
 * Shows a finished video with play/pause, a seek bar and time labels, and shares the file to
 * chosen apps or a system chooser. onCreate loads the layout, loads a native ad when the network
 * is up, reads the video path through init, and wires the click, seek, prepare and completion
 * listeners. A main-thread Handler reposts ProgressUpdater every 100 ms to move the labels and
 * seek bar, and the completed flag, set on completion and cleared on start, stops that loop.
 * Shares go out as a content URI from FileProvider, so the file must lie under the provider's
 * configured paths.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.google.android.gms.ads.MobileAds;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.view.Cd_Views_Index_10;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import guy4444.smartrate.SmartRate;

import java.io.File;

import app.screens.AdCallbackStubG;
import app.screens.VideoApplication;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import storage.AppFolders;

public class CD_Act_Share extends AppCompatActivity implements Cd_Views_Index_10.OnPlayPauseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Prefix of shareText, followed by the store link built in onCreate.
     */
    public String shareHeader = "Create your own video by below app link and click app link to download app\n";
    /**
     * Set by CompletionListener and cleared when onClick starts playback; while true,
     * ProgressUpdater stops reposting itself.
     */
    public boolean completed;
    public int currentPosition;
    public TextView endTimeText;
    public Long elapsedMillis = 0L;
    public File videoFile;
    public String shareText;
    public String videoPath;
    /**
     * Created when the activity is constructed, so its tasks run on the main thread and may touch
     * views.
     */
    public Handler handler = new Handler();
    public NativeAd nativeAd;
    public ProgressUpdater progressUpdater = new ProgressUpdater();
    public ImageView photoEditorImage;
    public TextView startTimeText;
    public SeekBar seekBar;
    public Cd_Views_Index_10 videoView;
    
    /**
     * Requests one native ad for the unit id held in a string resource, with video assets starting
     * muted; a load failure only shows a toast with the error's domain, code and message.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ads_n_small120));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the activity has gone or is being recreated is
                // destroyed at once, so it is never attached to a dead view tree.
                if (CD_Act_Share.this.isDestroyed() || CD_Act_Share.this.isFinishing() || CD_Act_Share.this.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // Only one ad is held at a time: the old one is destroyed before the new one
                // replaces it, and onDestroy releases whichever is current.
                NativeAd previousAd = CD_Act_Share.this.nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                CD_Act_Share.this.nativeAd = nativeAd;
                // The ad layout is inflated without a parent, and its asset views are registered
                // with the NativeAdView before their content is filled.
                final FrameLayout adPlaceholder = CD_Act_Share.this.findViewById(R.id.fl_adplaceholder);
                final NativeAdView nativeAdView = (NativeAdView) CD_Act_Share.this.getLayoutInflater().inflate(R.layout.ad_unified_banner_120dp, null);

                nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                // Optional assets are hidden when the ad does not provide them
                if (nativeAd.getBody() == null) {
                    nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                }
                if (nativeAd.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null) {
                    // A missing icon uses GONE so it frees its space, while the other missing
                    // assets use INVISIBLE and keep theirs.
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getPrice() == null) {
                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Registers the ad with the view after all assets are bound.
                nativeAdView.setNativeAd(nativeAd);

                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(new AdCallbackStubG());
                }
                // Clears any earlier ad view so the placeholder holds one ad.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(nativeAdView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError adError) {
                String error = String.format("domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
                Toast.makeText(CD_Act_Share.this, "Failed to load native ad: " + error, Toast.LENGTH_SHORT).show();
            }
        });
        builder.build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    @SuppressLint("ShowToast")
    public final void shareToPackage(String packageName,String name) {
        boolean installed;
        try {
            PackageManager packageManager = CD_Act_Share.this.getPackageManager();
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (installed) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Limits the send intent to the given package, so the chooser offers only that app.
            sharingIntent.setPackage(packageName);

            // Throws IllegalArgumentException if videoFile is outside the paths configured for
            // this authority.
            Uri videoUri  = FileProvider.getUriForFile(CD_Act_Share.this, getString(R.string.file_provider_authority), videoFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CD_Act_Share.this, R.style.Theme_MovieMaker_AlertDialog);
            alertBuilder.setTitle("Warning");
            alertBuilder.setMessage(name + " App not found");
            alertBuilder.setPositiveButton("OK", new DismissClickListener());
            alertBuilder.show();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cd_video_act_spread_talent);

        try {
            RelativeLayout relativeLayoutAds = findViewById(R.id.relAds);
            // With no network, no ad is requested and the ad container collapses to zero height;
            // any exception here is swallowed so the screen still opens.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new AdsInitListener());
                loadNativeAd();
            }else {
                relativeLayoutAds.getLayoutParams().height = 0;
            }
        } catch (Exception ignored) {}

        // For example, the text is the header line followed by the store details URL ending in
        // this app's package name.
        shareText = shareHeader + "https://play.google.com/store/apps/details?id=" + getPackageName();
        videoView = findViewById(R.id.play_pause_listners1);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        photoEditorImage = findViewById(R.id.photo_editor_img);
        seekBar = findViewById(R.id.video_seekbar);

        // Must come after the view lookups, since init sets the path on videoView.
        init();

        videoView.setOnPlayPauseListener(this);
        videoView.setOnPreparedListener(new PreparedListener());

        findViewById(R.id.saved_video_creation_view).setOnClickListener(this);
        findViewById(R.id.btn_creation_share_facebook).setOnClickListener(this);
        findViewById(R.id.btn_creation_share_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_creation_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_creation_share_more).setOnClickListener(this);

        videoView.setOnClickListener(this);
        photoEditorImage.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        videoView.setOnCompletionListener(new CompletionListener());

        // The rating dialog is offered only on the first visit
        try {
            // The counter is a static field, so it spans every opening of this screen within the
            // process; if it starts at 0, the first onCreate raises it to 1 and shows the dialog,
            // and the second raises it to 2 and skips it.
            Cd_Loader_Index_01.shareScreenCount = Cd_Loader_Index_01.shareScreenCount + 1;
            if (Cd_Loader_Index_01.shareScreenCount <= 1) {
                SmartRate.Rate(CD_Act_Share.this, "Rate Us", "Tell others what you think about this app", "Continue", "Close", "Thanks for the feedback",
                        Color.parseColor("#43A047"), 5);
            }
        }
        catch (Exception ignored) {}
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops the updater so it does not move the thumb while the user drags.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        handler.removeCallbacks(progressUpdater);
        int progress = bar.getProgress();
        currentPosition = ((int) ((((double) progress) / 100.0d) * ((double) (videoView.getDuration() / 1000)))) * 1000;
        // The seek bar's max is the duration in milliseconds, set in PreparedListener, so progress
        // is passed straight to seekTo as a position in milliseconds.
        videoView.seekTo(progress);
        // Updates resume only if playback is running; a paused video keeps the dragged position
        // without polling.
        if (videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    /**
     * Removing any pending runnable before posting keeps a single update chain, so repeated calls
     * do not speed up the ticks; the first tick runs after 100 ms.
     */
    public final void scheduleProgressUpdate() {
        try {
            handler.removeCallbacks(progressUpdater);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Playback started from the video view: the labels and the seek bar follow it.
     */
    @Override
    public void onPlay() {
        scheduleProgressUpdate();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    /**
     * The caller must put the file path in the EXTRA_TEXT extra; if it is missing, new File(null)
     * throws NullPointerException and onCreate fails.
     */
    public void init() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(videoPath);
        videoView.setVideoPath(videoPath);
        ((TextView) findViewById(R.id.txt_saved_creation)).setText("Share Video");
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // The back key opens the saved-videos screen instead of calling super, passing
        // EXTRA_FROM_VIDEO as true.
        Intent intent = new Intent(CD_Act_Share.this, CD_Video_Act_Saved_Talent.class);
        // If the saved-videos screen is already in the
        // task, the activities above it are finished, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Taps on the image, the video view or the saved-creation view toggle playback; every
        // other registered view goes to the share switch and returns.
        if (view.getId() != R.id.photo_editor_img && view.getId() != R.id.play_pause_listners1
                && view.getId() != R.id.saved_video_creation_view) {
            switch (view.getId()) {
                case R.id.btn_creation_share_facebook:
                    shareToPackage("com.facebook.katana", "Facebook");
                    break;
                case R.id.btn_creation_share_whatsapp:
                    shareToPackage("com.whatsapp", "Whatsapp");
                    break;
                case R.id.btn_creation_share_instagram:
                    shareToPackage("com.instagram.android", "Instagram");
                    break;
                case R.id.btn_creation_share_more:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("video/*");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    Uri videoUri  = FileProvider.getUriForFile(CD_Act_Share.this, getString(R.string.file_provider_authority), videoFile);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    break;
            }
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
            // Clearing the flag lets ProgressUpdater keep running again after a finished video is
            // restarted.
            completed = false;
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Stops playback, drops pending progress ticks so no runnable touches the destroyed views, and
     * releases the ad; any failure is ignored so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            videoView.stopPlayback();
            handler.removeCallbacks(progressUpdater);
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception ignored) {}

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the video is paused here; pending ticks are not removed.
        super.onPause();
        try {
            videoView.pause();
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        try {
            // The loader's resume hook runs before super.onResume, and any exception from it is
            // ignored.
            Cd_Loader_Index_01.onActivityResume();
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    /**
     * Each tick copies the player position into currentPosition and the seek bar, refreshes both
     * time labels, adds 100 to elapsedMillis and reposts itself 100 ms later; ten ticks add 1000.
     */
    public final class ProgressUpdater implements Runnable {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void run() {
            if (!completed) {
                currentPosition = videoView.getCurrentPosition();
                elapsedMillis += 100;
                startTimeText.setText(AppFolders.formatTime(videoView.getCurrentPosition()));
                endTimeText.setText(AppFolders.formatTime(videoView.getDuration()));
                seekBar.setProgress(currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Once the video is ready it jumps to 100 ms, and the seek bar's range becomes the duration in
     * milliseconds, so a 90-second video gives a max of 90000.
     */
    public final class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(100);
            seekBar.setMax(mediaPlayer.getDuration());
            startTimeText.setText(AppFolders.formatTime(mediaPlayer.getCurrentPosition()));
            endTimeText.setText(AppFolders.formatTime(mediaPlayer.getDuration()));
        }

    }

    public final class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Both labels show the full duration, and removing callbacks with the flag set ends
            // the update chain.
            completed = true;
            handler.removeCallbacks(progressUpdater);
            startTimeText.setText(AppFolders.formatTime(mediaPlayer.getDuration()));
            endTimeText.setText(AppFolders.formatTime(mediaPlayer.getDuration()));
        }
    }

    /**
     * Makes the image visible when the animation begins and leaves it as it is afterwards.
     */
    public final class ShowOnStartAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // The image appears as soon as the animation starts.
            photoEditorImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Keeps the image visible while the animation runs.
     */
    public final class HideOnEndAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The image hides at the end but keeps its layout space.
            photoEditorImage.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            photoEditorImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
