/*
 * Lets the user fill the image slots of a template video, pick its music and render the result
 * with ffmpeg. onCreate loops the template preview, stores a bundled song as the default track and
 * starts LoadConfigTask, which reads the template's JSON config and sizes the slot lists. Picked
 * images return as request 102, pass through the crop screen and come back as request 100 into the
 * selected slot. A picked song returns as 101 and is looped into audio.mp3. The create button
 * builds the ffmpeg arguments from the config and runs them through RxFFmpeg, with
 * ExportSubscriber reporting progress and the result.
 */
package com.prirara.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import com.google.android.gms.ads.MobileAds;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.MakerImageAdapter;
import app.screens.VideoApplication;

import com.airbnb.lottie.LottieAnimationView;
import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.activity.CD_Act_Song;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prirara.video.ActivityPKG.crop.Launcher_Crop;

import com.google.android.gms.ads.nativead.NativeAd;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.launcher.AdLoadFailureToast;
import listeners.ExportNativeAdLoadedListener;
import app.launcher.LottieRenderListener;
import app.launcher.EmptyAdStateListenerA;
import app.launcher.AdLoadHandler;

import model.SongItem;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import com.google.android.gms.ads.AdLoader;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import storage.AppFolders;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;

import util.TextFiles;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Arrays;

public class Launcher_Maker extends Activity {
    /**
     * Static, so one meter is shared by every instance of this activity. It is passed both to the
     * data source factories and to the player builder.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public SimpleExoPlayer player;
    public MediaSource videoSource;
    public Uri videoUri;
    public PlayerView playerView;

    public TextView totalsText;
    /**
     * Per-slot paths checked by the create button. An entry still equal to the empty placeholder
     * added in onPostExecute marks an image that has not been cropped yet. After each crop this
     * list is also handed to the adapter.
     */
    public ArrayList<String> croppedPaths = new ArrayList<>();
    /**
     * Per-slot image paths fed to ffmpeg in slot order. They are filled with placeholders in
     * doInBackground and updated together with croppedPaths when a crop returns.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public Cd_Loader_Index_01 loader;

    public RelativeLayout dummyLayout;
    public Handler handler;
    public DefaultDataSourceFactory dataSourceFactory;
    public JSONObject jsonConfig;
    public String userAgent;
    public NativeAd nativeAd;
    public AdManagerInterstitialAd mInterstitialAd;
    public DefaultTrackSelector trackSelector;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    /** The saved-screen interstitial, set by AdLoadHandler once one loads; shown after the share screen opens. */
    public AdManagerInterstitialAd savedInterstitialAd;
    /**
     * Absolute path of the video being rendered. The create button sets it before the command is
     * built, and ExportSubscriber reads it when the export finishes.
     */
    public String outputPath;
    /**
     * Output length in seconds: 17 until entry 1 of the config's "d" array supplies a value. It
     * sets how many song repeats request 101 writes and is the divisor for the percentage in
     * ExportSubscriber.onProgress.
     */
    public int videoSeconds = 17;
    public Dialog progressDialog;
    public RecyclerView mRecyclerView;
    public MakerImageAdapter mAdapter;
    /**
     * Adapter data for the photo strip, with one empty entry per slot so that its size equals that
     * of imagePaths.
     */
    public ArrayList<String> placeholders = new ArrayList<>();
    /**
     * After onCreate this holds the copy of the bundled song; after a song pick it holds the
     * concatenated audio.mp3. It is added as an ffmpeg input only when loader.customAudioSelected
     * is true.
     */
    public File mp3File;
    /**
     * Index of the first empty slot found by the create button. It is set once and is not cleared
     * here.
     */
    public Integer missingIndex;
    public String sourceUrl = "";
    /**
     * Static index of the slot that a crop result (request 100) replaces. It must lie within
     * imagePaths and croppedPaths, or the remove call throws.
     */
    public static int selectedPosition = 0;
    public LottieAnimationView loaderView;
    public Dialog congratsDialog;
    public TextView progressText;
    /**
     * ffmpeg concat list of repeated song lines, rebuilt from scratch on each song pick.
     */
    public File audioListFile;

    /**
     * Needs initPlayer to have run, because it stops and prepares the existing player, and needs
     * userAgent to be set for the HTTP source. It prepares one non-looping pass of sourceUrl;
     * onCreate and onRestart then re-prepare the same videoSource wrapped in LoopingMediaSource.
     */
    public final void preparePlayer() {
        this.videoUri = Uri.parse(this.sourceUrl);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, new DefaultHttpDataSourceFactory(this.userAgent, bandwidthMeter));
        this.dataSourceFactory = dataSourceFactory;
        // ProgressiveMediaSource plays one file from the URI. DefaultDataSourceFactory reads local
        // URIs itself and uses the wrapped HTTP factory for network ones.
        this.videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(this.videoUri));
        this.playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.stop();
        player.prepare(this.videoSource);
    }

    /**
     * The create button calls this right after subscribing the ffmpeg command. It shows the
     * progress dialog and its animation at once. Only when a network is available does it request
     * a native ad, whose listener receives the progress dialog.
     */
    public final void startExport() {
        this.loaderView.playAnimation();
        progressDialog.show();
        if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
            MobileAds.initialize(this, new ExportAdListener());
            Dialog dialog = progressDialog;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.ads_n_export));
            adLoaderBuilder.forNativeAd(new ExportNativeAdLoadedListener(this, dialog));
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();
            try {
                adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            } catch (RuntimeException e) {
                Log.e("Launcher_Maker", "Failed to specify native ad options", e);
            }
            adLoaderBuilder.withAdListener(new AdLoadFailureToast(this));
            AdLoader adLoader = adLoaderBuilder.build();
            AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
            // The request configuration is set before loadAd, so its test device list applies to
            // this request.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER")).build());
            adLoader.loadAd(requestBuilder.build());
        }
        this.dummyLayout.setVisibility(View.VISIBLE);
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; anything else is ignored.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                // Request 101 is the song picker started from txtPreview. The selected song is
                // repeated in a concat list, and an external ffmpeg process joins the list into
                // audio.mp3, which the export later adds as an extra input.
                if (requestCode == 101) {
                    this.loader.customAudioSelected = true;
                    SongItem selectedSong = this.loader.selectedSong;
                    this.mp3File = new File(selectedSong.path);
                    this.audioListFile = new File(AppFolders.getAudioListDir(this), "audio.txt");
                    this.mp3File = new File(AppFolders.getAudioDir(this), "audio.mp3");
                    // Both old outputs are deleted first because the list below is written in
                    // append mode; without the deletes, a second pick would add to the previous
                    // song's lines.
                    this.mp3File.delete();
                    this.audioListFile.delete();
                    // Repeats the song in the concat list until it covers the video length.
                    int lineIndex = 0;
                    while (true) {
                        // Each line uses the ffmpeg concat demuxer syntax file '<path>' and names
                        // the selected song once.
                        String listLine = String.format("file '%s'", this.loader.selectedSong.path);
                        if (!AppFolders.getAudioListDir(this).exists()) {
                            AppFolders.getAudioListDir(this).mkdirs();
                        }
                        File listFile = new File(AppFolders.getAudioListDir(this), "audio.txt");
                        if (!listFile.exists()) {
                            try {
                                listFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // The writer is reopened in append mode on every pass, so each
                            // iteration adds exactly one line.
                            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(listFile, true));
                            bufferedWriter.append(listLine);
                            bufferedWriter.newLine();
                            bufferedWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        StringBuilder logLine = new StringBuilder(String.valueOf(lineIndex)).append(" is D  ").append(this.videoSeconds * 1000.0f).append("___");
                        SongItem song = this.loader.selectedSong;
                        long songDuration = song.duration;
                        long repeats = lineIndex;
                        logLine.append(song.duration * repeats);
                        Log.e("audio 1", logLine.toString());
                        // Ends once lineIndex × duration reaches videoSeconds × 1000. A line is written
                        // before each check, lineIndex = 0 included, so with videoSeconds 17 and duration
                        // 10000 three lines are written (lineIndex = 0, 1, 2). As in the photo editor,
                        // the list stops at 102 lines, which is what a duration of 0 gives.
                        if ((this.videoSeconds * 1000.0f) <= ((float) (songDuration * repeats)) || lineIndex >= 101) {
                            break;
                        }
                        lineIndex++;
                    }
                    // "-safe 0" lets the concat demuxer accept the absolute path in each line, and
                    // "-c copy" joins the repeats without re-encoding them.
                    String[] concatCommand = {"ffmpeg", "-f", "concat", "-safe", "0", "-i", this.audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", this.mp3File.getAbsolutePath()};
                    try {
                        // Runs the command as a separate operating-system process named ffmpeg,
                        // not through RxFFmpeg. Its stderr is read to the end, so this callback
                        // waits on the main thread until the process closes that stream.
                        Process process = Runtime.getRuntime().exec(concatCommand);
                        BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        do {
                        } while (errorReader.readLine() != null);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("audio 2", "io", e);
                        return;
                    }
                }
                // Request 102 returns a picked image as the "imgUrl" string extra. It is forwarded
                // as a Uri to Launcher_Crop, whose result comes back as request 100.
                if (requestCode == 102) {
                    Uri pickedUri = Uri.parse(data.getStringExtra("imgUrl"));
                    if (pickedUri != null) {
                        File cropDir = new File(String.valueOf(new StringBuilder().append(getCacheDir().getAbsolutePath()).append(File.separator).append("BirthdayVideoMakerwithSong1")));
                        if (!cropDir.exists()) {
                            cropDir.mkdirs();
                        }
                        cropDir.getAbsolutePath();
                        Intent cropIntent = new Intent(this, Launcher_Crop.class);
                        cropIntent.putExtra("mUrl", pickedUri);
                        startActivityForResult(cropIntent, 100);
                    } else {
                        Toast.makeText(this, "can not retrieve selected image", Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == 100) {
                    // Request 100 carries the cropped file path in "cropUrl". The file is
                    // announced to the media scanner and written into slot selectedPosition of
                    // both path lists. The adapter is then pointed at croppedPaths so the strip
                    // shows the crop.
                    String cropUrl = data.getStringExtra("cropUrl");
                    Uri cropUri = Uri.parse(cropUrl);
                    if (cropUri != null) {
                        String path = cropUri.getPath();
                        File croppedFile = new File(path);
                        File outputDir = AppFolders.outputDir;
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(croppedFile));
                        sendBroadcast(scanIntent);
                        // Removing and then adding at the same index replaces the entry in place,
                        // so each list keeps one entry per slot.
                        this.imagePaths.remove(selectedPosition);
                        this.imagePaths.add(selectedPosition, path);
                        this.croppedPaths.remove(selectedPosition);
                        this.croppedPaths.add(selectedPosition, path);
                        this.mAdapter.paths = croppedPaths;
                        this.mAdapter.refresh();
                    }
                }
            }
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_make_video);
        final CardView cardView = findViewById(R.id.videoCardViews);
        this.totalsText = findViewById(R.id.txtTotals);
        this.dummyLayout = findViewById(R.id.relDummy);
        this.dummyLayout.setVisibility(View.GONE);
        // The loader is a static shared instance that supplies videoUrl, templateDir, imageCount
        // and the selected song. Its customAudioSelected flag is reset so that a custom song from
        // an earlier session does not carry over.
        this.loader = Cd_Loader_Index_01.instance;
        this.loader.customAudioSelected = false;
        this.sourceUrl = this.loader.videoUrl;
        this.playerView = findViewById(R.id.exoPlayer1);
        this.userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        // Finds the player's shutter view by resource name and gives it a loading image, which
        // shows until the video renders.
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName())).setBackgroundResource(R.drawable.pic_loader_video);
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        this.player.setPlayWhenReady(true);
        this.playerView.setVisibility(View.VISIBLE);
        this.playerView.setBackgroundColor(Color.TRANSPARENT);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // The looping source replaces the one preparePlayer just prepared, so the preview repeats
        // without end.
        this.player.stop();
        this.player.prepare(new LoopingMediaSource(this.videoSource));
        this.playerView.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.imgExitBack).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Launcher_Maker.this.onBackPressed();
            }
        });
        findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Scans every slot, and any entry still equal to the empty placeholder blocks the
                // export. Before onPostExecute has run, croppedPaths is empty and the check
                // passes.
                Boolean allCropped = true;
                for (int i = 0; i < croppedPaths.size(); i++) {
                    if (croppedPaths.get(i) == "") {
                        if (missingIndex == null) {
                            missingIndex = i;
                        }
                        allCropped = false;
                    }
                }
                if (allCropped) {
                    File outputDir = AppFolders.outputDir;
                    AppFolders.makeDirs(outputDir.getAbsolutePath());
                    Launcher_Maker maker = Launcher_Maker.this;
                    // Locale.ENGLISH keeps the month abbreviation in the file name in English
                    // whatever the device locale, and the timestamp goes down to the second.
                    maker.outputPath = new File(AppFolders.outputDir, "MagicVideo" + (new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4")).getAbsolutePath();
                    try {
                        if (VideoApplication.isNetworkAvailable(Launcher_Maker.this.getApplicationContext())) {
                            MobileAds.initialize(Launcher_Maker.this, new EmptyAdStateListenerA());
                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                            AdManagerInterstitialAd.load(
                                    Launcher_Maker.this,
                                    Launcher_Maker.this.getResources().getString(R.string.ads_i_saved),
                                    adRequest, new AdLoadHandler(Launcher_Maker.this));
                        }
                        // The command is assembled in a fixed order: "ffmpeg", the image inputs,
                        // the template inputs from initial_inputs, the optional song, then the
                        // arrays "a", "b", "c" and "d", and last the global header flag and
                        // outputPath.
                        ArrayList args = new ArrayList();
                        args.add("ffmpeg");
                        // Entry imageIndex of "images" pairs with imagePaths[imageIndex]. More entries than slots
                        // throws, and the export is dropped.
                        JSONArray imagesArray = Launcher_Maker.this.jsonConfig.getJSONArray("images");
                        for (int imageIndex = 0; imageIndex < imagesArray.length(); imageIndex++) {
                            JSONObject imageEntry = imagesArray.getJSONObject(imageIndex);
                            JSONArray prefixArray = imageEntry.getJSONArray("prefix");
                            if (prefixArray.length() > 0) {
                                for (int i = 0; i < prefixArray.length(); i++) {
                                    args.add(prefixArray.getString(i));
                                }
                            }
                            args.add(Launcher_Maker.this.imagePaths.get(imageIndex));
                            JSONArray postfixArray = imageEntry.getJSONArray("postfix");
                            if (postfixArray.length() > 0) {
                                for (int i = 0; i < postfixArray.length(); i++) {
                                    args.add(postfixArray.getString(i));
                                }
                            }
                        }
                        // Each template input is found at templateDir/name and wrapped in its own
                        // prefix and postfix arguments, so the template's assets follow the user
                        // images in input order.
                        JSONArray initialInputs = Launcher_Maker.this.jsonConfig.getJSONArray("initial_inputs");
                        for (int inputIndex = 0; inputIndex < initialInputs.length(); inputIndex++) {
                            JSONObject input = initialInputs.getJSONObject(inputIndex);
                            JSONArray inputPrefix = input.getJSONArray("prefix");
                            if (inputPrefix.length() > 0) {
                                for (int i = 0; i < inputPrefix.length(); i++) {
                                    args.add(inputPrefix.getString(i));
                                }
                            }
                            String separator = File.separator;
                            Cd_Loader_Index_01 loader = Launcher_Maker.this.loader;
                            String inputName = input.getString("name");
                            StringBuilder pathBuilder = new StringBuilder();
                            StringBuilder inputPath = pathBuilder.append(loader.templateDir + "").append(separator).append(inputName);
                            System.out.println("input= " + String.valueOf(pathBuilder));
                            args.add(String.valueOf(inputPath));
                            JSONArray inputPostfix = input.getJSONArray("postfix");
                            if (inputPostfix.length() > 0) {
                                for (int i = 0; i < inputPostfix.length(); i++) {
                                    args.add(inputPostfix.getString(i));
                                }
                            }
                        }
                        // With a custom song, its input comes after all the others, and the "c"
                        // array below swaps its entry 3 for entry 4.
                        if (Launcher_Maker.this.loader.customAudioSelected) {
                            args.add("-i");
                            args.add(Launcher_Maker.this.mp3File.getAbsolutePath());
                        }
                        JSONArray filterOptionArray = Launcher_Maker.this.jsonConfig.getJSONArray("a");
                        if (filterOptionArray.length() > 0) {
                            for (int i = 0; i < filterOptionArray.length(); i++) {
                                // replaceTokens expands the braced placeholders in each entry
                                // before the entry joins the command.
                                args.add(Launcher_Maker.this.replaceTokens(filterOptionArray.getString(i)));
                            }
                        }
                        JSONArray filterGraphArray = Launcher_Maker.this.jsonConfig.getJSONArray("b");
                        if (filterGraphArray.length() > 0) {
                            for (int i = 0; i < filterGraphArray.length(); i++) {
                                args.add(Launcher_Maker.this.replaceTokens(filterGraphArray.getString(i)));
                            }
                        }

                        JSONArray mapArray = Launcher_Maker.this.jsonConfig.getJSONArray("c");
                        if (mapArray.length() > 0) {
                            int i = 0;
                            while (i < mapArray.length()) {
                                // With a custom song, every occurrence of entry 3's text inside
                                // the current entry is replaced by entry 4's text, so entry 3
                                // itself becomes entry 4. For c = [e0, e1, e2, e3, e4, e5] the
                                // arguments are e0, e1, e2, e4, e5; without a custom song they are
                                // e0, e1, e2, e3, e5. With a custom song, "c" needs at least five
                                // entries or getString(4) throws.
                                if (Launcher_Maker.this.loader.customAudioSelected) {
                                    args.add(Launcher_Maker.this.replaceTokens(mapArray.getString(i).replace(mapArray.getString(3), mapArray.getString(4))));
                                } else {
                                    args.add(Launcher_Maker.this.replaceTokens(mapArray.getString(i)));
                                }
                                // The entry after index 3 is skipped.
                                if (i == 3) {
                                    i++;
                                }
                                i++;
                            }
                        }
                        JSONArray outputArray = Launcher_Maker.this.jsonConfig.getJSONArray("d");
                        if (outputArray.length() > 0) {
                            for (int i = 0; i < outputArray.length(); i++) {
                                args.add(Launcher_Maker.this.replaceTokens(outputArray.getString(i)));
                                // Sets videoSeconds from entry 1 on every pass, always to the same
                                // value. It is the divisor in ExportSubscriber.onProgress. A
                                // non-integer here throws and cancels the export.
                                Launcher_Maker.this.videoSeconds = Integer.valueOf(Launcher_Maker.this.replaceTokens(outputArray.getString(1))).intValue();
                            }
                        }
                        // The global header flag and the output path are added last.
                        args.add("-flags");
                        args.add("+global_header");
                        args.add(Launcher_Maker.this.outputPath);
                        // Joins all arguments with ", ", turns that separator into a space,
                        // removes the space after each semicolon and splits on spaces. Worked:
                        // ["-i", "a.jpg", "[0]fade; [1]fade"] becomes "-i a.jpg [0]fade;[1]fade"
                        // and then three tokens. A semicolon-separated filter graph stays one
                        // token, while an argument holding other spaces becomes several tokens.
                        String[] commandArgs = TextUtils.join((CharSequence) ", ", (CharSequence[]) args.toArray(new String[0])).replace(", ", " ").replace("; ", ";").split(" ");
                        // Subscribing starts the render. ExportSubscriber receives progress,
                        // finish and error on this activity.
                        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArgs).subscribe(new ExportSubscriber(Launcher_Maker.this));
                        Launcher_Maker.this.startExport();
                        try {
                            // The preview player is stopped and released once the render has been
                            // started. onStop later calls release on the same player, and
                            // onRestart builds a new one.
                            if (Launcher_Maker.this.player != null) {
                                Launcher_Maker.this.player.setPlayWhenReady(false);
                                Launcher_Maker.this.player.stop();
                                Launcher_Maker.this.player.release();
                            }
                        } catch (Exception e) {
                        }
                    } catch (Throwable e) {
                        // A template config that lacks a key starts no export; the user is told.
                        Toast.makeText(Launcher_Maker.this.getApplicationContext(), "Video could not be created: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Launcher_Maker.this.getApplicationContext(), "Please select all image first!", Toast.LENGTH_LONG).show();
                }
            }
        });


        findViewById(R.id.txtPreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Launcher_Maker maker = Launcher_Maker.this;
                startActivityForResult(new Intent(maker, CD_Act_Song.class), 101);

            }
        });
        try {
            // Copies the bundled song to temp.mp3 in 1 KB chunks. At the end of the stream it
            // registers the copy with the loader as the selected song, so a default track is set
            // before the user picks one. Any failure is swallowed and leaves the loader's song
            // unchanged.
            AppFolders.getSongDir(this).mkdirs();
            this.mp3File = new File(AppFolders.getSongDir(this), "temp.mp3");
            if (this.mp3File.exists())
                AppFolders.deleteFile(this.mp3File);
            try (InputStream songStream = getResources().openRawResource(R.raw.love_insta);
                 FileOutputStream out = new FileOutputStream(this.mp3File)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = songStream.read(buffer);
                    if (read <= 0) {
                        SongItem songItem = new SongItem();
                        songItem.path = this.mp3File.getAbsolutePath();
                        this.loader.selectSong(songItem);
                        break;
                    }
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception ignored) {
        }
        // Built once here and reused by startExport and ExportSubscriber. It cannot be cancelled,
        // so the back key does not close it while the render runs.
        this.progressDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.progressDialog.setContentView(R.layout.view_export_video);
        this.progressDialog.setCancelable(false);
        this.progressText = this.progressDialog.findViewById(R.id.txtProgress);
        this.progressText.setText("0%");
        this.loaderView = this.progressDialog.findViewById(R.id.download_loader_view);
        this.loaderView.enableMergePathsForKitKatAndAbove(true);
        this.loaderView.setAnimation(R.raw.heart_loader);
        this.loaderView.addLottieOnCompositionLoadedListener(new LottieRenderListener(this));
        this.loaderView.loop(true);
        // The config is read in the background. The photo strip and the slot lists are not set up
        // until onPostExecute runs.
        new LoadConfigTask().execute(new Void[0]);
    }

    /**
     * Loads the template config and sizes the per-slot lists. doInBackground fills jsonConfig,
     * videoSeconds and imagePaths off the main thread. onPostExecute then sizes placeholders and
     * croppedPaths to imagePaths and builds the photo strip on the main thread, so all three lists
     * end with loader.imageCount entries.
     */
    public final class LoadConfigTask extends AsyncTask<Void, Void, Void> {
        public LoadConfigTask() {
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... params) {
            try {
                Cd_Loader_Index_01 loader = Launcher_Maker.this.loader;
                // If reading fails, jsonConfig keeps its old value. The next block then throws
                // quietly and videoSeconds stays 17.
                Launcher_Maker.this.jsonConfig = new JSONObject(TextFiles.read(loader.templateDir + "/system_log.json"));
                String configText = String.valueOf(Launcher_Maker.this.jsonConfig);
                System.out.println("jsonObject" + configText);
            } catch (Throwable e) {
            }
            try {
                JSONArray outputArray = Launcher_Maker.this.jsonConfig.getJSONArray("d");
                if (outputArray.length() > 0) {
                    // Same rule as in the export command: entry 1 of "d" sets videoSeconds.
                    Launcher_Maker.this.videoSeconds = Integer.valueOf(Launcher_Maker.this.replaceTokens(outputArray.getString(1))).intValue();
                }
            } catch (Exception e) {
            }
            // One empty placeholder per template slot; only crop results replace them.
            for (int i = 0; i < Launcher_Maker.this.loader.imageCount; i++) {
                Launcher_Maker.this.imagePaths.add("");
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Void result) {
            for (int i = 0; i < Launcher_Maker.this.imagePaths.size(); i++) {
                Launcher_Maker.this.placeholders.add("");
            }
            Launcher_Maker.this.mRecyclerView = Launcher_Maker.this.findViewById(R.id.recyclePhotos);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Launcher_Maker.this, LinearLayoutManager.HORIZONTAL, false);
            Launcher_Maker.this.mRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter starts on placeholders; the first crop result in onActivityResult points
            // it at croppedPaths instead.
            Launcher_Maker.this.mAdapter = new MakerImageAdapter(Launcher_Maker.this, Launcher_Maker.this.placeholders);
            Launcher_Maker.this.mRecyclerView.setAdapter(Launcher_Maker.this.mAdapter);
            // For example, an imageCount of 5 shows "This requires 5 images".
            Launcher_Maker.this.totalsText.setText("This requires " + Launcher_Maker.this.placeholders.size() + " images");
            for (int i = 0; i < Launcher_Maker.this.imagePaths.size(); i++) {
                Launcher_Maker.this.croppedPaths.add("");
            }
        }
    }

    @Override // android.app.Activity
    public final void onRestart() {
        // Rebuilds the player because onStop released the previous one. The steps repeat
        // onCreate's player setup and end with a looping preview.
        super.onRestart();
        this.playerView = findViewById(R.id.exoPlayer1);
        this.userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName())).setBackgroundResource(R.drawable.pic_loader_video);
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        this.player.setPlayWhenReady(true);
        this.playerView.setVisibility(View.VISIBLE);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.player.stop();
        this.player.prepare(new LoopingMediaSource(this.videoSource));
    }

    // Expands the placeholder tokens of the template into ffmpeg options and filter names.
    public final String replaceTokens(String template) {
        // Each token includes its braces, so "{system}" does not match inside "{systembeta}".
        // "{pythoncomplex}" gives the bare name filter_complex, while "{system}" gives
        // "-filter_complex" with its dash. Several tokens map to the same name; for example,
        // "{pythonf}" and "{scancode}" both become "fade".
        return template.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    public final void initPlayer() {
        // The Handler is bound to the looper of the calling thread, which is the main thread when
        // onCreate or onRestart calls this.
        this.handler = new Handler();
        this.trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        this.trackSelector = new DefaultTrackSelector(this, this.trackSelectionFactory);
        // Each call creates a new player, which the callers attach to playerView before
        // preparePlayer uses it.
        this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(this.trackSelector).setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build();
    }

    @SuppressLint({"NewApi"})
    @Override // android.app.Activity
    public final void onBackPressed() {
        // Back opens Launcher_Preview and closes this screen. The transition is overridden after
        // finish so that the slide animations apply.
        startActivity(new Intent(this, Launcher_Preview.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Scans one file: the constructor connects, onMediaScannerConnected requests the scan, and
     * onScanCompleted disconnects. Each instance therefore handles one file and needs no further
     * calls.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scanConnection;

        public MediaScanClient(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scanConnection = new MediaScannerConnection(context, this);
            this.scanConnection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            this.scanConnection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.scanConnection.disconnect();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // Frees the native ad when one is stored in nativeAd.
            if (this.nativeAd != null)
                this.nativeAd.destroy();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releases the player whenever the screen leaves view; onRestart creates a fresh one
        // before playback resumes.
        this.player.release();
    }
}
