/*
 * Stands in for the Google Drive API v3 server (https://www.googleapis.com/, drive/v3/files and
 * upload/drive/v3/files), which can't be reached from here. It serves, over HTTP on 127.0.0.1, the
 * requests the app's drive/ code makes through the google-api-services-drive client, doing the work
 * on a local folder's files: list by parent, create a folder (or an empty file), resumable upload,
 * download with Range, copy, move, rename, trash, delete, and a small picture as thumbnailLink.
 * An item's id is its path under the folder, Base64url-encoded; "root" is the folder itself.
 * Trashed items go into the folder's hidden ".trash" folder, which listings skip. The folder can't
 * hold two items of one name, so such a request is refused (409) where Drive would keep both.
 * start(folder) sets the system property lorrivel.drive.url, which drive/DriveHelper uses as the
 * client's root URL.
 */
package cloudserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class DriveServer {
    static final String FOLDER = "application/vnd.google-apps.folder";
    static final String TRASH = ".trash";
    static HttpServer server;
    static String url;
    static volatile File root;
    /** Resumable uploads in progress: upload_id to [metadata, bytes received]. */
    static final Map<String, Object[]> uploads = new HashMap<>();
    static int lastUpload;

    /** Starts the server over this folder (or points the running one at it) and returns its root URL. */
    public static synchronized String start(File folder) throws IOException {
        folder.mkdirs();
        root = folder.getAbsoluteFile();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", DriveServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "drive-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("lorrivel.drive.url", url);
        return url;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestHeaders().getOrDefault("X-HTTP-Method-Override", Arrays.asList(ex.getRequestMethod())).get(0);
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = body(ex);
            if (path.startsWith("/thumb/")) {
                thumbnail(ex, file(path.substring(7)));
            } else if (path.equals("/upload/drive/v3/files")) {
                upload(ex, method, query, body);
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(ex, query);
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                JsonObject meta = json(body);
                File made = new File(file(parent(meta)), meta.get("name").getAsString());
                if (made.exists()) throw new Refusal(409, "An item named " + made.getName() + " exists");
                boolean created = FOLDER.equals(mimeType(meta)) ? made.mkdir() : made.createNewFile();
                if (!created) throw new Refusal(400, "Not created: " + made.getName());
                reply(ex, 200, describe(made, mimeType(meta)));
            } else if (path.startsWith("/drive/v3/files/")) {
                String[] parts = path.substring(16).split("/");
                File file = file(parts[0]);
                if (!file.exists()) throw new Refusal(404, "File not found: " + parts[0] + ".");
                if (parts.length == 2 && parts[1].equals("copy") && method.equals("POST")) {
                    JsonObject meta = json(body);
                    File copy = new File(meta.has("parents") ? file(parent(meta)) : file.getParentFile(),
                            meta.has("name") ? meta.get("name").getAsString() : file.getName());
                    if (copy.exists()) throw new Refusal(409, "An item named " + copy.getName() + " exists");
                    Files.copy(file.toPath(), copy.toPath());
                    reply(ex, 200, describe(copy, null));
                } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    download(ex, file);
                } else if (method.equals("GET")) {
                    reply(ex, 200, describe(file, null));
                } else if (method.equals("PATCH")) {
                    reply(ex, 200, describe(update(file, query, json(body)), null));
                } else if (method.equals("DELETE")) {
                    delete(file);
                    ex.sendResponseHeaders(204, -1);
                } else {
                    throw new Refusal(405, method + " " + path);
                }
            } else {
                throw new Refusal(404, "Not found: " + path);
            }
        } catch (Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            JsonObject reason = new JsonObject();
            reason.addProperty("domain", "global");
            // Every refusal other than a 404 carries the reason "conflict", the 400 and 405 ones
            // too, where Drive gives a reason that matches the code, such as badRequest.
            reason.addProperty("reason", refusal.code == 404 ? "notFound" : "conflict");
            reason.addProperty("message", refusal.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(reason);
            error.add("errors", errors);
            JsonObject wrapper = new JsonObject();
            wrapper.add("error", error);
            reply(ex, refusal.code, wrapper);
        } finally {
            ex.close();
        }
    }

    /** q='<id>' in parents: the folder's items by name, a page (pageSize, pageToken) at a time. */
    static void list(HttpExchange ex, Map<String, String> query) throws IOException {
        // Only the first "'id' in parents" clause of q is read. Any other clause, such as trashed
        // = false, is ignored, whereas Drive filters by the whole query.
        Matcher matcher = Pattern.compile("'([^']*)' in parents").matcher(query.getOrDefault("q", ""));
        if (!matcher.find()) throw new Refusal(400, "Unsupported q: " + query.get("q"));
        File folder = file(matcher.group(1));
        if (!folder.isDirectory()) throw new Refusal(404, "File not found: " + matcher.group(1) + ".");
        File[] children = folder.listFiles((dir, name) -> !(folder.equals(root) && name.equals(TRASH)));
        Arrays.sort(children);
        // The page token is just the index of the next child in the name-sorted listing. With
        // pageSize 100 and 250 children, the tokens go "100", then "200", then none. Drive's page
        // tokens are opaque.
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int end = Math.min(children.length, start + Integer.parseInt(query.getOrDefault("pageSize", "100")));
        JsonArray files = new JsonArray();
        for (int i = start; i < end; i++) files.add(describe(children[i], null));
        JsonObject list = new JsonObject();
        list.addProperty("kind", "drive#fileList");
        if (end < children.length) list.addProperty("nextPageToken", String.valueOf(end));
        list.add("files", files);
        reply(ex, 200, list);
    }

    /** uploadType=resumable: POST opens a session (Location), each PUT adds a chunk; 308 until the last. */
    static void upload(HttpExchange ex, String method, Map<String, String> query, byte[] body) throws IOException {
        if (method.equals("POST")) {
            String id;
            synchronized (uploads) {
                // Upload ids count up from 1 across all sessions, unlike Drive's opaque upload
                // ids.
                id = String.valueOf(++lastUpload);
                uploads.put(id, new Object[]{json(body), new ByteArrayOutputStream()});
            }
            ex.getResponseHeaders().set("Location", url + "upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        Object[] session;
        synchronized (uploads) {
            session = uploads.get(query.get("upload_id"));
        }
        if (session == null) throw new Refusal(404, "No upload " + query.get("upload_id"));
        ByteArrayOutputStream received = (ByteArrayOutputStream) session[1];
        // Content-Range: bytes first-last/total, total "*" until the last chunk; "bytes */total" when empty
        Matcher range = Pattern.compile("bytes (\\d+)-\\d+/(\\S+)|bytes \\*/(\\d+)")
                .matcher(ex.getRequestHeaders().getFirst("Content-Range"));
        if (!range.find()) throw new Refusal(400, "Content-Range");
        if (range.group(1) != null && Long.parseLong(range.group(1)) == received.size()) received.write(body);
        String total = range.group(2) != null ? range.group(2) : range.group(3);
        if (total.equals("*") || Long.parseLong(total) > received.size()) {
            if (received.size() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (received.size() - 1));
            ex.sendResponseHeaders(308, -1);
            return;
        }
        synchronized (uploads) {
            uploads.remove(query.get("upload_id"));
        }
        JsonObject meta = (JsonObject) session[0];
        File made = new File(file(parent(meta)), meta.get("name").getAsString());
        if (made.exists()) throw new Refusal(409, "An item named " + made.getName() + " exists");
        Files.write(made.toPath(), received.toByteArray());
        reply(ex, 200, describe(made, null));
    }

    /** alt=media: the file's bytes, the Range asked for (206) or all of them. */
    static void download(HttpExchange ex, File file) throws IOException {
        long length = file.length();
        String asked = ex.getRequestHeaders().getFirst("Range");
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(asked == null ? "" : asked);
        long first = 0, last = length - 1;
        if (range.find() && length > 0) {
            first = Long.parseLong(range.group(1));
            if (!range.group(2).isEmpty()) last = Math.min(last, Long.parseLong(range.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        byte[] bytes = new byte[(int) Math.max(0, last - first + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(first);
            in.readFully(bytes);
        }
        ex.getResponseHeaders().set("Content-Type", mimeType(file));
        ex.sendResponseHeaders(ex.getResponseHeaders().containsKey("Content-Range") ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** PATCH: addParents/removeParents moves, "name" renames, "trashed" moves it into the trash. */
    static File update(File file, Map<String, String> query, JsonObject meta) throws IOException {
        // removeParents is never read. addParents alone moves the item, since a local item sits in
        // exactly one folder, while Drive removes a parent only when removeParents names it.
        File folder = query.containsKey("addParents") ? file(query.get("addParents")) : file.getParentFile();
        String name = meta.has("name") ? meta.get("name").getAsString() : file.getName();
        if (meta.has("trashed") && meta.get("trashed").getAsBoolean()) {
            // A trashed item is moved, so its parents become the trash folder's id. Drive instead
            // keeps a trashed item's parents and only sets trashed.
            folder = new File(root, TRASH);
            folder.mkdirs();
        }
        File target = new File(folder, name);
        if (target.equals(file)) return file;
        if (target.exists()) throw new Refusal(409, "An item named " + name + " exists");
        Files.move(file.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
        return target;
    }

    /** thumbnailLink: the picture scaled down to 220 pixels at most, as PNG. */
    static void thumbnail(HttpExchange ex, File file) throws IOException {
        BufferedImage picture = file.isFile() ? ImageIO.read(file) : null;
        if (picture == null) throw new Refusal(404, "No thumbnail");
        double scale = Math.min(1, 220.0 / Math.max(picture.getWidth(), picture.getHeight()));
        int width = Math.max(1, (int) (picture.getWidth() * scale)), height = Math.max(1, (int) (picture.getHeight() * scale));
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        small.createGraphics().drawImage(picture, 0, 0, width, height, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(small, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    /** The file's metadata as Drive gives it (the fields the app asks for, and its parent). */
    static JsonObject describe(File file, String mimeType) throws IOException {
        String id = id(file);
        JsonObject meta = new JsonObject();
        meta.addProperty("kind", "drive#file");
        meta.addProperty("id", id);
        meta.addProperty("name", file.equals(root) ? "My Drive" : file.getName());
        meta.addProperty("mimeType", mimeType != null ? mimeType : mimeType(file));
        meta.addProperty("modifiedTime", Instant.ofEpochMilli(file.lastModified()).toString());
        meta.addProperty("trashed", new File(root, TRASH).equals(file.getParentFile()));
        // Nothing is ever reported as shared here.
        meta.addProperty("shared", false);
        JsonArray parents = new JsonArray();
        if (!file.equals(root)) parents.add(id(file.getParentFile()));
        meta.add("parents", parents);
        if (file.isFile()) {
            meta.addProperty("size", String.valueOf(file.length()));
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) hex.append(String.format("%02x", b));
                meta.addProperty("md5Checksum", hex.toString());
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            // Only files whose name maps to an image type get a thumbnailLink. Drive also gives
            // thumbnails for other kinds of file, such as videos and PDFs.
            if (mimeType(file).startsWith("image/")) meta.addProperty("thumbnailLink", url + "thumb/" + id);
        }
        return meta;
    }

    static String mimeType(File file) {
        if (file.isDirectory()) return FOLDER;
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    static String mimeType(JsonObject meta) {
        return meta.has("mimeType") ? meta.get("mimeType").getAsString() : "application/octet-stream";
    }

    static String parent(JsonObject meta) {
        return meta.has("parents") ? meta.getAsJsonArray("parents").get(0).getAsString() : "root";
    }

    static String id(File file) {
        Path relative = root.toPath().relativize(file.toPath());
        if (relative.toString().isEmpty()) return "root";
        return Base64.getUrlEncoder().withoutPadding().encodeToString(relative.toString().replace(File.separatorChar, '/').getBytes(StandardCharsets.UTF_8));
    }

    static File file(String id) {
        if (id.equals("root")) return root;
        String relative = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
        File file = new File(root, relative);
        // an id names a path inside the folder, never outside it
        if (!file.toPath().normalize().startsWith(root.toPath())) throw new Refusal(404, "File not found: " + id + ".");
        return file;
    }

    static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        Files.delete(file.toPath());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    static JsonObject json(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void reply(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A request the server refuses, answered as Drive's JSON error. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
