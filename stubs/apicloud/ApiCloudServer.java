// Stand-in for the APICloud data service, for local runs only: it serves the records of
// data.json (beside this file) read-only, with the service's app id / signed app key check.
// Run with: java stubs/apicloud/ApiCloudServer.java <port> [appId appKey]
// Not compiled by Maven (the pom compiles stubs/src only).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ApiCloudServer {

    private static final String PREFIX = "/mcm/api/";

    public static void main(String[] args) throws Exception {
        if (args.length != 1 && args.length != 3) {
            System.err.println("usage: java stubs/apicloud/ApiCloudServer.java <port> [appId appKey]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        // By default the placeholders that ApiCloudHederInterceptor sends.
        String appId = args.length == 3 ? args[1] : "YOUR_APICLOUD_APP_ID";
        String appKey = args.length == 3 ? args[2] : "YOUR_APICLOUD_APP_KEY";

        // The single-file launcher names the source file; data.json sits beside it.
        Path data = Paths.get(System.getProperty("jdk.launcher.sourcefile", "ApiCloudServer.java"))
                .resolveSibling("data.json");
        Map<String, String> models = splitObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, exchange -> {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"msg\":\"only GET is served\"}");
                } else if (!authorized(exchange, appId, appKey)) {
                    send(exchange, 401, "{\"msg\":\"bad X-APICloud-AppId or X-APICloud-AppKey\"}");
                } else {
                    String records = models.get(exchange.getRequestURI().getPath().substring(PREFIX.length()));
                    if (records == null) {
                        send(exchange, 404, "{\"msg\":\"unknown model\"}");
                    } else {
                        send(exchange, 200, records);
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("serving " + models.keySet() + " from " + data + " at http://127.0.0.1:" + port + "/");
    }

    // The key is sha1(appId + "UZ" + appKey + "UZ" + time) + "." + time.
    private static boolean authorized(HttpExchange exchange, String appId, String appKey) {
        String id = exchange.getRequestHeaders().getFirst("X-APICloud-AppId");
        String key = exchange.getRequestHeaders().getFirst("X-APICloud-AppKey");
        if (!appId.equals(id) || key == null || key.indexOf('.') < 0) {
            return false;
        }
        String time = key.substring(key.lastIndexOf('.') + 1);
        return key.equals(sha1(appId + "UZ" + appKey + "UZ" + time) + "." + time);
    }

    private static String sha1(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Splits the top-level JSON object into its names and the raw text of their values, which
    // are served as they are. Only the nesting is followed; the values are not checked.
    private static Map<String, String> splitObject(String json) {
        Map<String, String> result = new HashMap<>();
        int i = json.indexOf('{') + 1;
        while (true) {
            int nameStart = json.indexOf('"', i);
            if (nameStart < 0) {
                return result;
            }
            int nameEnd = endOfString(json, nameStart);
            String name = json.substring(nameStart + 1, nameEnd - 1);
            int start = json.indexOf(':', nameEnd) + 1;
            int depth = 0;
            int end = start;
            while (end < json.length()) {
                char c = json.charAt(end);
                if (c == '"') {
                    end = endOfString(json, end);
                    continue;
                }
                if (c == '[' || c == '{') {
                    depth++;
                } else if (c == ']' || c == '}') {
                    if (depth == 0) {
                        break;
                    }
                    depth--;
                } else if (c == ',' && depth == 0) {
                    break;
                }
                end++;
            }
            result.put(name, json.substring(start, end).trim());
            i = end + 1;
        }
    }

    // Returns the index just past the string that opens at the quote at start.
    private static int endOfString(String json, int start) {
        int i = start + 1;
        while (json.charAt(i) != '"') {
            i += json.charAt(i) == '\\' ? 2 : 1;
        }
        return i + 1;
    }
}
