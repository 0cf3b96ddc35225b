/*
 * Serves Dropbox-shaped HTTP routes over a local folder: start() binds a loopback server whose one
 * handler checks a bearer token issued by token() for a code from authorize(), then sends each
 * path to helpers that resolve it against the shared root. Unlike Dropbox, tokens issued here
 * never expire and live only in memory.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for Dropbox's servers, which can't be reached from here: the API host
 * (api.dropboxapi.com: the /2/files/ routes the app calls, and /oauth2/token where the SDK's
 * sign-in exchanges its code) and the content host (content.dropboxapi.com: upload, download,
 * get_thumbnail). HTTP on this machine's loopback address over a local folder, which is the
 * account's Dropbox: every route does its work on that folder's files. Replies and refusals take
 * Dropbox's wire form (a refusal is a 409 with error_summary and the route's error union). Paths
 * match case-insensitively, as on Dropbox. start() sets lorrivel.dropbox.url, the setting that
 * sends the app's Dropbox client here.
 */
public final class DropboxServer {
    private static HttpServer server;
    private static volatile File root;
    /** Codes the sign-in page handed out: code -> {account, PKCE code challenge}. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Access tokens issued: token -> account. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private DropboxServer() {
    }

    /** Starts the server over folder (or points the running one at it); returns its base URL. */
    public static synchronized String start(File folder) throws IOException {
        root = folder.getCanonicalFile();
        root.mkdirs();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                try {
                    handle(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, String.valueOf(e));
                } finally {
                    exchange.close();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        String url = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
        System.setProperty("lorrivel.dropbox.url", url);
        return url;
    }

    /**
     * What the sign-in page does once the user has signed in as account and allowed the app: a
     * code, which the app exchanges at /oauth2/token with the verifier of codeChallenge.
     */
    public static String authorize(String account, String codeChallenge) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[]{account, codeChallenge});
        return code;
    }

    /** A request the route refuses: its error union. */
    private static final class Refused extends Exception {
        final JSONObject error;

        Refused(JSONObject error) {
            this.error = error;
        }
    }

    private static void handle(HttpExchange exchange) throws Exception {
        try {
            String route = exchange.getRequestURI().getPath();
            if (route.equals("/oauth2/token")) {
                token(exchange);
                return;
            }
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            // Only the token's presence is checked, never which account it was issued for, so
            // every account sees the same root, unlike Dropbox, which keeps accounts apart.
            if (!tokens.containsKey(authorization.replaceFirst("^Bearer ", ""))) {
                reply(exchange, 401, error(union("invalid_access_token", null)));
                return;
            }
            String header = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JSONObject arg = new JSONObject(header != null ? header : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (route) {
                case "/2/files/list_folder":
                    // The recursive and limit arguments are ignored, so pages hold up to 500
                    // entries of one folder, where Dropbox lists subfolders when recursive is true
                    // and takes a page-size hint from limit.
                    reply(exchange, 200, page(folder(arg.getString("path")), 0));
                    break;
                case "/2/files/list_folder/continue": {
                    // This cursor holds only the folder path and an index, so it never reports
                    // later changes as a Dropbox cursor does.
                    String[] cursor = new String(Base64.getUrlDecoder().decode(arg.getString("cursor")), StandardCharsets.UTF_8).split("\n");
                    reply(exchange, 200, page(folder(cursor[0]), Integer.parseInt(cursor[1])));
                    break;
                }
                case "/2/files/get_metadata":
                    // An empty path resolves to the root and gets metadata here, while Dropbox
                    // refuses metadata for the root folder.
                    reply(exchange, 200, metadata(existing(arg.getString("path"), "path")));
                    break;
                case "/2/files/create_folder_v2": {
                    File folder = writable(arg.getString("path"), "path");
                    folder.mkdirs();
                    reply(exchange, 200, new JSONObject().put("metadata", metadata(folder)));
                    break;
                }
                case "/2/files/copy_v2":
                case "/2/files/move_v2": {
                    // autorename is ignored here and in create_folder_v2, so a taken destination
                    // is always refused, where Dropbox picks a free name when it is true.
                    File from = existing(arg.getString("from_path"), "from_lookup");
                    File to = writable(arg.getString("to_path"), "to");
                    if (to.getPath().startsWith(from.getPath() + File.separator)) {
                        throw new Refused(union("cant_move_folder_into_itself", null));
                    }
                    to.getParentFile().mkdirs();
                    if (route.endsWith("move_v2")) {
                        Files.move(from.toPath(), to.toPath());
                    } else {
                        copy(from, to);
                    }
                    reply(exchange, 200, new JSONObject().put("metadata", metadata(to)));
                    break;
                }
                case "/2/files/delete_v2": {
                    File file = existing(arg.getString("path"), "path_lookup");
                    JSONObject metadata = metadata(file);
                    delete(file);
                    reply(exchange, 200, new JSONObject().put("metadata", metadata));
                    break;
                }
                case "/2/files/upload":
                    upload(exchange, arg);
                    break;
                case "/2/files/download": {
                    File file = existing(arg.getString("path"), "path");
                    if (file.isDirectory()) {
                        throw new Refused(union("path", union("not_file", null)));
                    }
                    send(exchange, file, Files.readAllBytes(file.toPath()));
                    break;
                }
                case "/2/files/get_thumbnail": {
                    File file = existing(arg.getString("path"), "path");
                    send(exchange, file, thumbnail(file, arg));
                    break;
                }
                default:
                    reply(exchange, 400, "Unknown API function: " + route);
            }
        } catch (Refused refused) {
            reply(exchange, 409, error(refused.error));
        }
    }

    /** The code exchange of the sign-in (OAuth 2 with PKCE): a token for the code's account. */
    private static void token(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String[] grant = codes.remove(String.valueOf(form.get("code")));
        String verifier = String.valueOf(form.get("code_verifier"));
        byte[] challenge = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        // client_id is not read, and refresh_token grants fail as invalid_grant, unlike Dropbox,
        // which requires the client id and trades a refresh token for a new access token.
        if (!"authorization_code".equals(form.get("grant_type")) || grant == null
                || !grant[1].equals(Base64.getUrlEncoder().withoutPadding().encodeToString(challenge))) {
            reply(exchange, 400, new JSONObject().put("error", "invalid_grant").put("error_description", "code doesn't exist or has expired"));
            return;
        }
        String token = "sl." + UUID.randomUUID();
        tokens.put(token, grant[0]);
        reply(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 14400)
                .put("refresh_token", UUID.randomUUID().toString()).put("scope", "files.content.read files.content.write")
                .put("uid", grant[0]).put("account_id", "dbid:" + grant[0]));
    }

    /**
     * There is no 150 MB cap as Dropbox has for one upload, and client_modified from the argument
     * is ignored; both modified times come from the file.
     */
    private static void upload(HttpExchange exchange, JSONObject arg) throws Exception {
        File file = resolve(arg.getString("path"));
        byte[] content = exchange.getRequestBody().readAllBytes();
        Object mode = arg.opt("mode");
        boolean overwrite = "overwrite".equals(mode instanceof JSONObject ? ((JSONObject) mode).optString(".tag") : mode);
        File blocking = blocking(file);
        if (blocking != null && (blocking != file || file.isDirectory() || !overwrite)) {
            throw new Refused(union("path", null).put("reason", conflict(blocking)).put("upload_session_id", UUID.randomUUID().toString()));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        reply(exchange, 200, metadata(file));
    }

    /** The entries of a listing from index from on, up to a page, and a cursor for the rest. */
    private static JSONObject page(File folder, int from) throws Exception {
        File[] children = folder.listFiles();
        Arrays.sort(children);
        int end = Math.min(children.length, from + 500);
        JSONArray entries = new JSONArray();
        for (int i = from; i < end; i++) {
            entries.put(metadata(children[i]));
        }
        String cursor = Base64.getUrlEncoder().encodeToString((path(folder) + "\n" + end).getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("entries", entries).put("cursor", cursor).put("has_more", end < children.length);
    }

    private static JSONObject metadata(File file) throws Exception {
        String path = path(file);
        // The id comes from the lower-case path, so a moved entry gets a new id here, whereas a
        // Dropbox id stays with the entry.
        JSONObject metadata = new JSONObject().put(".tag", file.isDirectory() ? "folder" : "file").put("name", file.getName())
                .put("id", "id:" + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode()))
                .put("path_lower", path.toLowerCase(Locale.ROOT)).put("path_display", path);
        if (file.isFile()) {
            String modified = Instant.ofEpochMilli(file.lastModified()).truncatedTo(ChronoUnit.SECONDS).toString();
            metadata.put("client_modified", modified).put("server_modified", modified).put("rev", String.format("%09x", file.lastModified()))
                    .put("size", file.length()).put("is_downloadable", true).put("content_hash", contentHash(file));
        }
        return metadata;
    }

    /** Dropbox's content hash: the SHA-256 of the SHA-256s of the file's 4 MiB blocks, in hex. */
    private static String contentHash(File file) throws Exception {
        MessageDigest hash = MessageDigest.getInstance("SHA-256");
        byte[] block = new byte[4 << 20];
        try (InputStream in = new FileInputStream(file)) {
            for (int read; (read = in.readNBytes(block, 0, block.length)) > 0; ) {
                MessageDigest blockHash = MessageDigest.getInstance("SHA-256");
                blockHash.update(block, 0, read);
                hash.update(blockHash.digest());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A thumbnail of the image, scaled down to fit the size asked for ("w256h256"). */
    private static byte[] thumbnail(File file, JSONObject arg) throws Exception {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (!name.matches(".*\\.(jpg|jpeg|png|tiff|tif|gif|bmp)")) {
            throw new Refused(union("unsupported_extension", null));
        }
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new Refused(union("unsupported_image", null));
        }
        Matcher size = Pattern.compile("w(\\d+)h(\\d+)").matcher(tag(arg.opt("size"), "w64h64"));
        size.find();
        double scale = Math.min(1, Math.min(Double.parseDouble(size.group(1)) / image.getWidth(), Double.parseDouble(size.group(2)) / image.getHeight()));
        int width = (int) Math.max(1, Math.round(image.getWidth() * scale));
        int height = (int) Math.max(1, Math.round(image.getHeight() * scale));
        BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = thumbnail.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumbnail, tag(arg.opt("format"), "jpeg"), out);
        return out.toByteArray();
    }

    /** A union member's tag, written as a string or as {".tag": ...}. */
    private static String tag(Object value, String otherwise) {
        if (value instanceof JSONObject) return ((JSONObject) value).optString(".tag", otherwise);
        return value == null ? otherwise : value.toString();
    }

    /** The file of a Dropbox path: its existing folders and file matched case-insensitively. */
    private static File resolve(String path) {
        File file = root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) continue;
            File next = new File(file, name);
            String[] children = file.list();
            for (String child : children == null ? new String[0] : children) {
                if (child.equalsIgnoreCase(name)) next = new File(file, child);
            }
            file = next;
        }
        return file;
    }

    /** The path's entry; refused under the route's error tag as not found when missing. */
    private static File existing(String path, String tag) throws Exception {
        File file = resolve(path);
        if (!file.exists()) {
            throw new Refused(union(tag, union("not_found", null)));
        }
        return file;
    }

    private static File folder(String path) throws Exception {
        File folder = existing(path, "path");
        if (!folder.isDirectory()) {
            throw new Refused(union("path", union("not_folder", null)));
        }
        return folder;
    }

    /** Where a new entry of the path goes; refused as a conflict when the path or a parent is taken. */
    private static File writable(String path, String tag) throws Exception {
        File file = resolve(path);
        File blocking = blocking(file);
        if (blocking != null) {
            throw new Refused(union(tag, conflict(blocking)));
        }
        return file;
    }

    /** The entry in the way of writing file: file itself if it exists, or a parent that is a file. */
    private static File blocking(File file) {
        if (file.exists()) return file;
        for (File parent = file.getParentFile(); !parent.equals(root); parent = parent.getParentFile()) {
            if (parent.isFile()) return parent;
        }
        return null;
    }

    private static JSONObject conflict(File existing) throws Exception {
        return union("conflict", union(existing.isDirectory() ? "folder" : "file", null));
    }

    private static JSONObject union(String tag, JSONObject value) throws Exception {
        JSONObject union = new JSONObject().put(".tag", tag);
        return value == null ? union : union.put(tag, value);
    }

    /** The route's error with its summary, e.g. "path/not_found/". */
    private static JSONObject error(JSONObject union) throws Exception {
        StringBuilder summary = new StringBuilder();
        for (JSONObject level = union; level != null; ) {
            String tag = level.getString(".tag");
            summary.append(tag).append('/');
            level = level.has(tag) ? level.optJSONObject(tag) : level.optJSONObject("reason");
        }
        return new JSONObject().put("error_summary", summary.toString()).put("error", union);
    }

    private static String path(File file) {
        return "/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) copy(child, new File(to, child.getName()));
        } else {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath());
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) delete(child);
        file.delete();
    }

    /** A content route's reply: the body, and the file's metadata in the Dropbox-API-Result header. */
    private static void send(HttpExchange exchange, File file, byte[] body) throws Exception {
        StringBuilder result = new StringBuilder();
        for (char c : metadata(file).toString().toCharArray()) {
            result.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        exchange.getResponseHeaders().set("Dropbox-API-Result", result.toString());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof JSONObject ? "application/json" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
