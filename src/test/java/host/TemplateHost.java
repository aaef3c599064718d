package host;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;
import java.io.IOException;

import json.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import templateserver.TemplateServer;

/**
 * Host part for the Magic screens: what the phone has that Robolectric does not. A validated
 * network (VideoApplication.isNetworkAvailable asks for one) and the template server stand-in,
 * started on a free 127.0.0.1 port with the app's template address setting pointed at it.
 */
public final class TemplateHost {
    public static final File SITE = new File("stubs/templateserver/site");

    private TemplateHost() {
    }

    /** What the start needs for the Magic tab: online, with the server serving SITE. */
    public static TemplateServer start() throws IOException {
        online(true);
        return serve(SITE);
    }

    public static TemplateServer serve(File folder) throws IOException {
        TemplateServer server = TemplateServer.start(folder, 0);
        System.setProperty(JsonParser.BASE_PROPERTY, server.base());
        return server;
    }

    public static void online(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = null;
        if (online) {
            nc = ShadowNetworkCapabilities.newInstance();
            shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }
}
