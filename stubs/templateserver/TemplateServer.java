/*
 * Stand-in for the app's template server (not reachable here): a small static HTTP server on
 * 127.0.0.1 that serves the files of one folder (by default stubs/templateserver/site, made by
 * make-site.sh): the template list JSON, thumbnails, preview videos and template zips. In served
 * .json files "{{base}}" becomes this server's own address, so the list's links point back here.
 * Run: java -cp target/classes templateserver.TemplateServer [folder] [port]  (port 8765 by default,
 * the default of the app's template address setting, see json.JsonParser).
 */
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public final class TemplateServer {
    public static final int DEFAULT_PORT = 8765;
    private final HttpServer server;
    private final Path root;

    private TemplateServer(File folder, int port) throws IOException {
        root = folder.getCanonicalFile().toPath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "template-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Serves folder on 127.0.0.1:port (0 picks a free port). */
    public static TemplateServer start(File folder, int port) throws IOException {
        return new TemplateServer(folder, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's template setting must hold to reach this server. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getFileName().toString();
            byte[] body = Files.readAllBytes(file);
            if (name.endsWith(".json")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host == null ? base() : "http://" + host + "/";
                body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", base).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".zip") ? "application/zip" : "application/octet-stream");
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/templateserver/site");
        TemplateServer s = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        System.out.println("Template server: " + s.base() + " serving " + folder.getAbsolutePath());
        Thread.currentThread().join();
    }
}
