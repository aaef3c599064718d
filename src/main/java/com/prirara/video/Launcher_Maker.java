package com.prirara.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
    public static final DefaultBandwidthMeter config = new DefaultBandwidthMeter();
    public SimpleExoPlayer player;
    public MediaSource videoSource;
    public Uri imageUri;
    public PlayerView playerView;

    public TextView totalsText;
    public ArrayList<String> croppedPaths = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    public Cd_Loader_Index_01 loader;

    public RelativeLayout dummyLayout;
    public Handler handler;
    public DefaultDataSourceFactory mediaSource;
    public JSONObject jsonConfig;
    public String storagePath;
    public NativeAd nativeAd;
    public AdManagerInterstitialAd mInterstitialAd;
    public DefaultTrackSelector mediaDataSourceFactory;
    public AdaptiveTrackSelection.Factory httpDataSourceFactory;
    /** The saved-screen interstitial, set by AdLoadHandler once one loads; shown after the share screen opens. */
    public AdManagerInterstitialAd helper;
    public String outputPath;
    public int frameRate = 17;
    public Dialog progressDialog;
    public RecyclerView mRecyclerView;
    public MakerImageAdapter mAdapter;
    public ArrayList<String> placeholders = new ArrayList<>();
    public File mp3File;
    public Integer missingIndex;
    public String sourceUrl = "";
    public static int selectedPosition = 0;
    public LottieAnimationView loaderView;
    public Dialog congratsDialog;
    public TextView progressText;
    public File mylist;

    public final void preparePlayer() {
        this.imageUri = Uri.parse(this.sourceUrl);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, config, new DefaultHttpDataSourceFactory(this.storagePath, config));
        this.mediaSource = dataSourceFactory;
        this.videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(this.imageUri));
        this.playerView.setVisibility(0);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(this.videoSource);
    }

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
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER")).build());
            adLoader.loadAd(requestBuilder.build());
        }
        this.dummyLayout.setVisibility(0);
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED and -1 is RESULT_OK. Anything else is ignored.
        if (resultCode != 0) {
            if (resultCode == -1) {
                // The chosen song is read from the loader singleton, not from the result intent.
                if (requestCode == 101) {
                    this.loader.customAudioSelected = true;
                    SongItem selectedSong = this.loader.selectedSong;
                    this.mp3File = new File(selectedSong.path);
                    this.mylist = new File(AppFolders.getAudioListDir(this), "audio.txt");
                    this.mp3File = new File(AppFolders.getAudioDir(this), "audio.mp3");
                    // The list file is opened in append mode below, so it is deleted first;
                    // otherwise lines from an earlier song pick would pile up in the concat list.
                    this.mp3File.delete();
                    this.mylist.delete();
                    // Repeats the song in the concat list until it covers the video length.
                    int i3 = 0;
                    while (true) {
                        String format = String.format("file '%s'", this.loader.selectedSong.path);
                        if (!AppFolders.getAudioListDir(this).exists()) {
                            AppFolders.getAudioListDir(this).mkdirs();
                        }
                        File file = new File(AppFolders.getAudioListDir(this), "audio.txt");
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                            bufferedWriter.append((CharSequence) format);
                            bufferedWriter.newLine();
                            bufferedWriter.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        StringBuilder append = new StringBuilder(String.valueOf(i3)).append(" is D  ").append(this.frameRate * 1000.0f).append("___");
                        SongItem song = this.loader.selectedSong;
                        long j = song.duration;
                        long j2 = i3;
                        append.append(song.duration * j2);
                        Log.e("audio 1", append.toString());
                        // Ends once i3 × duration reaches frameRate × 1000. A line is written
                        // before each check, i3 = 0 included, so with frameRate 17 and duration
                        // 10000 three lines are written (i3 = 0, 1, 2). As in the photo editor,
                        // the list stops at 102 lines, which is what a duration of 0 gives.
                        if ((this.frameRate * 1000.0f) <= ((float) (j * j2)) || i3 >= 101) {
                            break;
                        }
                        i3++;
                    }
                    String[] strArr = {"ffmpeg", "-f", "concat", "-safe", "0", "-i", this.mylist.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", this.mp3File.getAbsolutePath()};
                    try {
                        Process exec = Runtime.getRuntime().exec(strArr);
                        // Reads the process's error output to its end so the process cannot stall
                        // on a full pipe. This returns only once that stream is closed.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getErrorStream()));
                        do {
                        } while (bufferedReader.readLine() != null);
                        return;
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        Log.e("audio 2", "io", e4);
                        return;
                    }
                }
                // A picked image goes to Launcher_Crop under request 100, and its crop returns in
                // the branch below.
                if (requestCode == 102) {
                    Uri parse = Uri.parse(data.getStringExtra("imgUrl"));
                    if (parse != null) {
                        File file2 = new File(String.valueOf(new StringBuilder().append(getCacheDir().getAbsolutePath()).append(File.separator).append("BirthdayVideoMakerwithSong1")));
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        file2.getAbsolutePath();
                        Intent intent = new Intent(this, Launcher_Crop.class);
                        intent.putExtra("mUrl", parse);
                        startActivityForResult(intent, 100);
                    } else {
                        Toast.makeText(this, "can not retrieve selected image", Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == 100) {
                    String stringExtra = data.getStringExtra("cropUrl");
                    Uri parse2 = Uri.parse(stringExtra);
                    if (parse2 != null) {
                        String path = parse2.getPath();
                        File file5 = new File(path);
                        File file6 = AppFolders.outputDir;
                        Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent2.setData(Uri.fromFile(file5));
                        sendBroadcast(intent2);
                        // Remove-then-add keeps both lists the same length. selectedPosition must
                        // be below the slot count that LoadConfigTask filled in.
                        this.imagePaths.remove(selectedPosition);
                        this.imagePaths.add(selectedPosition, path);
                        this.croppedPaths.remove(selectedPosition);
                        this.croppedPaths.add(selectedPosition, path);
                        // From here the adapter shows croppedPaths instead of the empty
                        // placeholders list.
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
        final CardView cardView = (CardView) findViewById(R.id.videoCardViews);
        this.totalsText = (TextView) findViewById(R.id.txtTotals);
        this.dummyLayout = (RelativeLayout) findViewById(R.id.relDummy);
        // Stays hidden until startExport shows it.
        this.dummyLayout.setVisibility(8);
        // The loader singleton must already hold videoUrl, templateDir and imageCount.
        this.loader = Cd_Loader_Index_01.instance;
        // Cleared so a song picked in an earlier session is not used as custom audio in this
        // export.
        this.loader.customAudioSelected = false;
        this.sourceUrl = this.loader.videoUrl;
        this.playerView = (PlayerView) findViewById(R.id.exoPlayer1);
        this.storagePath = Util.getUserAgent(this, getString(R.string.app_name));
        // The shutter view comes from the player library's layout, so its id is resolved by name.
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName())).setBackgroundResource(R.drawable.pic_loader_video);
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        this.player.setPlayWhenReady(true);
        this.playerView.setVisibility(0);
        this.playerView.setBackgroundColor(0);
        this.playerView.setResizeMode(0);
        this.player.stop();
        this.player.prepare(new LoopingMediaSource(this.videoSource));
        this.playerView.setBackgroundColor(0);
        findViewById(R.id.imgExitBack).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Launcher_Maker.this.onBackPressed();
            }
        });
        findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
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
                    File file = AppFolders.outputDir;
                    AppFolders.makeDirs(file.getAbsolutePath());
                    Launcher_Maker outputFile = Launcher_Maker.this;
                    // The name only changes once per second, so two exports started in the same
                    // second get the same path. Locale.ENGLISH fixes the month abbreviation.
                    outputFile.outputPath = new File(AppFolders.outputDir, "MagicVideo" + (new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4")).getAbsolutePath();
                    try {
                        if (VideoApplication.isNetworkAvailable(Launcher_Maker.this.getApplicationContext())) {
                            MobileAds.initialize(Launcher_Maker.this, new EmptyAdStateListenerA());
                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                            AdManagerInterstitialAd.load(
                                    Launcher_Maker.this,
                                    Launcher_Maker.this.getResources().getString(R.string.ads_i_saved),
                                    adRequest, new AdLoadHandler(Launcher_Maker.this));
                        }
                        ArrayList arrayList = new ArrayList();
                        arrayList.add("ffmpeg");
                        // Entry i2 of "images" pairs with imagePaths[i2]. More entries than slots
                        // throws, and the export is dropped.
                        JSONArray imagesArray = Launcher_Maker.this.jsonConfig.getJSONArray("images");
                        for (int i2 = 0; i2 < imagesArray.length(); i2++) {
                            JSONObject jSONObject = imagesArray.getJSONObject(i2);
                            JSONArray jSONArray2 = jSONObject.getJSONArray("prefix");
                            if (jSONArray2.length() > 0) {
                                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                    arrayList.add(jSONArray2.getString(i3));
                                }
                            }
                            arrayList.add(Launcher_Maker.this.imagePaths.get(i2));
                            JSONArray jSONArray3 = jSONObject.getJSONArray("postfix");
                            if (jSONArray3.length() > 0) {
                                for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                                    arrayList.add(jSONArray3.getString(i4));
                                }
                            }
                        }
                        // Template inputs are resolved under loader.templateDir and follow all
                        // image inputs.
                        JSONArray initialPostfixArray = Launcher_Maker.this.jsonConfig.getJSONArray("initial_inputs");
                        for (int i5 = 0; i5 < initialPostfixArray.length(); i5++) {
                            JSONObject initialPostfixObj = initialPostfixArray.getJSONObject(i5);
                            JSONArray inputPostfixArray = initialPostfixObj.getJSONArray("prefix");
                            if (inputPostfixArray.length() > 0) {
                                for (int i6 = 0; i6 < inputPostfixArray.length(); i6++) {
                                    arrayList.add(inputPostfixArray.getString(i6));
                                }
                            }
                            String file2 = File.separator;
                            Cd_Loader_Index_01 loader = Launcher_Maker.this.loader;
                            String inputName = initialPostfixObj.getString("name");
                            StringBuilder sb = new StringBuilder();
                            StringBuilder append2 = sb.append(loader.templateDir + "").append(file2).append(inputName);
                            System.out.println("input= " + String.valueOf(sb));
                            arrayList.add(String.valueOf(append2));
                            JSONArray inputFooterArray = initialPostfixObj.getJSONArray("postfix");
                            if (inputFooterArray.length() > 0) {
                                for (int i7 = 0; i7 < inputFooterArray.length(); i7++) {
                                    arrayList.add(inputFooterArray.getString(i7));
                                }
                            }
                        }
                        // Custom audio is added after every template input, so its input index
                        // comes after theirs.
                        if (Launcher_Maker.this.loader.customAudioSelected) {
                            arrayList.add("-i");
                            arrayList.add(Launcher_Maker.this.mp3File.getAbsolutePath());
                        }
                        JSONArray fallbackArray = Launcher_Maker.this.jsonConfig.getJSONArray("a");
                        if (fallbackArray.length() > 0) {
                            for (int i8 = 0; i8 < fallbackArray.length(); i8++) {
                                arrayList.add(Launcher_Maker.this.replaceTokens(fallbackArray.getString(i8)));
                            }
                        }
                        JSONArray jSONArray8 = Launcher_Maker.this.jsonConfig.getJSONArray("b");
                        if (jSONArray8.length() > 0) {
                            for (int i9 = 0; i9 < jSONArray8.length(); i9++) {
                                arrayList.add(Launcher_Maker.this.replaceTokens(jSONArray8.getString(i9)));
                            }
                        }

                        // Entry 4 is never emitted on its own. With custom audio, every entry has
                        // the text of entry 3 replaced by entry 4, so "c" then needs at least five
                        // entries or the JSON read throws and no export starts.
                        JSONArray jSONArray9 = Launcher_Maker.this.jsonConfig.getJSONArray("c");
                        if (jSONArray9.length() > 0) {
                            int i10 = 0;
                            while (i10 < jSONArray9.length()) {
                                if (Launcher_Maker.this.loader.customAudioSelected) {
                                    arrayList.add(Launcher_Maker.this.replaceTokens(jSONArray9.getString(i10).replace(jSONArray9.getString(3), jSONArray9.getString(4))));
                                } else {
                                    arrayList.add(Launcher_Maker.this.replaceTokens(jSONArray9.getString(i10)));
                                }
                                // The entry after index 3 is skipped.
                                if (i10 == 3) {
                                    i10++;
                                }
                                i10++;
                            }
                        }
                        JSONArray jSONArray11 = Launcher_Maker.this.jsonConfig.getJSONArray("d");
                        if (jSONArray11.length() > 0) {
                            for (int i11 = 0; i11 < jSONArray11.length(); i11++) {
                                arrayList.add(Launcher_Maker.this.replaceTokens(jSONArray11.getString(i11)));
                                // Sets frameRate from entry 1 on every pass, always to the same
                                // value. It is the divisor in ExportSubscriber.onProgress. A
                                // non-integer here throws and cancels the export.
                                Launcher_Maker.this.frameRate = Integer.valueOf(Launcher_Maker.this.replaceTokens(jSONArray11.getString(1))).intValue();
                            }
                        }
                        // The output path must stay last, since ffmpeg takes the final argument as
                        // the output.
                        arrayList.add("-flags");
                        arrayList.add("+global_header");
                        arrayList.add(Launcher_Maker.this.outputPath);
                        // Arguments are joined with ", ", each ", " becomes a space, "; "
                        // collapses to ";", and the result is split on spaces. So ["-i", "x.jpg"]
                        // becomes "-i x.jpg" and then two arguments again. Any argument holding a
                        // space, paths included, ends up as several arguments, and a filter
                        // written with "; " stays one argument.
                        String[] string = TextUtils.join((CharSequence) ", ", (CharSequence[]) arrayList.toArray(new String[0])).replace(", ", " ").replace("; ", ";").split(" ");
                        // The command runs asynchronously. ExportSubscriber later dismisses the
                        // progress dialog that startExport shows.
                        RxFFmpegInvoke.getInstance().runCommandRxJava(string).subscribe(new ExportSubscriber(Launcher_Maker.this));
                        Launcher_Maker.this.startExport();
                        // Errors while stopping the player are ignored so the submitted export is
                        // not affected.
                        try {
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
                Launcher_Maker mVideoCreator = Launcher_Maker.this;
                DefaultBandwidthMeter bandwidthMeter = Launcher_Maker.config;
                startActivityForResult(new Intent(mVideoCreator, CD_Act_Song.class), 101);

            }
        });
        // Copies the bundled song to temp.mp3 in 1024-byte chunks and makes it the default song
        // once read reports no more data. Any failure leaves the loader's previous song in place.
        try {
            AppFolders.getSongDir(this).mkdirs();
            this.mp3File = new File(AppFolders.getSongDir(this), "temp.mp3");
            if (this.mp3File.exists())
                AppFolders.deleteFile(this.mp3File);
            try (InputStream openRawResource = getResources().openRawResource(R.raw.love_insta);
                 FileOutputStream fileOutputStream = new FileOutputStream(this.mp3File)) {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = openRawResource.read(bArr);
                    if (read <= 0) {
                        SongItem songItem = new SongItem();
                        songItem.path = this.mp3File.getAbsolutePath();
                        this.loader.selectSong(songItem);
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            }
        } catch (Exception unused) {
        }
        this.progressDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.progressDialog.setContentView(R.layout.view_export_video);
        // The dialog cannot be dismissed by the user. Only ExportSubscriber.onFinish closes it.
        this.progressDialog.setCancelable(false);
        this.progressText = (TextView) this.progressDialog.findViewById(R.id.txtProgress);
        this.progressText.setText("0%");
        this.loaderView = (LottieAnimationView) this.progressDialog.findViewById(R.id.download_loader_view);
        this.loaderView.enableMergePathsForKitKatAndAbove(true);
        this.loaderView.setAnimation(R.raw.heart_loader);
        this.loaderView.addLottieOnCompositionLoadedListener(new LottieRenderListener(this));
        this.loaderView.loop(true);
        // mAdapter stays null until this task's onPostExecute runs.
        new LoadConfigTask().execute(new Void[0]);
    }

    /**
     * Loads the template JSON off the main thread and sizes imagePaths, placeholders and
     * croppedPaths to imageCount. All three lists must stay the same length.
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
                // quietly and frameRate stays 17.
                Launcher_Maker.this.jsonConfig = new JSONObject(TextFiles.read(loader.templateDir + "/system_log.json"));
                String a = String.valueOf(Launcher_Maker.this.jsonConfig);
                System.out.println("jsonObject" + a);
            } catch (Throwable e) {
            }
            try {
                JSONArray jSONArray = Launcher_Maker.this.jsonConfig.getJSONArray("d");
                if (jSONArray.length() > 0) {
                    // Same rule as in the export command: entry 1 of "d" sets frameRate.
                    Launcher_Maker.this.frameRate = Integer.valueOf(Launcher_Maker.this.replaceTokens(jSONArray.getString(1))).intValue();
                }
            } catch (Exception e2) {
            }
            // One empty slot per required image. An empty string marks a slot with no crop yet.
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
            Launcher_Maker.this.mRecyclerView = (RecyclerView) Launcher_Maker.this.findViewById(R.id.recyclePhotos);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Launcher_Maker.this, 0, false);
            Launcher_Maker.this.mRecyclerView.setLayoutManager(linearLayoutManager);
            Launcher_Maker.this.mAdapter = new MakerImageAdapter(Launcher_Maker.this, Launcher_Maker.this.placeholders);
            Launcher_Maker.this.mRecyclerView.setAdapter(Launcher_Maker.this.mAdapter);
            // Equals imageCount, since placeholders was sized from imagePaths.
            Launcher_Maker.this.totalsText.setText("This requires " + Launcher_Maker.this.placeholders.size() + " images");
            for (int i2 = 0; i2 < Launcher_Maker.this.imagePaths.size(); i2++) {
                Launcher_Maker.this.croppedPaths.add("");
            }
        }
    }

    @Override // android.app.Activity
    public final void onRestart() {
        super.onRestart();
        this.playerView = (PlayerView) findViewById(R.id.exoPlayer1);
        this.storagePath = Util.getUserAgent(this, getString(R.string.app_name));
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName())).setBackgroundResource(R.drawable.pic_loader_video);
        initPlayer();
        this.playerView.setPlayer(this.player);
        preparePlayer();
        this.player.setPlayWhenReady(true);
        this.playerView.setVisibility(0);
        this.playerView.setResizeMode(0);
        this.player.stop();
        this.player.prepare(new LoopingMediaSource(this.videoSource));
    }

    // Expands the placeholder tokens of the template into ffmpeg options and filter names.
    public final String replaceTokens(String str) {
        return str.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    public final void initPlayer() {
        this.handler = new Handler();
        this.httpDataSourceFactory = new AdaptiveTrackSelection.Factory();
        this.mediaDataSourceFactory = new DefaultTrackSelector(this, this.httpDataSourceFactory);
        this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(this.mediaDataSourceFactory).setLoadControl(new DefaultLoadControl()).setBandwidthMeter(config).build();
    }

    @SuppressLint({"NewApi"})
    @Override // android.app.Activity
    public final void onBackPressed() {
        // Back always returns to Launcher_Preview and closes this screen. The transition is set
        // after finish.
        startActivity(new Intent(this, Launcher_Preview.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Connects as soon as it is built, scans the one file once connected, and disconnects when
     * that scan completes.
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
            this.scanConnection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.scanConnection.disconnect();
        }
    }

    @Override
    public final void onDestroy() {
        // The native ad is released before super.onDestroy. Failures are ignored.
        try {
            if (this.nativeAd != null)
                this.nativeAd.destroy();
        } catch (Exception unused) {
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.player.release();
    }
}
