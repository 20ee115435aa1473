// Stand-in for the ad-configuration server that R.string.my_url names (encrypted): a small HTTP
// server on loopback. A GET with the query "package" (Splash also sends the headers pc1 and tn)
// is answered with the JSON configuration file for the one package it serves, and 404 for any
// other package. Run alone: java stubs/adconfig/AdConfigServer.java
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers on loopback only after start: handle gives any non-GET an empty 405, and a GET whose
 * first decoded "package" pair matches the served package the file's bytes, read anew per request.
 * Pairs lacking '=' or a name are skipped.
 */
public class AdConfigServer {
    public static final int PORT = 18089;
    public static final String PATH = "/adconfig";
    public static final String APP_PACKAGE = "com.zenromex.lawbookapp";
    public static final Path CONFIG = Paths.get("stubs", "adconfig", "ad-config.json");

    private final HttpServer server;
    private final String packageName;
    private final Path configFile;

    public AdConfigServer(String packageName, Path configFile) throws IOException {
        this.packageName = packageName;
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext(PATH, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body = new byte[0];
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (packageName.equals(queryParameter(exchange.getRequestURI().getRawQuery(), "package"))) {
            status = 200;
            body = Files.readAllBytes(configFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParameter(String query, String name) throws IOException {
        if (query == null)
            return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        new AdConfigServer(APP_PACKAGE, CONFIG).start();
        System.out.println("Ad configuration stand-in on http://localhost:" + PORT + PATH);
    }
}
