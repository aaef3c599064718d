package host;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: the phone's media scanner service answers a connection, so a client that scans once
 * connected (as the app's SingleMediaScanner does) gets its scan made.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerHost extends ShadowMediaScannerConnection {
    @RealObject
    MediaScannerConnection connection;

    @Implementation
    protected void connect() {
        MediaScannerConnection.MediaScannerConnectionClient client = ReflectionHelpers.getField(connection, "mClient");
        new Handler(Looper.getMainLooper()).post(client::onMediaScannerConnected);
    }

    @Implementation
    protected void scanFile(String path, String mimeType) {
        MediaStoreHost.scan(path);
        MediaScannerConnection.MediaScannerConnectionClient client = ReflectionHelpers.getField(connection, "mClient");
        new Handler(Looper.getMainLooper()).post(() -> client.onScanCompleted(path, null));
    }

    @Implementation
    protected void disconnect() {
    }
}
