// Stand-in for the title-data server that MainActivity's RedirectInfoFetch calls (a hosted game
// backend that can't be had here). Serves POST /Server/GetTitleData on 127.0.0.1 from a title-data
// file, read anew on each request: the file holds the title data object, such as
// {"crosspromo": "{\"showad\": true, ...}"}.
//
// Run: java stubs/server/TitleDataServer.java <title-data file> <secret key> [port]
// It prints the URL it serves, then answers until it is stopped. A request whose X-SecretKey
// header is not the given key gets HTTP 401 and code 401 with no data; otherwise code 200 with
// the file's object as data.Data.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class TitleDataServer {

    public static void main(String[] args) throws IOException {
        Path titleData = Path.of(args[0]);
        String secretKey = args[1];
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Server/GetTitleData", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 405, "{\"code\":405,\"status\":\"MethodNotAllowed\",\"error\":\"POST only\"}");
            } else if (!secretKey.equals(exchange.getRequestHeaders().getFirst("X-SecretKey"))) {
                reply(exchange, 401, "{\"code\":401,\"status\":\"Unauthorized\",\"error\":\"NotAuthenticated\"}");
            } else {
                String data = Files.readString(titleData, StandardCharsets.UTF_8).trim();
                reply(exchange, 200, "{\"code\":200,\"status\":\"OK\",\"data\":{\"Data\":" + data + "}}");
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/Server/GetTitleData");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
