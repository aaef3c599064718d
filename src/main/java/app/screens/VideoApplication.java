/*
 * Application class holding two static fields and a network check.
 */
package app.screens;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class VideoApplication extends Application {
    /**
     * Both fields are static, so their values are shared across the whole process; mode starts at
     * 1.
     */
    public static int mode = 1;
    public static String statusText = "";

    /**
     * On API 23 and up, a network counts only if the active network has the validated capability.
     * Below API 23, an active network that is connected or still connecting is enough.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Null capabilities count as no network.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return false;
            }
            return true;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
