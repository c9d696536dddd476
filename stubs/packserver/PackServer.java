/*
 * Stand-in for the sticker store's content server, an outside server that cannot be had. A plain
 * HTTP server on 127.0.0.1 (com.sun.net.httpserver) that serves a folder of packs, one
 * subfolder per pack:
 *
 *   <root>/<file_name>/pack.json      {"name": "...", "is_paid": "0"}  ("0" = free)
 *   <root>/<file_name>/icon.png, banner.png, image.png
 *   <root>/<file_name>/thumbs/1.png .. n.png   (n = the pack's sticker count)
 *   <root>/<file_name>/data.zip       1.data .. n.data, the stickers
 *
 * GET /sticker/groups.json answers the pack list the app asks for (StickerGroupManager):
 * {"data": [{"name", "file_name", "count", "is_paid", "icon", "banner", "image", "thumbs",
 * "data_zip", "data_size"}, ...]}, packs in folder-name order, addresses pointing back at this
 * server. GET /<path> answers any other file under the root: the packs' files, and the
 * downloadable content (DownloadManager) in its own folders, e.g. newFramer_2/<id>.zip or
 * stickers/<name>.zip. Anything else is 404.
 *
 * Run alone: java packserver.PackServer <root> [port], then point the app's STORE_SERVER
 * setting (UtilsShared) at the address it prints, and its CONTENT_SERVER setting at that
 * address followed by "/".
 */
package packserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackServer {

    public static final String LIST_PATH = "/sticker/groups.json";

    private final File root;
    private HttpServer server;

    public PackServer(File root) {
        this.root = root;
    }

    /**
     * Starts on the given port of 127.0.0.1 (0 = any free port).
     */
    public PackServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The server's address, "http://127.0.0.1:<port>".
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
            } else if (LIST_PATH.equals(path)) {
                send(exchange, 200, "application/json", list().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(root, path);
                String base = root.getCanonicalPath() + File.separator;
                if (file.isFile() && file.getCanonicalPath().startsWith(base)) {
                    send(exchange, 200, type(file.getName()), read(file));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private String list() throws IOException {
        String address = getAddress();
        StringBuilder json = new StringBuilder("{\"data\":[");
        File[] packs = root.listFiles();
        if (packs != null) {
            Arrays.sort(packs);
            boolean first = true;
            for (File pack : packs) {
                File meta = new File(pack, "pack.json");
                if (!meta.isFile()) {
                    continue;
                }
                String text = new String(read(meta), StandardCharsets.UTF_8);
                String[] thumbs = new File(pack, "thumbs").list();
                String url = address + "/" + pack.getName() + "/";
                json.append(first ? "" : ",").append('{')
                        .append(field("name", value(text, "name"))).append(',')
                        .append(field("file_name", pack.getName())).append(',')
                        .append("\"count\":").append(thumbs == null ? 0 : thumbs.length).append(',')
                        .append(field("is_paid", value(text, "is_paid"))).append(',')
                        .append(field("icon", url + "icon.png")).append(',')
                        .append(field("banner", url + "banner.png")).append(',')
                        .append(field("image", url + "image.png")).append(',')
                        .append(field("thumbs", url + "thumbs/")).append(',')
                        .append(field("data_zip", url + "data.zip")).append(',')
                        .append("\"data_size\":").append(new File(pack, "data.zip").length())
                        .append('}');
                first = false;
            }
        }
        return json.append("]}").toString();
    }

    /**
     * A string value of pack.json, "" when missing.
     */
    private static String value(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    private static String field(String key, String value) {
        StringBuilder s = new StringBuilder("\"").append(key).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java packserver.PackServer <root> [port]");
            System.exit(2);
        }
        PackServer server = new PackServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(server.getAddress());
    }
}
