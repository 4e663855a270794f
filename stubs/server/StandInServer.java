/*
 * Stand-in for the app's server (not part of the app). A plain HTTP server on 127.0.0.1 that
 * answers every request with the JSON file held for its path in a data folder:
 *   GET/POST/PUT/DELETE /api/get-team-player?...  ->  <data>/api/get-team-player.json
 * When no file is there it answers the empty success envelope the app's BaseResponse reads,
 * {"data":{}}; a file may instead hold {"error":{"code":..,"title":..,"message":..}} (served
 * with HTTP 200, which CallbackAdapter turns into an ErrorResponse). A file <path>@KEY=VALUE.json,
 * where present, answers the requests whose query holds KEY=VALUE (another tournament's detail);
 * otherwise query strings and request bodies are ignored; each request is logged to stdout.
 *
 * Start (JDK 11+, nothing to build):
 *   java stubs/server/StandInServer.java [dataDir] [port]
 * or with settings: -Dstandin.data=DIR -Dstandin.port=PORT. Defaults: stubs/server/data, 8080,
 * which is where GlobalConstant points the app unless -Dnorvirex.port / -Dnorvirex.base_url say
 * otherwise.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StandInServer {

    private static final String EMPTY_SUCCESS = "{\"data\":{}}";

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        final File dataDir = new File(args.length > 0 ? args[0] : System.getProperty("standin.data", "stubs/server/data")).getCanonicalFile();
        int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("standin.port", "8080"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, dataDir));
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + dataDir);
    }

    private static void answer(HttpExchange exchange, File dataDir) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] skip = new byte[8192];
            while (in.read(skip) != -1) {
                // the body is not used
            }
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.replaceAll("^/+|/+$", "");
        if (name.length() == 0)
            name = "index";
        File file = new File(dataDir, name + ".json").getCanonicalFile();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            File variant = new File(dataDir, name + "@" + pair + ".json").getCanonicalFile();
            if (variant.isFile()) {
                file = variant;
            }
        }
        byte[] body;
        int status = 200;
        if (!file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            status = 400;
            body = "{\"error\":{\"code\":400,\"title\":\"Bad request\",\"message\":\"Bad path\"}}".getBytes("UTF-8");
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            body = EMPTY_SUCCESS.getBytes("UTF-8");
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                + (file.isFile() ? file.getName() : "default") + " " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
