package storage;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders, all under the app's external files dir (internal files dir when there is
 * none). init(ctx) must run once before the static folder fields are read; the Application does it.
 */
public final class AppFolders {
    /** Name of the folder under the base dir that holds the magic templates. */
    public static String defaultName = "Magic";
    public static String currentName = defaultName;
    /** Template category folder chosen by selectFolder. */
    public static File currentFolder;
    /** Template preview videos of currentFolder. */
    public static File videoDir;
    /** Where templates of currentFolder are downloaded and unpacked. */
    public static String workDir;
    /** The one output folder of saved videos; outputDir and folder are the same folder. */
    public static File outputFolder;
    public static File outputDir;
    public static File folder;

    private AppFolders() {
    }

    public static void init(Context context) {
        File out = new File(getBaseDir(context), "Saved");
        outputFolder = out;
        outputDir = out;
        folder = out;
        currentFolder = new File(getBaseDir(context), currentName);
        selectFolder(currentFolder.getAbsolutePath());
    }

    public static File getBaseDir(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "VideoMaker");
    }

    /** Themes are unpacked straight into the base dir (theme6.zip gives base/theme6/). */
    public static File getThemeFolder(Context context) {
        return getBaseDir(context);
    }

    public static File getMediaDir(Context context) {
        return new File(getBaseDir(context), "media");
    }

    /** Holds the ffmpeg concat lists (audio.txt). */
    public static File getTextFolder(Context context) {
        return new File(getBaseDir(context), "text");
    }

    public static File getAudioListDir(Context context) {
        return getTextFolder(context);
    }

    /** Holds the joined export audio (audio.mp3). */
    public static File getAudioFolder(Context context) {
        File dir = new File(getBaseDir(context), "audio");
        // Made here: ffmpeg writes audio.mp3 into it and does not make folders.
        dir.mkdirs();
        return dir;
    }

    public static File getAudioDir(Context context) {
        return getAudioFolder(context);
    }

    /** Holds the bundled song copied out of the raw resources (temp.mp3). */
    public static File getTempFolder(Context context) {
        return new File(getBaseDir(context), "temp");
    }

    public static File getSongDir(Context context) {
        return getTempFolder(context);
    }

    /** Holds the song clip trimmed in the song picker. */
    public static File getWorkingDir(Context context) {
        return new File(getBaseDir(context), "trim");
    }

    /** Makes path the current template folder and points videoDir and workDir into it. */
    public static void selectFolder(String path) {
        currentFolder = new File(path);
        videoDir = new File(currentFolder, "video");
        workDir = new File(currentFolder, "work").getAbsolutePath();
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createFolder(path);
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on; 65000 gives "01:05". */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis);
    }
}
