package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stands in for the project's content-distribution server (folio preview images) and its
 * entitlement server (the purchase records of a user), on 127.0.0.1. From its data folder:
 * GET /entitlements?token=T answers entitlements/T.txt (anonymous.txt without a token), or an
 * empty list when that file is missing; GET /previews/NAME.png answers previews/NAME.png, or 404.
 * Usage: java stubs.server.StubServer PORT DATA_FOLDER
 */
public final class StubServer {

    private final HttpServer _server;
    private final File _folder;

    private StubServer(int port, File folder) throws IOException {
        _folder = folder;
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/entitlements", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = "anonymous";
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("token=") && pair.length() > 6) {
                            token = URLDecoder.decode(pair.substring(6), "UTF-8");
                        }
                    }
                }
                File file = file("entitlements", token + ".txt");
                respond(exchange, 200, "text/plain; charset=utf-8",
                        file != null ? Files.readAllBytes(file.toPath()) : new byte[0]);
            }
        });
        _server.createContext("/previews/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = file("previews", exchange.getRequestURI().getPath().substring("/previews/".length()));
                if (file == null) {
                    respond(exchange, 404, "text/plain", new byte[0]);
                } else {
                    respond(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            }
        });
    }

    public static StubServer start(int port, File folder) throws IOException {
        StubServer server = new StubServer(port, folder);
        server._server.start();
        return server;
    }

    public void stop() {
        _server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    /** The named file of a subfolder, or null when missing; a name holding a path is never served. */
    private File file(String subfolder, String name) {
        File file = new File(new File(_folder, subfolder), name);
        return name.contains("/") || name.contains("\\") || !file.isFile() ? null : file;
    }

    private static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
