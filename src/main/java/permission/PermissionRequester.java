package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the media permissions the tabs need: from API 33 the photo, video and audio ones, before
 * that external storage. The result comes back to the activity's onRequestPermissionsResult.
 */
public final class PermissionRequester {
    public static final int REQUEST_CODE = 1001;

    public final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean isPermissionNeeded() {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }
}
