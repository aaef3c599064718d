/*
 * Lets the user pick an MP3 from the device's music library, mark a span of it on a waveform with
 * two draggable handles, play that span and save it as a clip. onCreate builds the views and
 * optional banner ad, then init runs LoadSongsTask, which queries MediaStore, preselects the first
 * song, fills the list and calls openSong to start the decode and waveform threads. Selection
 * edges, scroll offset and maxPosition are all in waveform pixels; the waveform view converts them
 * to seconds, milliseconds or frames for playback and export. A 100 ms PlaybackUpdater loop
 * refreshes the time fields, while updateUi moves the playback cursor, eases or flings the scroll
 * and places both handles. Helper threads are handed the activity itself and work through its
 * public fields.
 */
package com.cd.video.helper.pkg.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.ads.MobileAds;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cd.video.helper.pkg.Cd_Loader_Index_01;
import com.cd.video.helper.pkg.view.Cd_Views_Index_08;
import com.cd.video.helper.pkg.view.WaveformDraws;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

import app.screens.AudioSaveThread;
import app.screens.CancelFlagSetter;
import app.screens.FinishOnClickListener;
import app.screens.NoOpCallback;
import app.screens.ProgressUpdateListener;
import app.screens.SongDecodeThread;
import app.screens.VideoApplication;
import app.screens.WaveformLoadThread;
import audio.SoundFile;
import model.SongItem;
import storage.AppFolders;
import metadata.SongMetadataReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Registered in onCreate as the listener of both handle views and of the waveform view, so drags
 * and releases come back here.
 */
public class CD_Act_Song extends AppCompatActivity implements Cd_Views_Index_08.RangeHandleListener, WaveformDraws.WaveformListener {
    /**
     * Used both as the list index of the preselected song and as the lowest waveform position.
     */
    public static final int ZERO_POSITION = 0;
    public boolean initialized = false;
    /**
     * Filled by LoadSongsTask on its background thread; onPostExecute reads it on the main thread
     * once the task is done.
     */
    public ArrayList<SongItem> songs;
    public int viewWidth; public boolean playing;
    /**
     * playStart and playEnd are in milliseconds, set by startPlayback; the seek buttons clamp to
     * them and updateUi pauses once playback reaches playEnd.
     */
    public int playStart; public int playEnd; public MediaPlayer mediaPlayer;
    /**
     * seekOffset is added to the player position in updateUi; it equals playStart when the player
     * holds only a byte range of the file, so the range's position 0 still maps to the right
     * place.
     */
    public boolean subsetPlaybackReady; public int seekOffset; public boolean startHandleVisible;
    public int lastShownStart; public java.io.File sourceFile; public boolean isDragging;
    /**
     * pendingScrollX and its neighbours are pixel values; scrollVelocity is the fling speed that
     * updateUi spends and decays on each call.
     */
    public int lastShownEnd; public boolean endHandleVisible; public int pendingScrollX;
    public int scrollVelocity; public ProgressDialog progressDialog; public FrameLayout adContainer;
    public boolean seekingByHandle; public int scrollOffset; public int pendingScrollY;
    /**
     * targetScroll is where scrollOffset is eased toward; maxPosition is the highest pixel
     * position and the upper bound in clampPosition and the scroll limits.
     */
    public int targetScroll; public int pendingZoom; public int maxPosition;
    public PlayClickListener playClickListener = new PlayClickListener(); public SeekBackListener seekBackListener = new SeekBackListener(); public PlaybackUpdater playbackUpdater = new PlaybackUpdater();
    public SeekForwardListener seekForwardListener = new SeekForwardListener();
    /**
     * Created in onCreate, so the posted updater and handle-visibility runnables run on the thread
     * that created the activity.
     */
    public Handler handler; public boolean songReady; public EditTextWatcher editWatcher = new EditTextWatcher();
    public float zoomScale; public long startTime; public String songTitle = null;
    public long lastTapTime; public float density;
    public int endHandleOffset; public int startHandleOffset; public int endHandleBottomOffset;
    /**
     * "record" marks that no song path has been chosen yet; onPostExecute opens a song only once
     * this has been replaced.
     */
    public String fileExtension; public int startHandleTopOffset; public String currentPath = "record";
    public SongItem selectedSong; public SoundFile soundFile; public Toolbar toolbar;
    public TextView startText;
    public TextView endText;
    public ImageButton playButton;
    public Cd_Views_Index_08 startHandle;
    public Cd_Views_Index_08 endHandle;
    public int startPosition;
    public int endPosition;
    public WaveformDraws waveform;
    public AdManagerAdView adView;
    public SongListAdapter songAdapter;
    public RecyclerView songList;

    /**
     * Synchronized like startPlayback and updateUi, so a pause from the completion listener cannot
     * interleave with them. Passes -1 as the waveform playback position, clears the flag and
     * switches the button back to the play icon.
     */
    public final synchronized void pausePlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.waveform.setPlayback(-1);
        this.playing = false;
        updatePlayButton();
        return;
    }

    /**
     * Loads the music list off the main thread behind a progress dialog, then shows it or closes
     * the screen when nothing is found.
     */
    public final class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public final Void doInBackground(Void... params) {
            ArrayList<SongItem> list = new ArrayList<>();
            // Asks only for rows flagged as music, sorted by title, fetching the id, title, file
            // path, display name and duration columns.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "title", "_data", "_display_name", "duration"},
                    "is_music != 0", null, "title ASC");
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int displayIndex = cursor.getColumnIndex("_display_name");
            int pathIndex = cursor.getColumnIndex("_data");
            int durationIndex = cursor.getColumnIndex("duration");
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(pathIndex);
                // Keeps rows whose path is non-empty and ends in lowercase ".mp3"; endsWith is
                // case-sensitive, so a path ending in ".MP3" is skipped.
                if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".mp3")) {
                    final SongItem songItem = new SongItem();
                    cursor.getLong(idIndex);
                    cursor.getString(titleIndex);
                    songItem.path = filePath;
                    songItem.duration = cursor.getLong(durationIndex);
                    songItem.displayName = cursor.getString(displayIndex);
                    list.add(songItem);
                }
            }
            cursor.close();
            songs = list;
            // The first song becomes the selection and its path replaces the "record" placeholder;
            // this matches the adapter, which starts with row 0 checked.
            if (songs != null && songs.size() > 0) {
                selectedSong = songs.get(ZERO_POSITION);
                currentPath = selectedSong.path;
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CD_Act_Song.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Loading music...");
            progressDialog.show();
        }

        @Override
        @SuppressLint("ShowToast")
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // With an empty list the user gets a toast and the activity finishes, so nothing below
            // runs without songs.
            if (songs == null || songs.size() <= 0) {
                Toast.makeText(CD_Act_Song.this, "No Music Found!", Toast.LENGTH_LONG).show();
                CD_Act_Song.this.finish();
                return;
            }
            songAdapter = new SongListAdapter(songs);
            songList.setLayoutManager(new LinearLayoutManager(CD_Act_Song.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            songList.setItemAnimator(new DefaultItemAnimator());
            songList.setAdapter(songAdapter);
            // openSong needs currentPath to hold a real file path, since it builds the source file
            // and extension from it.
            if (!currentPath.equals("record")) {
                openSong(CD_Act_Song.this);
            }
        }
    }

    /**
     * Shows one checkbox row per song; checkedStates records which positions are drawn checked and
     * selectedIndex holds the chosen row.
     */
    public final class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
        public ArrayList<SongItem> songs;
        public SparseBooleanArray checkedStates;

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public SongListAdapter(ArrayList<SongItem> songs) {
            checkedStates = new SparseBooleanArray();
            selectedIndex = ZERO_POSITION;
            this.songs = songs;
            // Row 0 starts checked to agree with the song preselected in LoadSongsTask.
            checkedStates.put(0, true);
        } public int selectedIndex;

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            SongItem item = songs.get(position);
            holder.checkBox.setText(item.displayName);
            // Positions never put in checkedStates read as unchecked through the false default, so
            // recycled rows don't keep an old tick.
            holder.checkBox.setChecked(checkedStates.get(position, false));
            // A new listener is bound on each bind, carrying this adapter and the row's current
            // position.
            holder.checkBox.setOnClickListener(new SongItemClickListener(this, position));
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_element_edit_tune, parent, false);
            return new SongViewHolder(itemView);
        }

        public final class SongViewHolder extends RecyclerView.ViewHolder {
            public AppCompatCheckBox checkBox;

            public SongViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.selecttune);
            }
        }
    }

    /**
     * Acts as a toggle: startPlayback pauses when already playing, otherwise plays from the
     * selection start.
     */
    public final class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startPlayback(startPosition);
        }
    }

    /**
     * Reposts itself every 100 ms until onDestroy removes it. A field that has focus is left alone
     * so typing isn't overwritten, and the lastShown values skip rewriting text that hasn't
     * changed.
     */
    public final class PlaybackUpdater implements Runnable {
        @Override
        public void run() {
            if (startPosition != lastShownStart && !startText.hasFocus()) {
                startText.setText(formatPosition(startPosition));
                lastShownStart = startPosition;
            }
            if (endPosition != lastShownEnd && !endText.hasFocus()) {
                endText.setText(formatPosition(endPosition));
                lastShownEnd = endPosition;
            }

            handler.postDelayed(playbackUpdater, 100L);
        }
    }

    /**
     * While playing, jumps 5000 ms ahead, capped at playEnd: at 12000 ms with playEnd 15000 it
     * seeks to 15000. Otherwise it focuses the end handle and treats it as released, which scrolls
     * the waveform to the selection end.
     */
    public final class SeekForwardListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int currentPosition;
            if (playing) {
                currentPosition = mediaPlayer.getCurrentPosition() + 5000;
                if (currentPosition > playEnd) {
                    currentPosition = playEnd;
                }
                mediaPlayer.seekTo(currentPosition);
            } else {
                endHandle.requestFocus();
                onHandleReleased(endHandle);
            }
        }
    }

    /**
     * Mirror of the forward button: 5000 ms back, never before playStart (at 3000 ms with
     * playStart 2000 it seeks to 2000). When stopped it focuses the start handle and scrolls to
     * the selection start.
     */
    public final class SeekBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int currentPosition;
            if (playing) {
                currentPosition = mediaPlayer.getCurrentPosition() - 5000;
                if (currentPosition < playStart) {
                    currentPosition = playStart;
                }
                mediaPlayer.seekTo(currentPosition);
            } else {
                startHandle.requestFocus();
                onHandleReleased(startHandle);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no player, no decoded sound and playback off; the loading threads started
        // from openSong work from here.
        mediaPlayer = null;
        playing = false;
        soundFile = null;
        seekingByHandle = false;
        handler = new Handler();
        setContentView(R.layout.cd_video_act_edit_tune);
        try {
            // The ad is set up only with a network; without one the container's height is set to 0
            // so it takes no space.
            if (VideoApplication.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new NoOpCallback());
                final ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
                adContainer = findViewById(R.id.ad_view_container);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(outMetrics);
                float density = outMetrics.density;
                // The container is usually not laid out yet during onCreate, so its width reads 0
                // and the screen width is used. For example, 1080 px at density 3.0 gives a 360 dp
                // ad width.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0.0f) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);

                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                setupBannerAd(adSize);
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                this.adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        songList = findViewById(R.id.recycle_edit_select_tune);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        density = outMetrics.density;
        // Handle offsets are given in dp and scaled to pixels: at density 2.0, 46 dp becomes 92 px
        // and 10 dp becomes 20 px.
        this.startHandleOffset = (int) (46.0f * density);
        this.endHandleOffset = (int) (48.0f * density);
        this.endHandleBottomOffset = (int) (10.0f * density);
        this.startHandleTopOffset = this.endHandleBottomOffset;
        // Both time fields share one watcher, which uses focus to tell which field the user is
        // editing.
        this.startText = findViewById(R.id.mEdit_edit_select_tune);
        this.startText.addTextChangedListener(this.editWatcher);
        this.endText = findViewById(R.id.mEdit2_edit_select_tune);
        this.endText.addTextChangedListener(this.editWatcher);
        this.playButton = findViewById(R.id.image_button_play_edit_select_tune);
        playButton.setOnClickListener(playClickListener);
        findViewById(R.id.image_button_left_edit_select_tune).setOnClickListener(seekBackListener);
        findViewById(R.id.image_button_right_edit_select_tune).setOnClickListener(seekForwardListener);
        updatePlayButton();
        waveform = findViewById(R.id.wave_edit_select_tune);
        waveform.setListener(this);
        maxPosition = ZERO_POSITION;
        // -1 differs from any real position, so the first updater run always writes both time
        // fields.
        lastShownStart = -1;
        lastShownEnd = -1;
        if (soundFile != null) {
            waveform.setSoundFile(soundFile);
            // Reset the cached heights so the waveform is measured again at this density
            waveform.cachedHeights = null;
            waveform.density = density;
            waveform.textPaint.setTextSize((int) (density * 12.0f));
            waveform.invalidate();
            maxPosition = waveform.maxPosition();
        }
        startHandle = findViewById(R.id.start_edit_select_tune);
        startHandle.setListener(this);
        // Alpha 255 is fully opaque; the visible flags mirror the alpha so updateUi only hides or
        // shows a handle when its state changes.
        startHandle.setAlpha(255);
        startHandle.setFocusable(true);
        startHandle.setFocusableInTouchMode(true);
        startHandleVisible = true;
        endHandle = findViewById(R.id.end_edit_select_tune);
        endHandle.setListener(this);
        endHandle.setAlpha(255);
        endHandle.setFocusable(true);
        endHandle.setFocusableInTouchMode(true);
        endHandleVisible = true;
        // Places the handles once before any song is loaded.
        updateUi();
        toolbar = findViewById(R.id.app_black_headers);
        final DrawerLayout drawerLayout = findViewById(R.id.relative_saved_creation);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come before init, which calls getSupportActionBar() to show the
        // up arrow.
        getSupportActionBar();

        init();
        // Starts the 100 ms time-field loop described in PlaybackUpdater.
        handler.postDelayed(playbackUpdater, 100L);
    }

    /**
     * Replaces whatever the container holds with a fresh ad view of the given adaptive size and
     * requests an ad.
     */
    public final void setupBannerAd(final AdSize adSize) {
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
        this.adView.setAdSizes(adSize);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest request = requestBuilder.build();
        this.adView.loadAd(request);
    }

    public final void init() {
        // Song loading runs in the background, so the up arrow is enabled before the list arrives.
        new LoadSongsTask().execute(new Void[0]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_button_deleteall, menu);
        // The menu resource is shared, so the delete-all entry is removed to keep it off this
        // screen.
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
     * Keeps a pixel position on the waveform: with maxPosition 500, -20 becomes 0 and 620 becomes
     * 500.
     */
    public final int clampPosition(int position) {
        if (position < ZERO_POSITION) {
            return ZERO_POSITION;
        }
        if (position > maxPosition) {
            return maxPosition;
        }
        return position;
    }

    /**
     * Ignored while dragging. Otherwise it sets the scroll target so the view's centre half does
     * not run past the end: with viewWidth 400 and maxPosition 1000, 900 becomes 800, and
     * negatives become 0.
     */
    public final void setScrollPosition(int position) {
        if (!isDragging) {
            targetScroll = position;
            int halfWidth = viewWidth / 2;
            if (targetScroll + halfWidth > maxPosition) {
                targetScroll = maxPosition - halfWidth;
            }
            if (targetScroll < 0) {
                targetScroll = ZERO_POSITION;
            }
        }
    }

    /**
     * Pauses and returns when already playing; otherwise it needs a player and a position other
     * than -1. The stop point depends on where playback starts: before the selection it stops at
     * the selection start, after it at the end of the waveform, inside it at the selection end.
     * With a selection of 100 to 300 px, starting at 50 plays 50 to 100.
     */
    public final synchronized void startPlayback(int position) {
        int startPos;
        if (playing) {
            pausePlayback();
            return;
        }
        if (mediaPlayer != null && position != -1) {
            try {
                int endPos;
                playStart = waveform.pixelsToMillisecs(position);
                if (position < startPosition) {
                    endPos = waveform.pixelsToMillisecs(startPosition);
                } else if (position > endPosition) {
                    endPos = waveform.pixelsToMillisecs(maxPosition);
                } else {
                    endPos = waveform.pixelsToMillisecs(endPosition);
                }
                playEnd = endPos;
                seekOffset = ZERO_POSITION;
                // Milliseconds become seconds, then frame indexes, then byte offsets in the file;
                // startPos is reused to hold the end byte offset.
                startPos = waveform.secondsToFrames(playStart * 0.001d);
                endPos = waveform.secondsToFrames(playEnd * 0.001d);
                int startByte = soundFile.getFrameByteOffset(startPos);
                startPos = soundFile.getFrameByteOffset(endPos);
                // Plays only that byte range when subset playback is flagged ready and both
                // offsets are valid. The range then starts at position 0, so seekOffset takes
                // playStart.
                if (subsetPlaybackReady && startByte >= 0) {
                    if (startPos >= 0) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                            // The player keeps its own copy of the descriptor, so the stream is closed here.
                            try (FileInputStream subsetStream = new FileInputStream(sourceFile.getAbsolutePath())) {
                                mediaPlayer.setDataSource(subsetStream.getFD(), startByte, startPos - startByte);
                            }
                            mediaPlayer.prepare();
                            seekOffset = playStart;
                        } catch (Exception e) {
                            // If the range can't be played, the whole file is loaded instead and
                            // seekOffset goes back to 0.
                            System.out.println("Exception trying to play file subset");
                            mediaPlayer.reset();
                            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                            mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                            mediaPlayer.prepare();
                            seekOffset = ZERO_POSITION;
                        }
                    }
                }
                // When the source finishes, playback pauses so the flag, cursor and button reset.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final synchronized void onCompletion(MediaPlayer player) {
                        pausePlayback();
                    }
                });
                playing = true;
                // A whole-file source must be sought to playStart; a byte-range source already
                // begins there.
                if (seekOffset == 0) {
                    mediaPlayer.seekTo(playStart);
                }
                mediaPlayer.start();
                updateUi();
                updatePlayButton();
            } catch (Exception e) {
                // Any failure in setting up playback shows the error dialog instead of crashing.
                showError(e, R.string.card_dialer_message_index_15);
            }
        }
    }

    // Formats a waveform position as seconds with two decimals
    public final String formatPosition(int position) {
        // Returns "" until the waveform is initialized. Hundredths are rounded: 12.345 s gives 12
        // and 35, so "12.35"; 3.07 s gives 7, padded by ".0" to "3.07"; 2.997 s rounds to 100,
        // which carries into 3 and 0, so "3.00".
        if (waveform != null && waveform.initialized) {
            double seconds = waveform.pixelsToSeconds(position);
            int wholeSeconds = (int) seconds;
            int hundredths = (int) ((seconds - wholeSeconds) * 100.0d + 0.5d);
            if (hundredths >= 100) {
                wholeSeconds++;
                hundredths -= 100;
                if (hundredths < 10) {
                    hundredths *= 10;
                }
            }
            String wholeText = String.valueOf(wholeSeconds);
            String separator;
            StringBuilder text;
            if (hundredths < 10) {
                text = new StringBuilder(wholeText);
                separator = ".0";
            } else {
                text = new StringBuilder(wholeText);
                separator = ".";
            }
            return text.append(separator).append(hundredths).toString();
        }
        return "";
    }

    /**
     * Only the focused field is parsed, so text the updater writes into unfocused fields never
     * feeds back into the positions.
     */
    public final class EditTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            if (startText.hasFocus()) {
                try {
                    // Seconds typed by the user become the selection start in pixels; text that
                    // doesn't parse, such as an empty field, leaves the position unchanged.
                    startPosition = waveform.secondsToPixels(Double.parseDouble(startText.getText().toString()));
                    updateUi();
                } catch (NumberFormatException e) {
                }
            }
            if (endText.hasFocus()) {
                try {
                    endPosition = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()));
                    updateUi();
                } catch (NumberFormatException e) {
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    }

    /**
     * The pause icon shows while playing and the play icon otherwise, each with a matching
     * accessibility description.
     */
    @SuppressLint("ResourceType")
    public final void updatePlayButton() {
        final ImageButton imageButton;
        final Resources resources;
        int resId;
        if (playing) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            imageButton = playButton;
            resources = getResources();
            resId = R.string.card_dialer_message_index_09;
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            imageButton = playButton;
            resources = getResources();
            resId = R.string.card_dialer_message_index_08;
        }
        imageButton.setContentDescription(resources.getText(resId));
    }

    public final synchronized void updateUi() {
        int position;
        int currentPosition;
        int halfWidth;
        int offset;
        int pixels;
        // While playing, the player position plus seekOffset is turned into pixels for the cursor
        // and the view is centred on it. Reaching playEnd pauses playback.
        if (this.playing) {
            currentPosition = mediaPlayer.getCurrentPosition();
            currentPosition += seekOffset;
            position = this.waveform.millisecsToPixels(currentPosition);
            this.waveform.setPlayback(position);
            this.setScrollPosition(position - viewWidth / 2);
            if (currentPosition >=  playEnd) {
                this.pausePlayback();
            }
        }
        if (!this.isDragging) {
            currentPosition = this.scrollVelocity;
            if (currentPosition != 0) {
                // A fling moves the view by velocity / 30 per call while the velocity shrinks by
                // 80 toward zero. Starting at 300, the steps are 10, 7, 4 and 2 px, and the
                // velocity ends at 0.
                position = currentPosition / 30;
                if (currentPosition > 80) {
                    this.scrollVelocity = currentPosition - 80;
                } else if (currentPosition < -80) {
                    this.scrollVelocity = currentPosition + 80;
                } else {
                    this.scrollVelocity = 0;
                }
                this.scrollOffset += position;
                pixels = this.scrollOffset;
                halfWidth = this.viewWidth / 2;
                // Hitting either scroll limit also ends the fling, and targetScroll follows so the
                // easing branch doesn't pull the view back.
                if (pixels + halfWidth > this.maxPosition) {
                    this.scrollOffset = this.maxPosition - halfWidth;
                    this.scrollVelocity = 0;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.scrollVelocity = 0;
                }
                this.targetScroll = this.scrollOffset;
            } else {
                currentPosition = this.targetScroll;
                offset = this.scrollOffset;
                // Eases toward targetScroll: gaps over 10 px move a tenth at a time, smaller gaps
                // move 1 px. With target 250 and offset 100 the step is 15; with a gap of -35 it
                // is -3.
                pixels = currentPosition - offset;
                if (pixels <= 10) {
                    if (pixels > 0) {
                        position = 1;
                    } else if (pixels < -10) {
                        position = pixels / 10;
                    } else if (pixels < 0) {
                        position = -1;
                    } else {
                        position = 0;
                    }
                } else {
                    position = pixels / 10;
                }
                this.scrollOffset = offset + position;
            }
        }
        // The waveform draws the selection and scroll from these fields, so they are copied in
        // before each redraw.
        this.waveform.selectionStart = this.startPosition;
        this.waveform.selectionEnd = this.endPosition;
        this.waveform.offset = this.scrollOffset;
        this.waveform.invalidate();
        this.startHandle.setContentDescription(getResources().getText(R.string.card_dialer_message_index_05) + " " + formatPosition(startPosition));
        this.endHandle.setContentDescription(getResources().getText(R.string.card_dialer_message_index_06) + " " + formatPosition(endPosition));
        // The start handle sits startHandleOffset to the left of its position on screen. Once the
        // whole handle has scrolled off the left edge it is made transparent and pinned at x 0; it
        // is shown again through a posted runnable.
        pixels = this.startPosition - this.scrollOffset - this.startHandleOffset;
        if (this.startHandle.getWidth() + pixels < 0) {
            if (this.startHandleVisible) {
                this.startHandle.setAlpha(0);
                this.startHandleVisible = false;
            }
            pixels = ZERO_POSITION;
        } else if (!this.startHandleVisible) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHandleVisible = true;
                    startHandle.setAlpha(255);
                }
            }, 0L);
        }

        int endHandleX = 0;
        // The end handle's right edge sits endHandleOffset past the selection end; off screen it
        // is hidden and parked at x 0.
        offset = this.endPosition - this.scrollOffset - this.endHandle.getWidth() + this.endHandleOffset;
        if (this.endHandle.getWidth() + offset < 0) {
            if (this.endHandleVisible) {
                this.endHandle.setAlpha(0);
                this.endHandleVisible = false;
            }
        } else {
            if (!this.endHandleVisible) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endHandleVisible = true;
                        endHandle.setAlpha(255);
                    }
                }, 0L);
            }
            endHandleX = offset;
        }
        this.startHandle.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, pixels, this.startHandleTopOffset));
        final AbsoluteLayout.LayoutParams handleParams;
        // The start handle hangs at the top offset while the end handle sits on the bottom of the
        // waveform, lifted by endHandleBottomOffset.
        handleParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endHandleX, this.waveform.getMeasuredHeight() - this.endHandle.getHeight() - this.endHandleBottomOffset);
        this.endHandle.setLayoutParams(handleParams);
    }

    public final void onHandleReleased(Cd_Views_Index_08 handle) {
        seekingByHandle = false;
        if (handle == startHandle) {
            // Centres the view on the released handle's edge; the redraw is posted 100 ms later so
            // the scroll can ease there.
            setScrollPosition(startPosition - viewWidth / 2);
        } else {
            setScrollPosition(endPosition - viewWidth / 2);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        }, 100L);
    }

    /**
     * A marker dragged by dx pixels moves its edge of the selection, kept on the waveform. The end
     * never comes before the start.
     */
    @Override
    public final void onHandleMoved(Cd_Views_Index_08 handle, int dx) {
        if (handle == startHandle) {
            startPosition = clampPosition(startPosition + dx);
            // Dragging the start past the end pushes the end along: with the end at 300, moving
            // the start to 350 puts both at 350.
            endPosition = Math.max(startPosition, endPosition);
        } else {
            endPosition = Math.max(startPosition, clampPosition(endPosition + dx));
        }
        updateUi();
    }

    /**
     * Centres the view on the selection start and redraws at once.
     */
    public final void scrollToStart() {
        setScrollPosition(startPosition - viewWidth / 2);
        updateUi();
    }

    public final void scrollToEnd() {
        setScrollPosition(endPosition - viewWidth / 2);
        updateUi();
    }

    @Override
    public final void onBackPressed() {
        // Leaving with back reports a cancelled result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Pauses playback, then writes the selection to "temp" plus the song's extension in the
     * working folder. fileExtension is set by openSong, so a song must be open first.
     */
    public final void exportClip() {
        if (playing) {
            pausePlayback();
        }
        AppFolders.getWorkingDir(this).mkdirs();
        final File tempFile = new File(AppFolders.getWorkingDir(this), "temp" + fileExtension);
        if (tempFile.exists()) {
            // Any earlier temp file is deleted so the save starts from an empty target.
            AppFolders.delete(tempFile);
        }

        String tempFilePath = tempFile.getAbsolutePath();

        if (tempFilePath == null) {
            showError(new Exception(), R.string.card_dialer_message_index_16);
        } else {
            // Get the start and end times in seconds, and the number of frames.
            double startSeconds = this.waveform.pixelsToSeconds(this.startPosition);
            double endSeconds = this.waveform.pixelsToSeconds(this.endPosition);
            int startFrame = this.waveform.secondsToFrames(startSeconds);
            int endFrame = this.waveform.secondsToFrames(endSeconds);
            // Duration is rounded to whole seconds: a span of 12.4 s gives 12 and 12.6 s gives 13.
            int duration = (int) (endSeconds - startSeconds + 0.5);
            // Create an indeterminate progress dialog
            progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(R.string.card_dialer_message_index_04);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new AudioSaveThread(this, tempFilePath, startFrame, endFrame, duration).start();
        }
    }

    /**
     * The player is stopped only while it is playing, then released and dropped; the label
     * updates stop. Exceptions from the ad or the player are swallowed so super.onDestroy always
     * runs.
     */
    @Override
    public final void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = null;
            // Removing the updater ends its 100 ms self-reposting loop.
            handler.removeCallbacks(playbackUpdater);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) { }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the message from a string resource, sets a cancelled result and shows a dialog that
     * can only be closed with its button.
     */
    public final void showError(Exception error, int resourceId) {
        CharSequence message = getResources().getText(resourceId);
        CharSequence title = getResources().getText(R.string.card_dialer_message_index_13);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.card_dialer_message_index_14,
                        new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
    }

    /** Like showError(Exception, int), with the message text itself. */
    public final void showError(Exception error, CharSequence message) {
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(getResources().getText(R.string.card_dialer_message_index_13))
                .setMessage(message)
                .setPositiveButton(R.string.card_dialer_message_index_14,
                        new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The space key toggles playback from the selection start, like the
        // play button.
        if (keyCode != KeyEvent.KEYCODE_SPACE) {
            return super.onKeyDown(keyCode, event);
        }
        startPlayback(startPosition);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.saves) {
            exportClip();
            // exportClip has started the save, then the listener held by Cd_Loader_Index_01 is
            // passed the selected song.
            Cd_Loader_Index_01.songListener.onSongSelected(this.selectedSong);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and handed the activity so the loading threads and dialogs share its fields. The
     * extension runs from the last dot to the end: "/music/a.b.mp3" gives ".mp3".
     */
    public static void openSong(final CD_Act_Song act) {
        act.sourceFile = new File(act.currentPath);
        String path = act.currentPath;
        act.fileExtension = path.substring(path.lastIndexOf('.'), path.length());
        final SongMetadataReader metadataReader = new SongMetadataReader(act, act.currentPath);
        String artistName = metadataReader.artist;
        act.songTitle = metadataReader.title;
        // The window title is "artist - title", or just the artist when no title was read.
        if (act.songTitle == null || act.songTitle.length() <= 0) {
            act.setTitle(artistName);
        } else {
            act.setTitle(artistName + " - " + act.songTitle);
        }
        act.startTime = System.currentTimeMillis();
        act.songReady = true;
        // A cancellable horizontal progress dialog covers the loading; cancelling it goes to
        // CancelFlagSetter.
        act.progressDialog = new ProgressDialog(act, android.R.style.Theme_DeviceDefault_Light_Dialog);
        act.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        act.progressDialog.setTitle(R.string.card_dialer_message_index_03);
        act.progressDialog.setCancelable(true);
        act.progressDialog.setOnCancelListener(new CancelFlagSetter(act));
        act.progressDialog.show();
        ProgressUpdateListener listener = new ProgressUpdateListener(act);
        // Subset playback stays off while loading, so startPlayback does not use the byte-range
        // path yet; the decode and waveform threads then start together.
        act.subsetPlaybackReady = false;
        new SongDecodeThread(act).start();
        new WaveformLoadThread(act, listener).start();
    }
}
