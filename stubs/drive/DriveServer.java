/*
 * Requests pass with no check of their Authorization header, and files.list answers every match in
 * one page, ignoring pageToken, pageSize, fields and orderBy, unlike Drive.
 */
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for Google Drive (a server, not to be had here), on loopback: the part of the Drive
 * v3 REST API the app's Drive client uses, over files kept in memory. Folder "root" holds the
 * rest. files.list (q: "'id' in parents", "name='…'", "mimeType='…'"), files.create (metadata, or
 * uploadType=multipart with the content), files.get (alt=media for the content) and files.delete.
 * The app is pointed at it by PrefSync.mDriveUrl = getRootUrl().
 */
public class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    public static class Entry {
        public String id;
        public String name;
        public String mimeType;
        public String parent;
        public byte[] data = new byte[0];
        public long time = System.currentTimeMillis();
    }

    public final Map<String, Entry> files = new LinkedHashMap<>();
    public final HttpServer server;
    public int nextId = 1;

    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, null, null);
            }
        });
        server.start();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Entry add(String name, String mimeType, String parent, byte[] data) {
        Entry entry = new Entry();
        entry.id = "f" + nextId++;
        entry.name = name;
        entry.mimeType = mimeType;
        entry.parent = parent == null ? "root" : parent;
        if (data != null) {
            entry.data = data;
        }
        files.put(entry.id, entry);
        return entry;
    }

    public synchronized Entry find(String parent, String name) {
        for (Entry entry : files.values()) {
            if (entry.parent.equals(parent) && entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    static String match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    static JsonObject toJson(Entry entry) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", entry.id);
        json.addProperty("name", entry.name);
        json.addProperty("mimeType", entry.mimeType);
        json.addProperty("modifiedTime", format.format(new Date(entry.time)));
        if (!FOLDER.equals(entry.mimeType)) {
            json.addProperty("size", Long.toString(entry.data.length));
        }
        JsonArray parents = new JsonArray();
        parents.add(entry.parent);
        json.add("parents", parents);
        return json;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** A new file from its metadata (name, mimeType, parents) and content. */
    Entry create(byte[] metadata, byte[] content) {
        JsonObject meta = new Gson().fromJson(new String(metadata, StandardCharsets.UTF_8), JsonObject.class);
        String parent = meta.has("parents") ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
        String mime = meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream";
        return add(meta.get("name").getAsString(), mime, parent, content);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new java.util.zip.GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        if (path.startsWith("/upload/drive/v3/files") && "POST".equals(method)) {
            // multipart/related: the metadata part, then the content part
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] boundary = ("--" + match("boundary=\"?([^\";]+)", type)).getBytes(StandardCharsets.UTF_8);
            int first = indexOf(body, boundary, 0);
            int second = indexOf(body, boundary, first + boundary.length);
            int third = indexOf(body, boundary, second + boundary.length);
            byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
            int metaStart = indexOf(body, sep, first) + 4;
            int dataStart = indexOf(body, sep, second) + 4;
            byte[] meta = java.util.Arrays.copyOfRange(body, metaStart, second - 2);
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, third - 2);
            sendJson(exchange, toJson(create(meta, data)));
            return;
        }
        if (!path.startsWith("/drive/v3/files")) {
            send(exchange, 404, null, null);
            return;
        }
        // 'root' is no entry here, so a GET of files/root gives 404 where Drive resolves that
        // alias; any other method on a known id, PATCH included, returns the metadata unchanged,
        // since files.update is not served.
        String id = path.length() > "/drive/v3/files/".length() ? path.substring("/drive/v3/files/".length()) : null;
        if (id == null && "GET".equals(method)) {
            // Terms of q other than a parent, name or mimeType, such as trashed = false, are
            // ignored here and filter nothing.
            String q = match("(?:^|&)q=([^&]*)", query);
            String parent = match("'([^']+)' in parents", q);
            String name = match("name\\s*=\\s*'([^']*)'", q);
            String mime = match("mimeType\\s*=\\s*'([^']*)'", q);
            JsonArray list = new JsonArray();
            for (Entry entry : files.values()) {
                if ((parent == null || parent.equals(entry.parent)) && (name == null || name.equals(entry.name))
                        && (mime == null || mime.equals(entry.mimeType))) {
                    list.add(toJson(entry));
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("kind", "drive#fileList");
            json.add("files", list);
            sendJson(exchange, json);
        } else if (id == null && "POST".equals(method)) {
            sendJson(exchange, toJson(create(body, null)));
        } else if (id != null && files.containsKey(id)) {
            Entry entry = files.get(id);
            if ("DELETE".equals(method)) {
                files.remove(id);
                send(exchange, 204, null, null);
            } else if (query.contains("alt=media")) {
                send(exchange, 200, entry.data, "application/octet-stream");
            } else {
                sendJson(exchange, toJson(entry));
            }
        } else {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}"
                    .getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }
}
