// Stand-in for the wallpaper web service that the online wallpaper list posts to (the real server
// can't be had here). Run it as: java stubs/WallpaperService.java <folder> [port]
// POST /webservice/webservice.php with the form fields "format" and "json" lists the pictures of
// <folder>/<category>, where the category comes from the JSON request, sorted by name:
// {"result":[{"id":"1","wal_file_thumb_path":"http://<host>/wallpapers/<category>/<file>"},..]}.
// GET /wallpapers/<category>/<file> returns that file. It listens on 127.0.0.1, port 80 by default.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallpaperService {
    private static final Pattern CATEGORY = Pattern.compile("\"category\"\\s*:\\s*\"([^\"/\\\\]+)\"");

    public static void main(String[] args) throws IOException {
        File root = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webservice/webservice.php", exchange -> list(exchange, root));
        server.createContext("/wallpapers/", exchange -> file(exchange, root));
        server.start();
        System.out.println("Wallpaper service on 127.0.0.1:" + port + " serving " + root.getAbsolutePath());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void list(HttpExchange exchange, File root) throws IOException {
        Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Matcher category = CATEGORY.matcher(fields.getOrDefault("json", ""));
        if (!"POST".equals(exchange.getRequestMethod()) || !"json".equals(fields.get("format")) || !category.find() || category.group(1).startsWith(".")) {
            send(exchange, 400, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File[] files = new File(root, category.group(1)).listFiles(f -> f.isFile() && f.getName().matches("(?i).*\\.(png|jpe?g|webp|gif)"));
        if (files == null)
            files = new File[0];
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < files.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i + 1).append("\",\"wal_file_thumb_path\":\"http://")
                    .append(exchange.getRequestHeaders().getFirst("Host")).append("/wallpapers/").append(category.group(1))
                    .append('/').append(files[i].getName()).append("\"}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/wallpapers/".length());
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
