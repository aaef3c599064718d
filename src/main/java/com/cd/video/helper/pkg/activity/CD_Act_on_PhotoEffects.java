/*
 * Runs a photo-to-video editor: it plays a preview slideshow of theme frame images over a chosen
 * photo with music, lets the user reorder, add or remove pictures, pick a song and a per-frame
 * duration, and exports an MP4 through ffmpeg. It shares state with EffectService through the
 * Cd_Loader_Index_01.instance object and static flags such as stopProcessing. Before each service
 * start it clears effectFrames and resets minChangedPosition. Playback is a self-reposting
 * SlideshowRunnable on the main-thread handler, and each tick calls updateFrame, which loads the
 * next frame with Glide and moves the seek bar and time labels. onCreate binds the views and then
 * calls init. The save menu leads to startExport, which writes an audio concat list, builds both
 * ffmpeg commands and runs the audio one, handing its result to ExportAudioCallback.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.service.EffectService;
import com.cd.video.helper.pkg.view.VideoPreviews;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.gallery.EffectAdapter;
import app.gallery.ImageAdapter;
import app.gallery.ItemChangeListener;
import app.screens.AdCallbackStubD;
import app.screens.InterstitialLoadCallback;
import app.screens.VideoApplication;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import model.SongItem;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import storage.AppFolders;





/**
 * Serves as the click listener for the editor buttons and as the seek bar listener. The seek bar
 * maximum is always set to (frames − 1) × 30, in init, onActivityResult and ImageChangeListener,
 * while its progress tracks frameIndex.
 */
public class CD_Act_on_PhotoEffects extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public RequestManager glide;
    public ImageAdapter imageAdapter;
    public View playPauseView;
    /**
     * Shows the source photo from the intent, loaded once in onCreate; framePreview above it shows
     * the effect frames.
     */
    public VideoPreviews videoPreview;
    public LinearLayout editorToolsLayout;
    public MediaPlayer mediaPlayer;
    public RecyclerView durationRecycler;
    public RecyclerView imageRecycler;
    public SeekBar seekBar;
    public TextView txtEndTime;
    public TextView txtStartTime;
    public RelativeLayout progressLayout;
    public RelativeLayout editorLayout;
    public LottieAnimationView loaderView;
    public Menu menu;
    public Toolbar toolbar;
    /**
     * Length of the exported video in seconds, set in startExport as durationFactor ×
     * loader.videoLength − 1; with a factor of 2 and a length of 8 this is 15.
     */
    public float videoDuration;
    public File audioFile;
    public File audioListFile;
    public String videoCommand;
    public String audioCommand;
    public String imagePath;
    public LayoutInflater inflater;
    public String outputPath;
    public AdManagerInterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public FrameLayout adContainer;
    public AdManagerAdView bannerAdView;
    /**
     * Paths d0.png … d(n−1).png, built from the number of files in the theme's image folder rather
     * than from the listed names. The list size sets the seek bar maximum, its secondary progress
     * and the end-time label.
     */
    public ArrayList<String> framePaths;
    public RecyclerView effectRecycler;
    public EffectAdapter effectAdapter;
    public ImageView framePreview;
    public Cd_Loader_Index_01 loader;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Overlay shown at start; updateFrame hides it once playback passes frame 0, and the image,
     * music and delete buttons hide it directly.
     */
    public View startOverlay;
    /**
     * Index of the next frame to show. updateFrame wraps it to 0 at framePaths.size(), and
     * onProgressChanged overwrites it with the seek position.
     */
    public int frameIndex = 0;
    /**
     * True only while the user holds the seek bar. onProgressChanged acts only when this is true,
     * and updateFrame moves the bar only when it is false, so the two never drive each other in a
     * loop.
     */
    public boolean isSeeking = false;
    public Boolean isFramesLoaded = Boolean.TRUE;
    /**
     * Per-frame durations in seconds offered by DurationAdapter, one row each.
     */
    public Float[] durations = {1.0F, 1.5F, 2.0F, 2.5F, 3.0F, 3.5F, 4.0F};
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper and every slideshow tick runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Allows dragging thumbnails left or right to reorder them; the swipe flags are 0, so swiping
     * is off and onSwiped is never reached.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        // Returning true lets the move go ahead, so onMoved is called each time a dragged item
        // passes another.
        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
            // Reorders the adapter first, then records the lowest position that changed.
            CD_Act_on_PhotoEffects.this.imageAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            Cd_Loader_Index_01 loader = CD_Act_on_PhotoEffects.this.loader;
            // Keeps the smallest changed index. For example, after a reset to Integer.MAX_VALUE,
            // moving an item from 5 to 2 leaves 2, and a later move from 7 to 6 keeps it at 2.
            loader.minChangedPosition = Math.min(loader.minChangedPosition, Math.min(fromPosition, toPosition));
        }

        public final void e() {
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int value) {
        }

        public final void k() {
        }
    };
    public SlideshowRunnable slideshow = new SlideshowRunnable();
    /**
     * Seconds each frame represents, copied from loader.slideDuration in init. It sets the tick
     * interval (frameDuration × 50 ms) and the elapsed and end time labels.
     */
    public float frameDuration = 2.0F;
    /**
     * Scales the export. The video length is durationFactor × videoLength − 1 seconds, and the
     * ffmpeg frame rate is 30 / durationFactor, which is 15.0 fps at the default 2.0.
     */
    public float durationFactor = 2.0F;

    /**
     * Switches the screen to the progress view and prepares the output paths, the audio concat
     * list and both ffmpeg command strings. It runs only the audio command, subscribing
     * ExportAudioCallback with the video length in microseconds. videoCommand is only stored on
     * the activity here. Needs menu to be set by onCreateOptionsMenu first.
     */
    public static void startExport(CD_Act_on_PhotoEffects effects) {
        try {
            BaseAdView banner = effects.bannerAdView;
            if (banner != null) {
                // The banner is destroyed because the editor layout that holds it is hidden for
                // the rest of the export.
                banner.destroy();
            }
            // Removing save and music from the menu keeps the user from starting a second export
            // or changing the song while this one runs.
            effects.menu.removeItem(R.id.saves);
            effects.menu.removeItem(R.id.musics);
            // Stops the tick loop from reposting and pauses the music, so the preview does not
            // keep running behind the progress view.
            effects.slideshow.pauseSlideshow();
            effects.editorLayout.setVisibility(View.GONE);
            effects.progressLayout = effects.findViewById(R.id.lin_progressview);
            effects.progressLayout.setVisibility(View.VISIBLE);
            // Native ads are requested only when a network is available; loadNativeAd places them
            // into the progress screen's placeholder.
            if (VideoApplication.isNetworkAvailable(effects.getApplicationContext())) {
                MobileAds.initialize(effects, new PhotoEffectsAdInitListener());
                effects.loadNativeAd();
            }
            effects.loaderView.setAnimation(R.raw.heart_loader);
            effects.loaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            effects.loaderView.setVisibility(View.VISIBLE);
            effects.loaderView.playAnimation();
            // An infinite repeat keeps the loader moving for as long as the export takes, whatever
            // its length.
            effects.loaderView.setRepeatCount(LottieDrawable.INFINITE);
            AppFolders.createFolder(AppFolders.outputFolder.getAbsolutePath());
            // Writes into the app's output folder, which is created just above, under the
            // time-stamped name from getOutputFileName.
            effects.outputPath = new File(AppFolders.outputFolder.getAbsolutePath(), effects.getOutputFileName()).getAbsolutePath();
            // Example: the medium choice sets videoLength to 15, giving 2 × 15 − 1 = 29 seconds.
            effects.videoDuration = effects.durationFactor * effects.loader.videoLength - 1.0F;
            effects.audioListFile = new File(AppFolders.getTextFolder(effects), "audio.txt");
            effects.audioFile = new File(AppFolders.getAudioFolder(effects), "audio.mp3");
            // ffmpeg does not create the folder of its output file.
            AppFolders.createFolder(effects.audioFile.getParent());
            // Both files are removed first because appendToAudioList opens the list in append
            // mode; otherwise lines from an earlier export would remain.
            effects.audioFile.delete();
            effects.audioListFile.delete();
            // Repeat the song in the concat list until it covers the whole video.
            int i = 0;
            // Appends one line before the first check, then one more line each time i grows. For a
            // 15 s video (15000 ms) and a 6000 ms song, i = 0, 1 and 2 fall short and i = 3 covers
            // it, so the list gets 4 lines. With a song duration of 0 the loop runs to the cap and
            // writes 102 lines.
            do {
                effects.appendToAudioList(String.format("file '%s'", effects.loader.selectedSong.path));
            } while (!(effects.videoDuration * 1000.0F <= effects.loader.selectedSong.duration * i) && ++i <= 101);
            // Uses the same d<number>.png naming that init and onRestart use for framePaths, read
            // from loader.themeFolder.
            String framePattern = effects.loader.themeFolder + "/image/d%d.png";
            // The concat demuxer reads the "file '…'" lines, -safe 0 lets it take absolute paths,
            // and -c copy joins the repeated song without re-encoding it.
            effects.audioCommand = "-f concat -safe 0 -i " + effects.audioListFile.getAbsolutePath()
                    + " -c copy -preset ultrafast -ac 2 " + effects.audioFile.getAbsolutePath();
            // Input 0 is the photo and input 1 the numbered frames looped as a sequence. The
            // frames are overlaid at 0:0 on top of the photo, input 2 supplies the joined audio,
            // and -t cuts the result to videoDuration seconds; with the defaults the frame rate
            // printed is 15.0.
            effects.videoCommand = "-i " + effects.imagePath + " -loop 1 -i " + framePattern + " -i "
                    + effects.audioFile.getAbsolutePath() + " -filter_complex overlay=0:0 -strict experimental -r "
                    + 30.0F / effects.durationFactor + " -t " + effects.videoDuration
                    + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + effects.outputPath;
            // Example: 15 s × 1,000,000 gives 15,000,000 microseconds, passed along so the
            // callback can measure progress against the full length.
            long durationMicros = (long) (effects.videoDuration * 1E06F);
            // The command is split on single spaces into ffmpeg arguments, so every path inside it
            // must be free of spaces. The -y flag lets ffmpeg overwrite an existing audio.mp3.
            RxFFmpegInvoke.getInstance().runCommandRxJava(("ffmpeg -y " + effects.audioCommand).split(" ")).subscribe(new ExportAudioCallback(effects, durationMicros));
        } catch (Exception e) {
            // A failure here brings the editor back with a message, as a failed ffmpeg run does.
            new ExportAudioCallback(effects, 0L).onError(e);
        }
    }

    /**
     * Does one slideshow step. It restarts at the end, shows the next ready frame, advances
     * frameIndex and refreshes both time labels. It is synchronized because it is called from the
     * tick loop and from onProgressChanged.
     */
    public final synchronized void updateFrame() {
        try {
            // frameIndex reaching the seek bar maximum means playback ran past the end, so it
            // resets to frame 0 and restarts the music.
            if (frameIndex >= seekBar.getMax()) {
                frameIndex = 0;
                slideshow.restartSlideshow();
            } else {
                // The first advance past frame 0 hides the start overlay and starts the music,
                // which resumeSlideshow holds back while the overlay is visible.
                if (frameIndex > 0 && startOverlay.getVisibility() == View.VISIBLE) {
                    startOverlay.setVisibility(View.GONE);
                    MediaPlayer player = mediaPlayer;
                    if (player != null && !player.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                // The secondary progress marks how many frames exist, so the user can see how far
                // the preview can go.
                seekBar.setSecondaryProgress(framePaths.size());
                // A frame is shown only while the bar's progress is below the number of available
                // frames; otherwise this tick draws nothing.
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // The modulo keeps the index inside the list if the list shrank after
                    // frameIndex was set.
                    frameIndex %= framePaths.size();
                    // A new time-based signature on every load changes Glide's cache key, so each
                    // frame file is read again even if the same path was loaded before.
                    RequestBuilder<Bitmap> builder = glide.asBitmap().load(Uri.fromFile(new File(framePaths.get(frameIndex))))
                            .signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.DATA);
                    builder.into(new PreviewBitmapTarget());
                    // Wraps after the last frame, so with 10 frames index 9 is shown and the next
                    // tick starts again at 0.
                    if (++frameIndex == framePaths.size()) {
                        frameIndex = 0;
                    }
                    if (!isSeeking) {
                        seekBar.setProgress(frameIndex);
                    }
                    // Example: frameIndex 45 with frameDuration 2.0 gives 45 / 30 × 2 = 3 seconds,
                    // shown as "00:03".
                    int elapsed = (int) (frameIndex / 30.0F * frameDuration);
                    int minutes = elapsed / 60;
                    int seconds = elapsed % 60;
                    txtStartTime.setText(String.format("%02d:%02d", minutes, seconds));
                    // Example: 61 frames at 2.0 seconds gives 60 × 2 = 120 seconds, shown as
                    // "02:00".
                    int total = (int) ((framePaths.size() - 1) * frameDuration);
                    txtEndTime.setText(String.format("%02d:%02d", total / 60, total % 60));
                }
            }
        } catch (Exception e) {
            // Any failure during the step re-creates the Glide manager, and the tick loop goes on
            // at the next post.
            glide = Glide.with(this);
        }
    }

    /**
     * Builds the frame list from the theme6 image folder, shows a first preview frame, sets the
     * seek bar and end time, and wires the three lists and the bottom sheet. It then starts
     * playback, copying the bundled song first when none was chosen. onCreate must assign loader
     * before calling this, because frameDuration reads it.
     */
    public final void init() {
        glide = Glide.with(this);
        framePreview = findViewById(R.id.photo_editor_previews2);
        String imageFolder = AppFolders.getThemeFolder(this).getAbsolutePath() + "/theme6/image";
        framePaths = new ArrayList<>();
        // The folder is only counted; names are then made as d0.png up to d(count−1).png, so the
        // files must be numbered without gaps.
        File[] files = new File(imageFolder).listFiles();
        if (files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                framePaths.add(imageFolder + "/d" + i + ".png");
            }
            // The preview starts on frame 4 instead of frame 0, and the later load of frame 0 into
            // framePreview replaces it.
            RequestBuilder<Bitmap> builder = glide.asBitmap().load(Uri.fromFile(new File(framePaths.get(4))))
                    .signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.DATA);
            builder.into(new PreviewBitmapTarget());
            frameIndex = 0;
            this.isFramesLoaded = Boolean.TRUE;
        }
        frameDuration = this.loader.slideDuration;
        inflater = LayoutInflater.from(this);
        this.loader = Cd_Loader_Index_01.instance;
        // Thirty seek steps per gap between frames; 61 frames give a maximum of 1800.
        seekBar.setMax((framePaths.size() - 1) * 30);
        int total = (int) ((framePaths.size() - 1) * frameDuration);
        txtEndTime.setText(String.format("%02d:%02d", total / 60, total % 60));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imageAdapter = new ImageAdapter(this);
        imageRecycler.setLayoutManager(linearLayoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        // Attaches the drag-to-reorder callback, so moves reach imageAdapter.moveItem and update
        // loader.minChangedPosition.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(imageRecycler);
        durationRecycler.setHasFixedSize(true);
        durationRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        durationRecycler.setAdapter(new DurationAdapter());
        effectAdapter = new EffectAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        effectRecycler.setLayoutManager(gridLayoutManager);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());
        effectRecycler.setAdapter(effectAdapter);
        effectAdapter.notifyDataSetChanged();
        // isFramesLoaded starts TRUE, so frame 0 is put straight into framePreview as a plain
        // drawable load.
        if (this.isFramesLoaded) {
            glide.load(Uri.fromFile(new File(framePaths.get(0)))).into(framePreview);
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.linear_video_editor));
        bottomSheetBehavior = behavior;
        // Expanding the sheet pauses playback if it is running; hiding it does not resume, and
        // resumeSlideshow closes the sheet itself.
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View bottomSheet, int state) {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    SlideshowRunnable runnable = CD_Act_on_PhotoEffects.this.slideshow;
                    if (!runnable.isHidden) {
                        runnable.pauseSlideshow();
                    }
                }
            }

            @Override
            public final void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        Log.w("BottomSheetBehavior", "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks.");
        // setBottomSheetCallback replaces any callbacks already on the behavior; the Log line
        // above only writes out the library's warning text.
        behavior.setBottomSheetCallback(callback);
        // With no song chosen, AudioCopyThread copies the bundled track and resumes playback from
        // the UI thread when it is done.
        if (this.loader.isMusicSelected) {
            slideshow.resumeSlideshow();
        } else {
            new AudioCopyThread().start();
        }
        // A second resume right after the one above leaves one tick loop, because resumeSlideshow
        // removes any pending tick before posting.
        slideshow.resumeSlideshow();
        // Ends with a slash; startExport appends "/image/d%d.png" to it.
        this.loader.themeFolder = AppFolders.getThemeFolder(this).getAbsolutePath() + "/theme6/";
    }

    /**
     * Handles the three pickers: 101 is the song picker from openSongPicker, 102 the image picker
     * and 103 the swap or delete screen. Each resets isEditing, and results other than RESULT_OK
     * change nothing else.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.loader.isEditing = false;
        if (resultCode == RESULT_OK) {
            // After a new song, frameIndex goes back to 0 and prepareMusic swaps in a looping
            // player for it.
            if (requestCode == 101) {
                this.loader.isMusicSelected = true;
                this.frameIndex = 0;
                prepareMusic();
            } else if (requestCode == 102) {
                // The frames must be rebuilt when the picked images differ from the loaded ones.
                boolean changed = true;
                // Unchanged only if there are no more frames than selected images and each frame
                // path equals the image path at the same index. Example: 3 frames against 5 images
                // with matching first three are unchanged; 5 frames against 3 images count as
                // changed.
                if (this.framePaths.size() <= this.loader.selectedImages.size()) {
                    changed = false;
                    for (int i = 0; i < this.framePaths.size(); i++) {
                        if (!this.framePaths.get(i).equals(this.loader.selectedImages.get(i).imagePath)) {
                            changed = true;
                            break;
                        }
                    }
                }
                // Sets the stop flag, stops the service and rewinds playback.
                // RestartEffectRunnable then clears the frames and starts the service again one
                // second later on the seek bar's handler.
                if (changed) {
                    Cd_Loader_Index_01.stopProcessing = true;
                    stopService(new Intent(getApplicationContext(), EffectService.class));
                    this.slideshow.restartSlideshow();
                    this.seekBar.postDelayed(new RestartEffectRunnable(), 1000L);
                } else {
                    // With the same images, frames are generated again only if the service reports
                    // it has finished; a running service is left alone.
                    if (EffectService.isCompleted) {
                        Cd_Loader_Index_01.stopProcessing = false;
                        this.loader.effectFrames.clear();
                        this.loader.minChangedPosition = Integer.MAX_VALUE;
                        Intent serviceIntent = new Intent(getApplicationContext(), EffectService.class);
                        serviceIntent.putExtra("selected_theme", this.loader.getSelectedTheme());
                        startService(serviceIntent);
                        this.frameIndex = 0;
                        this.seekBar.setProgress(0);
                    }
                }
                // The labels and seek range are recomputed from framePaths in both branches.
                int total = (int) ((this.framePaths.size() - 1) * this.frameDuration);
                this.seekBar.setMax((this.framePaths.size() - 1) * 30);
                this.txtEndTime.setText(String.format("%02d:%02d", total / 60, total % 60));
            } else if (requestCode == 103) {
                this.slideshow.restartSlideshow();
                // Starts the service again when it has finished or is no longer running; the
                // restart above has already rewound the music and frameIndex.
                if (EffectService.isCompleted || !Cd_Loader_Index_01.isServiceRunning(this.loader, EffectService.class)) {
                    Cd_Loader_Index_01.stopProcessing = false;
                    this.loader.effectFrames.clear();
                    this.loader.minChangedPosition = Integer.MAX_VALUE;
                    Intent serviceIntent = new Intent(getApplicationContext(), EffectService.class);
                    serviceIntent.putExtra("selected_theme", this.loader.getSelectedTheme());
                    startService(serviceIntent);
                }
                this.frameIndex = 0;
                this.seekBar.setProgress(0);
                int total = (int) ((this.framePaths.size() - 1) * this.frameDuration);
                this.seekBar.setMax((this.framePaths.size() - 1) * 30);
                this.txtEndTime.setText(String.format("%02d:%02d", total / 60, total % 60));
            }
        }
    }

    /**
     * Checked in order: during an export it only shows a toast, an open sheet is hidden, a hidden
     * tool row is shown again, and only then does it ask before leaving.
     */
    @Override
    public final void onBackPressed() {
        if (this.progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Please do not back or home until video has been saved.", Toast.LENGTH_LONG).show();
            return;
        }
        BottomSheetBehavior<View> behavior = this.bottomSheetBehavior;
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        if (this.editorToolsLayout.getVisibility() != View.VISIBLE) {
            this.editorToolsLayout.setVisibility(View.VISIBLE);
            this.loader.isEditing = false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog);
            builder.setMessage("Are you sure want to go back without save ?");
            builder.setNegativeButton("No", new NoClickListener());
            builder.setPositiveButton("Yes", new ExitClickListener());
            builder.create().show();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // mView2 toggles play and pause. Images, back and delete return early; the music and time
        // buttons fall through to expanding the bottom sheet.
        int id = view.getId();
        if (id != R.id.mView2) {
            switch (id) {
                // Stops frame processing while the picker is open; the result comes back as
                // request code 102.
                case R.id.photo_editor_button_add_images: {
                    this.startOverlay.setVisibility(View.GONE);
                    Cd_Loader_Index_01.stopProcessing = true;
                    this.loader.isEditing = true;
                    Intent intent = new Intent(this, CD_Select_Pics.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("extra_from_preview", true);
                    startActivityForResult(intent, 102);
                    return;
                }
                // Opens the song picker and then expands the sheet as well.
                case R.id.photo_editor_button_add_music:
                    this.startOverlay.setVisibility(View.GONE);
                    openSongPicker();
                    break;
                // Only expands the sheet, which holds the duration list.
                case R.id.photo_editor_button_add_time:
                    break;
                case R.id.photo_editor_button_back:
                    onBackPressed();
                    return;
                // Pauses playback before opening the swap or delete screen; its result comes back
                // as request code 103.
                case R.id.photo_editor_button_delete_images:
                    this.startOverlay.setVisibility(View.GONE);
                    this.loader.isEditing = true;
                    this.slideshow.pauseSlideshow();
                    startActivityForResult(new Intent(this, CD_Video_Act_Swapping_Picture.class).putExtra("extra_from_preview", true), 103);
                    return;
                default:
                    return;
            }
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        // Toggles on isHidden: a paused slideshow resumes, a running one pauses.
        SlideshowRunnable runnable = this.slideshow;
        if (runnable.isHidden) {
            runnable.resumeSlideshow();
            return;
        }
        runnable.pauseSlideshow();
    }

    /**
     * Resets the shared frame state and starts EffectService before the layout is set. It then
     * loads ads when online, binds the views, calls init and registers the listeners. The bottom
     * sheet starts hidden.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        this.loader = Cd_Loader_Index_01.instance;
        this.loader.effectFrames.clear();
        Cd_Loader_Index_01.stopProcessing = false;
        Intent intent = new Intent(getApplicationContext(), EffectService.class);
        intent.putExtra("selected_theme", this.loader.getSelectedTheme());
        startService(intent);
        super.onCreate(bundle);
        setContentView(R.layout.cd_video_act_video_editor2);
        try {
            this.loader.isMusicSelected = false;
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new PhotoEffectsAdInitListener());
                // The interstitial is loaded here so openSongPicker can show it later;
                // InterstitialLoadCallback receives the result.
                AdManagerInterstitialAd.load(this, getResources().getString(R.string.ads_i_effect_dwn), new AdManagerAdRequest.Builder().build(), new InterstitialLoadCallback(this));
                ArrayList testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
                this.adContainer = findViewById(R.id.ad_view_container);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Before layout the container width is 0, so the screen width is used instead.
                // Example: 1080 px at density 2.75 gives 392 dp for the adaptive banner.
                float density = displayMetrics.density;
                float width = this.adContainer.getWidth();
                loadBannerAd(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((width == 0.0F ? displayMetrics.widthPixels : width) / density)));
            } else {
                this.adContainer = findViewById(R.id.ad_view_container);
                // Offline, the container's height is set to 0, so no empty space stays where the
                // banner would go.
                this.adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception ignored) {
        }
        this.editorLayout = findViewById(R.id.photo_editor_relative);
        this.editorLayout.setVisibility(View.VISIBLE);
        this.progressLayout = findViewById(R.id.lin_progressview);
        this.progressLayout.setVisibility(View.GONE);
        this.loaderView = findViewById(R.id.download_loader_view);
        // Path of the user's photo; it is the first ffmpeg input and the background of
        // videoPreview.
        this.imagePath = getIntent().getStringExtra("strIMagePath");
        this.videoPreview = findViewById(R.id.photo_editor_previews);
        // The file's last-modified time as the signature makes Glide reload the photo whenever the
        // file changes, while still caching it otherwise.
        Glide.with(this).load(Uri.parse("file://" + this.imagePath)).diskCacheStrategy(DiskCacheStrategy.ALL).signature(new ObjectKey(new File(this.imagePath).lastModified())).centerCrop().into(this.videoPreview);
        // Keeps the screen on while this activity is shown, including during preview and export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.toolbar = findViewById(R.id.app_black_headers);
        DrawerLayout drawerLayout = findViewById(R.id.relative_saved_creation);
        setSupportActionBar(this.toolbar);
        getSupportActionBar();
        this.startOverlay = findViewById(R.id.photo_editor_linear2);
        this.seekBar = findViewById(R.id.photo_editor_seekbar);
        this.txtEndTime = findViewById(R.id.photo_editor_txt_end);
        this.txtStartTime = findViewById(R.id.photo_editor_txt_start);
        this.editorToolsLayout = findViewById(R.id.photo_editor_linear4);
        this.playPauseView = findViewById(R.id.photo_editor_img);
        this.framePreview = findViewById(R.id.photo_editor_previews2);
        this.imageRecycler = findViewById(R.id.photo_editor_recycle);
        this.effectRecycler = findViewById(R.id.photo_editor_recycle2);
        this.durationRecycler = findViewById(R.id.recycle_video_editor);
        // Must run after every view above is bound, since init uses the seek bar, the labels and
        // all three lists.
        init();
        findViewById(R.id.photo_editor_button_add_images).setOnClickListener(this);
        findViewById(R.id.mView2).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.photo_editor_button_add_music).setOnClickListener(this);
        findViewById(R.id.photo_editor_button_add_time).setOnClickListener(this);
        findViewById(R.id.photo_editor_button_back).setOnClickListener(this);
        findViewById(R.id.photo_editor_button_delete_images).setOnClickListener(this);
        // Lets reordering or other adapter changes reset the seek bar range.
        this.imageAdapter.changeListener = new ImageChangeListener();
        try {
            BottomSheetBehavior<View> behavior = this.bottomSheetBehavior;
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Builds a new effect adapter when the user comes back. If another screen set themeUpdated, it
     * also reloads the frame list from the new theme folder. Errors in either part are dropped so
     * the activity still restarts.
     */
    @Override
    public final void onRestart() {
        try {
            if (this.effectRecycler != null) {
                this.effectRecycler = findViewById(R.id.photo_editor_recycle2);
            }
            this.effectAdapter = new EffectAdapter(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
            this.effectRecycler.setLayoutManager(gridLayoutManager);
            this.effectRecycler.setItemAnimator(new DefaultItemAnimator());
            this.effectRecycler.setAdapter(this.effectAdapter);
        } catch (Exception ignored) {
        }
        try {
            // The flag is cleared before use, so a theme change is applied on one restart only.
            if (Cd_Loader_Index_01.themeUpdated) {
                Cd_Loader_Index_01.themeUpdated = false;
                if (Cd_Loader_Index_01.updatedThemePath != null) {
                    // "image" is added with no separator, so updatedThemePath must end with a
                    // slash.
                    String imageFolder = Cd_Loader_Index_01.updatedThemePath + "image";
                    this.framePaths = new ArrayList<>();
                    File[] files = new File(imageFolder).listFiles();
                    for (int i = 0; i < files.length; i++) {
                        this.framePaths.add(imageFolder + "/d" + i + ".png");
                    }
                    RequestBuilder<Bitmap> builder = this.glide.asBitmap().load(Uri.fromFile(new File(this.framePaths.get(4))))
                            .signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.DATA);
                    builder.into(new PreviewBitmapTarget());
                    this.frameIndex = 0;
                    this.isFramesLoaded = Boolean.TRUE;
                    Log.d("Files", "Size: " + Cd_Loader_Index_01.updatedThemePath);
                    this.loader.themeFolder = Cd_Loader_Index_01.updatedThemePath;
                }
            }
        } catch (Exception ignored) {
        }
        super.onRestart();
    }

    /**
     * Example format: "SinglePhoto_" followed by year, three-letter English month, day, hour,
     * minute and second, each joined by underscores, then ".mp4". Locale.ENGLISH keeps the month
     * names the same on any device language.
     */
    public final String getOutputFileName() {
        return "SinglePhoto_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Replaces whatever is in adContainer with a new banner of the given size and requests an ad
     * for it.
     */
    public final void loadBannerAd(AdSize adSize) {
        this.bannerAdView = new AdManagerAdView(this);
        this.bannerAdView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        this.bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.bannerAdView);
        this.bannerAdView.setAdSizes(adSize);
        this.bannerAdView.loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Requests one native ad with muted video and shows it in the export screen's placeholder. A
     * failure is shown as a toast with the error's domain, code and message.
     */
    public final void loadNativeAd() {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.ads_n_export));
        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the activity is finishing, destroyed or changing
                // configuration is destroyed (see the end of this method) instead of being shown.
                if (!CD_Act_on_PhotoEffects.this.isDestroyed() && !CD_Act_on_PhotoEffects.this.isFinishing()
                        && !CD_Act_on_PhotoEffects.this.isChangingConfigurations()) {
                    // Any earlier native ad is destroyed before the new one replaces it in the
                    // field.
                    NativeAd oldAd = CD_Act_on_PhotoEffects.this.nativeAd;
                    if (oldAd != null) {
                        oldAd.destroy();
                    }
                    CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
                    effects.nativeAd = ad;
                    ViewGroup container = effects.findViewById(R.id.fl_adplaceholder);
                    // The inflated layout must contain each asset view looked up below; each one
                    // is registered with the ad view before data is bound.
                    NativeAdView adView = (NativeAdView) CD_Act_on_PhotoEffects.this.getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                    adView.setMediaView(adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                    adView.getMediaView().setMediaContent(ad.getMediaContent());
                    // A missing text asset is hidden with INVISIBLE, which keeps the layout's
                    // spacing; a missing icon uses GONE and gives up its space.
                    if (ad.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(ad.getBody());
                    }
                    if (ad.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                    }
                    if (ad.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (ad.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(ad.getPrice());
                    }
                    if (ad.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(ad.getStore());
                    }
                    if (ad.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (ad.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Registered after the asset views are filled, so the ad view is tied to the
                    // assets now shown.
                    adView.setNativeAd(ad);
                    VideoController videoController = ad.getMediaContent().getVideoController();
                    if (videoController.hasVideoContent()) {
                        videoController.setVideoLifecycleCallbacks(new AdCallbackStubD());
                    }
                    // Clears the placeholder first, so only one native ad view is shown at a time.
                    container.removeAllViews();
                    container.addView(adView);
                    return;
                }
                ad.destroy();
            }
        });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads in the native slot start without sound.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
        nativeOptionsBuilder.setVideoOptions(videoOptions);
        adLoaderBuilder.withNativeAdOptions(nativeOptionsBuilder.build());
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                String details = String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
                Toast.makeText(CD_Act_on_PhotoEffects.this, "Failed to load native ad: " + details, Toast.LENGTH_SHORT).show();
            }
        });
        adLoaderBuilder.build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Releases mediaPlayer and replaces it with a new looping player for loader.selectedSong.
     * Without a selected song it does nothing and leaves any old player in place.
     */
    public final void prepareMusic() {
        SongItem songItem = this.loader.selectedSong;
        if (songItem != null) {
            if (this.mediaPlayer != null) {
                // The earlier player is released before a new one is created, so only one native
                // player stays open.
                this.mediaPlayer.release();
            }
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(songItem.path));
            // Looping keeps the song going when the slideshow wraps back to frame 0.
            this.mediaPlayer.setLooping(true);
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one line to audio.txt in the text folder, creating the folder and the file if needed.
     * The file is reopened on each call, so lines build up until startExport deletes it.
     */
    public final void appendToAudioList(String line) {
        if (!AppFolders.getTextFolder(this).exists()) {
            AppFolders.getTextFolder(this).mkdirs();
        }
        File file = new File(AppFolders.getTextFolder(this), "audio.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The true flag opens the writer in append mode, which is what lets the do-while in
            // startExport add one song line per pass.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept for startExport, which removes the save and music items; the delete-all
        // item is never shown here.
        getMenuInflater().inflate(R.menu.image_button_music, menu);
        this.menu = menu;
        menu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Destroys both ads and releases the music player before the activity goes away.
     */
    @Override
    public final void onDestroy() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            NativeAd ad = this.nativeAd;
            if (ad != null) {
                ad.destroy();
            }
            BaseAdView banner = this.bannerAdView;
            if (banner != null) {
                banner.destroy();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Music opens the song picker. Save opens a dialog with three video lengths, and each choice
     * sets loader.videoLength and starts the export.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.musics) {
            this.startOverlay.setVisibility(View.GONE);
            openSongPicker();
        } else if (itemId == R.id.saves) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.pop_up_time_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.txt_video_length_small).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
                    // 8 seconds gives a 2 × 8 − 1 = 15 second export with the default factor.
                    effects.loader.videoLength = 8.0F;
                    CD_Act_on_PhotoEffects.startExport(effects);
                }
            });
            dialog.findViewById(R.id.txt_video_length_medium).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
                    // 15 seconds gives a 29 second export.
                    effects.loader.videoLength = 15.0F;
                    CD_Act_on_PhotoEffects.startExport(effects);
                }
            });
            dialog.findViewById(R.id.txt_video_length_large).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
                    // 23 seconds gives a 45 second export.
                    effects.loader.videoLength = 23.0F;
                    CD_Act_on_PhotoEffects.startExport(effects);
                }
            });
            dialog.show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pauses the banner and then the slideshow. A tick already posted still runs once but does not
     * post again, since isHidden is now true.
     */
    @Override
    public final void onPause() {
        try {
            BaseAdView banner = this.bannerAdView;
            if (banner != null) {
                banner.pause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
        this.slideshow.pauseSlideshow();
    }

    /**
     * Every change copies the position into frameIndex. Only a drag in progress also clamps,
     * redraws and seeks the music, and programmatic setProgress calls from updateFrame pass
     * through without doing more.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.frameIndex = progress;
        if (this.isSeeking) {
            // A drag cannot go past the frames that exist; setting the clamped value calls back
            // into this method once with the smaller number.
            bar.setProgress(Math.min(progress, bar.getSecondaryProgress()));
            updateFrame();
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                try {
                    // Maps the seek position to song time and wraps it within the song. Example:
                    // frame 45 at 2.0 seconds gives 3000 ms; with a 2500 ms song it seeks to 500
                    // ms.
                    player.seekTo((int) (this.frameIndex / 30.0F * this.frameDuration * 1000.0F) % player.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The banner is resumed here; playback itself resumes only through the play button, init or
     * the audio copy.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            BaseAdView banner = this.bannerAdView;
            if (banner != null) {
                banner.resume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        this.isSeeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        this.isSeeking = false;
    }

    /**
     * Opens the song picker, whose result arrives as request code 101. The interstitial is shown
     * at most once each time the shared showInterstitial flag is true, and only if it has loaded.
     */
    public final void openSongPicker() {
        startActivityForResult(new Intent(this, CD_Act_Song.class), 101);
        if (Cd_Loader_Index_01.showInterstitial) {
            Cd_Loader_Index_01.showInterstitial = false;
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.show(this);
            }
        }
    }

    /**
     * Both the tick loop and the play/pause state. isHidden true means paused: run() stops
     * reposting, and the play/pause icon fades in.
     */
    public final class SlideshowRunnable implements Runnable {
        public boolean isHidden = false;

        /**
         * Pauses the music, if any, and fades the play icon in. The pending tick is not removed,
         * so one more updateFrame may still run.
         */
        public final void pauseSlideshow() {
            this.isHidden = true;
            CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
            MediaPlayer player = effects.mediaPlayer;
            if (player != null && player.isPlaying()) {
                effects.mediaPlayer.pause();
            }
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            CD_Act_on_PhotoEffects.this.playPauseView.startAnimation(animation);
            animation.setAnimationListener(new ShowOverlayListener());
        }

        /**
         * Starts the music only when the start overlay is gone and restarts the tick loop. It also
         * fades the play icon out, starts EffectService with the selected theme and hides the
         * bottom sheet if it is open.
         */
        public final void resumeSlideshow() {
            this.isHidden = false;
            CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
            if (effects.startOverlay.getVisibility() != View.VISIBLE) {
                MediaPlayer player = effects.mediaPlayer;
                if (player != null && !player.isPlaying()) {
                    effects.mediaPlayer.start();
                }
            }
            // A tick still pending is dropped first, so only one tick loop runs.
            effects.handler.removeCallbacks(effects.slideshow);
            // Example: frameDuration 2.0 gives a tick every 100 ms; 3.5 gives 175 ms.
            effects.handler.postDelayed(effects.slideshow, Math.round(effects.frameDuration * 50.0F));
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setAnimationListener(new SlideShowAnimationListener());
            CD_Act_on_PhotoEffects.this.playPauseView.startAnimation(animation);
            // Leaving edit mode and starting the service on each resume lets frame generation
            // carry on after the user comes back from a tool.
            CD_Act_on_PhotoEffects.this.loader.isEditing = false;
            Intent intent = new Intent(CD_Act_on_PhotoEffects.this.getApplicationContext(), EffectService.class);
            intent.putExtra("selected_theme", CD_Act_on_PhotoEffects.this.loader.getSelectedTheme());
            CD_Act_on_PhotoEffects.this.startService(intent);
            BottomSheetBehavior<View> behavior = CD_Act_on_PhotoEffects.this.bottomSheetBehavior;
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * Rewinds to frame 0 and replaces the player through prepareMusic, so the song starts from
         * its beginning the next time it plays.
         */
        public final void restartSlideshow() {
            pauseSlideshow();
            CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
            effects.frameIndex = 0;
            MediaPlayer player = effects.mediaPlayer;
            if (player != null) {
                // A stopped MediaPlayer cannot start again without being prepared, so prepareMusic
                // right after this releases it and builds a new one.
                player.stop();
            }
            CD_Act_on_PhotoEffects.this.prepareMusic();
            CD_Act_on_PhotoEffects.this.seekBar.setProgress(CD_Act_on_PhotoEffects.this.frameIndex);
        }

        @Override
        public final void run() {
            CD_Act_on_PhotoEffects.this.updateFrame();
            if (!this.isHidden) {
                CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
                effects.handler.postDelayed(effects.slideshow, Math.round(effects.frameDuration * 50.0F));
            }
        }

        /**
         * Used by resumeSlideshow: the icon is visible while it fades out and is made INVISIBLE
         * when the fade ends.
         */
        public final class SlideShowAnimationListener implements Animation.AnimationListener {
            @Override
            public final void onAnimationEnd(Animation animation) {
                CD_Act_on_PhotoEffects.this.playPauseView.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                CD_Act_on_PhotoEffects.this.playPauseView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Used by pauseSlideshow: the icon is made visible as the fade-in starts, and fillAfter
         * keeps it fully shown afterwards.
         */
        public final class ShowOverlayListener implements Animation.AnimationListener {
            @Override
            public final void onAnimationStart(Animation animation) {
                CD_Act_on_PhotoEffects.this.playPauseView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        }
    }

    /**
     * Puts each loaded frame bitmap into framePreview; as a CustomTarget it does not depend on the
     * view's size.
     */
    public final class PreviewBitmapTarget extends CustomTarget<Bitmap> {
        @Override
        public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            CD_Act_on_PhotoEffects.this.framePreview.setImageBitmap(resource);
        }

        @Override
        public final void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
        }
    }

    /**
     * Lists the durations array as checkable rows, one per value, with the current frameDuration
     * checked.
     */
    public final class DurationAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            return CD_Act_on_PhotoEffects.this.durations.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DurationViewHolder holder = (DurationViewHolder) viewHolder;
            float value = CD_Act_on_PhotoEffects.this.durations[position];
            // Example: 2.5 is shown as "2.5 Second".
            holder.checkedText.setText(String.format("%.1f Second", value));
            // A row is checked only when its value equals frameDuration exactly; all listed values
            // are exact in float, so a matching slideDuration lines up.
            holder.checkedText.setChecked(value == CD_Act_on_PhotoEffects.this.frameDuration);
            // Each bind attaches a new DurationClickListener holding this adapter and the row's
            // value.
            holder.checkedText.setOnClickListener(new DurationClickListener(this, value));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new DurationViewHolder(CD_Act_on_PhotoEffects.this.inflater.inflate(R.layout.child_element_times, viewGroup, false));
        }
    }

    /**
     * Keeps the seek bar range at (frames − 1) × 30 after the image adapter reports a change.
     */
    public final class ImageChangeListener implements ItemChangeListener<Object> {
        @Override
        public final void onItemsChanged() {
            CD_Act_on_PhotoEffects effects = CD_Act_on_PhotoEffects.this;
            effects.seekBar.setMax((effects.framePaths.size() - 1) * 30);
        }
    }

    /**
     * Run one second after the images changed: it clears the shared frames, resets the change
     * marker and starts EffectService again with the selected theme.
     */
    public final class RestartEffectRunnable implements Runnable {
        @Override
        public final void run() {
            Cd_Loader_Index_01.stopProcessing = false;
            CD_Act_on_PhotoEffects.this.loader.effectFrames.clear();
            // Integer.MAX_VALUE means no move recorded yet, so the first Math.min in onMoved takes
            // the moved index.
            CD_Act_on_PhotoEffects.this.loader.minChangedPosition = Integer.MAX_VALUE;
            Intent intent = new Intent(CD_Act_on_PhotoEffects.this.getApplicationContext(), EffectService.class);
            intent.putExtra("selected_theme", CD_Act_on_PhotoEffects.this.loader.getSelectedTheme());
            CD_Act_on_PhotoEffects.this.startService(intent);
        }
    }

    /**
     * Does nothing; the dialog closes and the user stays in the editor.
     */
    public final class NoClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
        }
    }

    /**
     * Leaves without saving: it clears the generated frames, sets the stop flag, cancels the
     * service's notification and finishes the activity.
     */
    public final class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            CD_Act_on_PhotoEffects.this.loader.effectFrames.clear();
            Cd_Loader_Index_01.stopProcessing = true;
            ((NotificationManager) CD_Act_on_PhotoEffects.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(EffectService.NOTIFICATION_ID);
            CD_Act_on_PhotoEffects.this.startOverlay.setVisibility(View.GONE);
            Cd_Loader_Index_01.stopProcessing = true;
            CD_Act_on_PhotoEffects.this.finish();
        }
    }

    /**
     * Copies the bundled song into temp.mp3 in the temp folder, makes it the selected song, then
     * starts music and playback on the UI thread. Any exception during the copy is dropped.
     */
    public final class AudioCopyThread extends Thread {
        @Override
        public final void run() {
            try {
                AppFolders.getTempFolder(CD_Act_on_PhotoEffects.this).mkdirs();
                File file = new File(AppFolders.getTempFolder(CD_Act_on_PhotoEffects.this), "temp.mp3");
                // An old temp.mp3 is deleted first, so the copy always starts from an empty file.
                if (file.exists()) {
                    AppFolders.deleteFile(file);
                }
                // The streams are closed on an error too; on success, before the player reads the file.
                try (InputStream input = CD_Act_on_PhotoEffects.this.getResources().openRawResource(R.raw.many_many);
                     FileOutputStream output = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks; read returns −1 at the end of the resource, which the
                    // <= 0 test catches.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            input.close();
                            output.close();
                            // This second player opens the copied file only to attach
                            // PreparedDurationListener, which records the song's duration on
                            // songItem.
                            MediaPlayer player = new MediaPlayer();
                            player.setDataSource(file.getAbsolutePath());
                            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                            player.prepare();
                            SongItem songItem = new SongItem();
                            songItem.path = file.getAbsolutePath();
                            player.setOnPreparedListener(new PreparedDurationListener(songItem));
                            // The copied track becomes loader.selectedSong, which prepareMusic and
                            // startExport then read.
                            CD_Act_on_PhotoEffects.this.loader.selectSong(songItem);
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                }
            } catch (Exception ignored) {
            }
            // Posted after the copy attempt whether it worked or not, so playback is resumed
            // either way.
            CD_Act_on_PhotoEffects.this.runOnUiThread(new StartPlaybackRunnable());
        }

        /**
         * prepareMusic must come before resumeSlideshow, so the new player exists when the resume
         * tries to start it.
         */
        public final class StartPlaybackRunnable implements Runnable {
            @Override
            public final void run() {
                CD_Act_on_PhotoEffects.this.prepareMusic();
                CD_Act_on_PhotoEffects.this.slideshow.resumeSlideshow();
            }
        }
    }

    /**
     * Asks the media scanner to index one file. It connects in the constructor, scans when the
     * connection is ready and disconnects once the scan completes.
     */
    public final class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public String scanPath;
        public MediaScannerConnection scannerConnection;

        public SingleMediaScanner(Context context, File file) {
            this.scanPath = file.getAbsolutePath();
            this.scannerConnection = new MediaScannerConnection(context, this);
            this.scannerConnection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            this.scannerConnection.scanFile(this.scanPath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }

    /**
     * Holds the row's CheckedTextView, which the child_element_times layout must give the id
     * android.R.id.text1.
     */
    public final class DurationViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkedText;

        @SuppressLint("ResourceType")
        public DurationViewHolder(View view) {
            super(view);
            this.checkedText = view.findViewById(android.R.id.text1);
        }
    }
}
