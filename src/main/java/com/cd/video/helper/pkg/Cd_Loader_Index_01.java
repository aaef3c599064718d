package com.cd.video.helper.pkg;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import model.ImageData;
import model.SongItem;
import photo.to.video.birthday.video.maker.with.song.movie.maker.R;
import storage.AppFolders;

/**
 * The Application, and the state the screens share: the gallery grouped by folder, the selected
 * photos and song, the theme, and the magic template chosen in the grid.
 */
public class Cd_Loader_Index_01 extends Application {

    /** Told when the song picker saves its choice. */
    public interface SongListener {
        void onSongSelected(SongItem song);
    }

    public static Cd_Loader_Index_01 instance;
    /** Receives the song picker's choice; the loader itself (selectSong) unless a screen sets another. */
    public static SongListener songListener;
    public static InterstitialHelper adHelper;

    /** Asks EffectService to stop rendering. */
    public static volatile boolean stopProcessing = false;
    public static boolean imagesReordered = false;
    public static boolean themeUpdated = false;
    public static String updatedThemePath;
    public static boolean showInterstitial = true;
    public static int shareScreenCount = 0;
    public static boolean isExiting = false;
    public static String videoFolderPath;
    /** Resumes of the home screen and the share screen seen in this process. */
    public static int counter = 0;
    public static int baseSize = 480;

    /** Gallery: folder name to its photos, newest first. */
    public final HashMap<String, ArrayList<ImageData>> imagesByFolder = new LinkedHashMap<>();
    /** Gallery photos by path, reused across reloads so selection counts survive them. */
    public final HashMap<String, ImageData> cachedItems = new HashMap<>();
    public String selectedFolder = "";
    /** Selected photos in order; a photo picked twice is in it twice. */
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    /** Lowest selection index changed since the frames were last rendered; MAX_VALUE: none. */
    public int minChangedPosition = Integer.MAX_VALUE;

    public SongItem selectedSong;
    public boolean isMusicSelected = false;
    public boolean customAudioSelected = false;
    public boolean isEditing = false;
    public boolean isSwapping = false;

    /** Theme folder path ending in "/", holding image/d0.png, d1.png ... */
    public String themeFolder;
    /** Paths of the frames EffectService rendered, in order. */
    public final ArrayList<String> effectFrames = new ArrayList<>();
    /** Seconds per slide. */
    public float slideDuration = 2.0F;
    /** Export length chosen in the save dialog (8, 15 or 23). */
    public float videoLength;
    /** Size of the picture a template slot needs. */
    public int videoWidth = 720;
    public int videoHeight = 720;

    /** The magic template chosen in the grid. */
    public String workDir;
    public String templateDir;
    public String templateKey;
    public String templateName;
    public String templateMusic;
    public String templateThumb;
    public String templateZip;
    public String templateCategory;
    public String templateDuration;
    public String templateExtra;
    public String videoUrl;
    public int imageCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppFolders.init(this);
        themeFolder = AppFolders.getThemeFolder(this).getAbsolutePath() + "/theme6/";
        songListener = this::selectSong;
        adHelper = new InterstitialHelper(this);
        loadGallery();
    }

    public void selectSong(SongItem song) {
        selectedSong = song;
    }

    /** Name of the theme folder, e.g. "theme6". */
    public String getSelectedTheme() {
        return new File(themeFolder).getName();
    }

    /** The photos of one gallery folder; an empty list for an unknown folder. */
    public ArrayList<ImageData> getImagesByFolder(String folder) {
        ArrayList<ImageData> images = imagesByFolder.get(folder);
        return images != null ? images : new ArrayList<ImageData>();
    }

    /** Removes the entry at index from the selection; the photo counts one copy less. */
    public void removeSelectedImage(int index) {
        if (index < 0 || index >= selectedImages.size()) {
            return;
        }
        ImageData item = selectedImages.remove(index);
        if (item.selectCount > 0) {
            item.selectCount--;
        }
    }

    /** Empties the selection and reloads the gallery. */
    public void resetState() {
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            removeSelectedImage(i);
        }
        minChangedPosition = Integer.MAX_VALUE;
        imagesReordered = false;
        loadGallery();
    }

    /**
     * Reads the device's photos from MediaStore into imagesByFolder. Without a readable store
     * (no permission yet) the gallery is left empty.
     */
    public void loadGallery() {
        HashMap<String, ArrayList<ImageData>> folders = new LinkedHashMap<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int folderColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    if (path == null || path.isEmpty()) {
                        continue;
                    }
                    String folder = folderColumn >= 0 ? cursor.getString(folderColumn) : null;
                    if (folder == null || folder.isEmpty()) {
                        File parent = new File(path).getParentFile();
                        folder = parent != null ? parent.getName() : "";
                    }
                    ImageData item = cachedItems.get(path);
                    if (item == null) {
                        item = new ImageData();
                        item.imagePath = path;
                        cachedItems.put(path, item);
                    }
                    item.folderName = folder;
                    ArrayList<ImageData> list = folders.get(folder);
                    if (list == null) {
                        list = new ArrayList<>();
                        folders.put(folder, list);
                    }
                    list.add(item);
                }
            }
        } catch (RuntimeException e) {
            // SecurityException before the storage permission is granted.
        }
        imagesByFolder.clear();
        imagesByFolder.putAll(folders);
    }

    /** The home screen came back: counts it and rereads the gallery (photos or permission may be new). */
    public static void onAppResume() {
        counter++;
        if (instance != null) {
            instance.loadGallery();
        }
    }

    public static void onActivityResume() {
        counter++;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The interstitial asked for from the home screen. The callback (if any) is told when no ad
     * could be loaded, so a screen waiting on the ad goes on.
     */
    public static final class InterstitialHelper {
        public interface Callback {
            void onAdDone();
        }

        public final Context context;
        public Callback callback;
        public AdManagerInterstitialAd interstitialAd;

        public InterstitialHelper(Context context) {
            this.context = context;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void loadAd() {
            AdManagerInterstitialAd.load(context, context.getString(R.string.ads_i_creation),
                    new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            interstitialAd = null;
                            if (callback != null) {
                                callback.onAdDone();
                            }
                        }
                    });
        }
    }
}
