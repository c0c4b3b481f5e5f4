// Stand-in for the app's back end (the hosts api.example, update.example, update-test.example,
// h5.example, img.example, files.example): a loopback HTTP server that the app reaches as its HTTP
// proxy. It serves <root>/<host>/<path>, and 404 for what the folder lacks.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public class BackendServer {
    /** The folder of sample files beside this class, relative to the project. */
    public static final File FILES = new File("stubs/backend/www");

    private final File root;
    private final HttpServer server;

    public BackendServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on the sample files and routes the JVM's plain-HTTP connections through it. */
    public static BackendServer startAsProxy() throws IOException {
        BackendServer backend = new BackendServer(FILES);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            File file = null;
            if (host != null && uri.getPath() != null) {
                file = new File(new File(root, host.replaceFirst(":\\d+$", "")), uri.getPath());
                if (!file.isFile()) {
                    file = null;
                }
            }
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.getName().endsWith(".json")) {
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
