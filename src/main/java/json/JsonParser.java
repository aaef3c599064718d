package json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the template server's JSON. Relative addresses are resolved against one setting, the
 * system property "templates.base", which points at this machine's template server.
 */
public class JsonParser {
    public static final String BASE_PROPERTY = "templates.base";

    public static String resolve(String url) {
        return URI.create(System.getProperty(BASE_PROPERTY, "http://127.0.0.1:8765/")).resolve(url).toString();
    }

    /** Returns the JSON object at url, or null on any failure (no server, HTTP error, bad JSON). */
    public JSONObject fetchJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
