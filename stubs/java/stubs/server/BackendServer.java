/*
 * Stand-in for the app's own backend (sound library, voice recordings and uploads, articles, stories,
 * chat stream, account, orders, event and crash reports). It is not the real service: a small HTTP server
 * on 127.0.0.1 that keeps what it is sent (in memory, and in a folder when one is given) and answers from
 * what it holds. Nothing is made up: an empty store answers with empty pages.
 *
 * Start it in-process with BackendServer.start() (returns the port; the address for the app's setting
 * "sleep.server.url" is BackendServer.url()), or from the command line:
 *   java stubs.server.BackendServer [port] [data-dir]
 *
 * The app's request addresses are mostly hidden strings that are "" at run time, so most requests reach the
 * base address "/": every path is a collection of its own ("/" is the root collection), with these rules:
 *   POST <path>, JSON body        the request is kept in the path's log; the answer is an envelope
 *                                 {logId, code 0, msg, message, data: page of the path's items}
 *                                 (page/size taken from the body when it names them: page|current, size|pageSize)
 *   POST <path>, raw-DEFLATE body the compressed form of the order API (2-byte length prefix optional): kept the
 *                                 same way; the answer is raw-DEFLATE JSON with code 1 (that API's "ok")
 *   POST <path>, multipart        each file part is kept (GET /files/<id> serves it back) and added to the
 *                                 path's items as {id, name, url, fileSize, fileMd5, uploadTime, fields...}
 *   PUT <path>, JSON object|array adds items to the path's collection (how a test or an operator fills the
 *                                 library, articles, voices...); each item gets an id unless it has one
 *   GET <path>                    the page of the path's items (same envelope as POST)
 *   DELETE <path>?id=<id>         removes one item
 *   GET /files/<id>               a kept upload or any file put there (supports Range for resumed downloads)
 *   PUT /files/<name>             keeps a file under that name (to be downloaded later)
 *   GET /_store/<path>            everything kept for a path: {items, received} (for tests)
 *   GET /_store                   the names of all collections
 * Named routes with their own behaviour (plain paths; new code and tests use them):
 *   POST /account/login           {device:{deviceId..}, account} -> keeps the account, issues a session token:
 *                                 data {token, userId, vip:false}
 *   GET  /account                 the account of the token in the Authorization header
 *   POST /orders                  keeps an order; every order is unpaid (payment is never made here)
 *   GET  /orders                  the caller's orders, each with paid:false
 *   POST /chat                    keeps the messages; streams back, one JSON line each, the replies that were
 *                                 PUT into /chat/replies (in order), then "[DONE]"
 *   POST /events, /crash          kept (event uploads, crash reports)
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class BackendServer {
    public static final String ROOT = "/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static BackendServer running;

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Collection> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, JsonObject> accountsByToken = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    /** One path's store: the items it serves and the requests it was sent. */
    static final class Collection {
        final List<JsonObject> items = new ArrayList<>();
        final List<JsonObject> received = new ArrayList<>();
    }

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts the server (once) on 127.0.0.1 at a free port, keeping its store in memory; returns the port. */
    public static synchronized int start() {
        return start(0, null);
    }

    /** Starts the server (once) on 127.0.0.1; port 0 = a free one; dataDir null = memory only. */
    public static synchronized int start(int port, Path dataDir) {
        if (running == null) {
            try {
                running = new BackendServer(port, dataDir);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The running server's address ("http://127.0.0.1:port"), for the app's setting sleep.server.url. */
    public static synchronized String url() {
        if (running == null) {
            throw new IllegalStateException("backend stand-in is not running");
        }
        return "http://" + running.server.getAddress().getAddress().getHostAddress() + ":" + running.port();
    }

    public static synchronized BackendServer instance() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Paths.get(args[1]) : null;
        start(port, dir);
        System.out.println("backend stand-in listening on " + url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- reading the store (tests)

    /** The items a path serves (a copy). */
    public synchronized List<JsonObject> items(String path) {
        return new ArrayList<>(collection(normalize(path)).items);
    }

    /** The requests a path was sent (a copy): {method, path, time, headers, body|bodyText|files}. */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(collection(normalize(path)).received);
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            String method = ex.getRequestMethod().toUpperCase();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                handleFile(ex, method, path.substring("/files/".length()), body);
            } else if (path.equals("/_store") || path.startsWith("/_store/")) {
                handleStore(ex, path.equals("/_store") ? null : normalize(path.substring("/_store".length())));
            } else if (path.equals("/account/login") && method.equals("POST")) {
                handleLogin(ex, body);
            } else if (path.equals("/account") && method.equals("GET")) {
                handleAccount(ex);
            } else if (path.equals("/orders")) {
                handleOrders(ex, method, body);
            } else if (path.equals("/chat") && method.equals("POST")) {
                handleChat(ex, body);
            } else {
                handleCollection(ex, method, path, body);
            }
        } catch (RuntimeException e) {
            JsonObject error = envelope(500, "server error: " + e, null);
            send(ex, 500, "application/json", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleCollection(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        switch (method) {
            case "GET": {
                JsonObject page;
                synchronized (this) {
                    page = page(collection(path).items, query(ex, "page"), query(ex, "size"));
                }
                sendJson(ex, envelope(0, "ok", page));
                return;
            }
            case "PUT": {
                JsonElement json = parseJson(utf8(body));
                List<JsonObject> added = new ArrayList<>();
                synchronized (this) {
                    if (json != null && json.isJsonArray()) {
                        for (JsonElement e : json.getAsJsonArray()) {
                            if (e.isJsonObject()) {
                                added.add(addItem(path, e.getAsJsonObject()));
                            }
                        }
                    } else if (json != null && json.isJsonObject()) {
                        added.add(addItem(path, json.getAsJsonObject()));
                    }
                    save();
                }
                JsonArray out = new JsonArray();
                added.forEach(out::add);
                sendJson(ex, envelope(added.isEmpty() ? 400 : 0, added.isEmpty() ? "no JSON item" : "ok", out));
                return;
            }
            case "DELETE": {
                String id = queryText(ex, "id");
                boolean removed;
                synchronized (this) {
                    removed = collection(path).items.removeIf(i -> i.has("id") && i.get("id").getAsString().equals(id));
                    save();
                }
                sendJson(ex, envelope(removed ? 0 : 404, removed ? "ok" : "no such item", null));
                return;
            }
            case "POST":
                handlePost(ex, path, body);
                return;
            default:
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handlePost(HttpExchange ex, String path, byte[] body) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            JsonObject record = record(ex, path);
            JsonArray stored = new JsonArray();
            synchronized (this) {
                JsonObject fields = new JsonObject();
                for (Part part : Multipart.parse(contentType, body)) {
                    if (part.filename == null) {
                        fields.addProperty(part.name, utf8(part.data));
                    }
                }
                for (Part part : Multipart.parse(contentType, body)) {
                    if (part.filename != null) {
                        JsonObject item = keepFile(part.filename, part.data);
                        item.addProperty("field", part.name);
                        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                            if (!item.has(f.getKey())) {
                                item.add(f.getKey(), f.getValue());
                            }
                        }
                        stored.add(addItem(path, item));
                    }
                }
                record.add("fields", fields);
                record.add("files", stored);
                collection(path).received.add(record);
                save();
            }
            sendJson(ex, envelope(0, "ok", stored.size() == 1 ? stored.get(0) : stored));
            return;
        }
        String text = utf8(body);
        JsonElement json = text == null ? null : parseJson(text);
        boolean compressed = false;
        if (json == null && body.length > 0) {
            String inflated = inflate(body);
            JsonElement parsed = inflated == null ? null : parseJson(inflated);
            if (parsed != null) {
                json = parsed;
                compressed = true;
            }
        }
        JsonObject record = record(ex, path);
        if (json != null) {
            record.add("body", json);
        } else if (text != null) {
            record.addProperty("bodyText", text);
        } else {
            record.addProperty("bodyBytes", body.length);
        }
        record.addProperty("compressed", compressed);
        JsonObject page;
        synchronized (this) {
            collection(path).received.add(record);
            save();
            JsonObject request = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            page = page(collection(path).items, number(request, "page", "current"), number(request, "size", "pageSize"));
        }
        if (compressed) {
            // the order API's form: raw DEFLATE both ways, code 1 = ok
            byte[] reply = deflate(GSON.toJson(envelope(1, "ok", page)).getBytes(StandardCharsets.UTF_8));
            send(ex, 200, "application/octet-stream", reply);
        } else {
            sendJson(ex, envelope(0, "ok", page));
        }
    }

    // ---------------------------------------------------------------- named routes

    private void handleLogin(HttpExchange ex, byte[] body) throws IOException {
        JsonElement json = parseJson(utf8(body));
        JsonObject request = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        String deviceId = "";
        if (request.has("device") && request.get("device").isJsonObject()) {
            JsonObject device = request.getAsJsonObject("device");
            deviceId = device.has("deviceId") ? device.get("deviceId").getAsString() : "";
        }
        String accountText = request.has("account") && !request.get("account").isJsonNull()
                ? request.get("account").getAsString() : "";
        JsonObject account;
        synchronized (this) {
            Collection accounts = collection("/account");
            JsonObject record = record(ex, "/account/login");
            record.add("body", request);
            accounts.received.add(record);
            account = null;
            for (JsonObject a : accounts.items) {
                if ((!deviceId.isEmpty() && deviceId.equals(a.get("deviceId").getAsString()))
                        || (!accountText.isEmpty() && accountText.equals(a.get("account").getAsString()))) {
                    account = a;
                    break;
                }
            }
            if (account == null) {
                account = new JsonObject();
                account.addProperty("userId", String.valueOf(ids.getAndIncrement()));
                account.addProperty("deviceId", deviceId);
                account.addProperty("account", accountText);
                account.addProperty("vip", false);
                account.addProperty("created", System.currentTimeMillis());
                accounts.items.add(account);
            }
            if (request.has("device")) {
                account.add("device", request.get("device"));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            account.addProperty("token", token);
            account.addProperty("lastLogin", System.currentTimeMillis());
            accountsByToken.put(token, account);
            save();
        }
        sendJson(ex, envelope(0, "ok", account));
    }

    private void handleAccount(HttpExchange ex) throws IOException {
        JsonObject account;
        synchronized (this) {
            account = accountsByToken.get(token(ex));
        }
        if (account == null) {
            sendJson(ex, envelope(401, "not signed in", null));
        } else {
            sendJson(ex, envelope(0, "ok", account));
        }
    }

    private void handleOrders(HttpExchange ex, String method, byte[] body) throws IOException {
        String token = token(ex);
        if (method.equals("POST")) {
            JsonElement json = parseJson(utf8(body));
            JsonObject order = json != null && json.isJsonObject() ? json.getAsJsonObject().deepCopy() : new JsonObject();
            synchronized (this) {
                JsonObject record = record(ex, "/orders");
                record.add("body", json);
                collection("/orders").received.add(record);
                order.addProperty("orderId", "order-" + ids.getAndIncrement());
                order.addProperty("owner", token);
                order.addProperty("paid", false);
                order.addProperty("state", "unpaid");
                order.addProperty("created", System.currentTimeMillis());
                collection("/orders").items.add(order);
                save();
            }
            sendJson(ex, envelope(0, "ok", order));
        } else {
            List<JsonObject> mine = new ArrayList<>();
            synchronized (this) {
                for (JsonObject o : collection("/orders").items) {
                    if (o.has("owner") && o.get("owner").getAsString().equals(token)) {
                        mine.add(o);
                    }
                }
            }
            sendJson(ex, envelope(0, "ok", page(mine, query(ex, "page"), query(ex, "size"))));
        }
    }

    private void handleChat(HttpExchange ex, byte[] body) throws IOException {
        JsonElement json = parseJson(utf8(body));
        List<JsonObject> replies;
        synchronized (this) {
            JsonObject record = record(ex, "/chat");
            record.add("body", json);
            collection("/chat").received.add(record);
            Collection stored = collection("/chat/replies");
            replies = new ArrayList<>(stored.items);
            save();
        }
        StringBuilder stream = new StringBuilder();
        for (JsonObject reply : replies) {
            stream.append("data:").append(GSON.toJson(reply)).append('\n');
        }
        stream.append("[DONE]\n");
        send(ex, 200, "text/event-stream", stream.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex, String method, String id, byte[] body) throws IOException {
        id = URLDecoder.decode(id, "UTF-8");
        if (method.equals("PUT") || method.equals("POST")) {
            JsonObject item;
            synchronized (this) {
                item = keepFileAs(id, id, body);
                save();
            }
            sendJson(ex, envelope(0, "ok", item));
            return;
        }
        byte[] data;
        synchronized (this) {
            data = files.get(id);
        }
        if (data == null) {
            send(ex, 404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds.length > 1 && !bounds[1].trim().isEmpty() ? Integer.parseInt(bounds[1].trim()) : data.length - 1;
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            to = Math.min(to, data.length - 1);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, 206, "application/octet-stream", part);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, "application/octet-stream", data);
    }

    private void handleStore(HttpExchange ex, String path) throws IOException {
        JsonObject out = new JsonObject();
        synchronized (this) {
            if (path == null) {
                JsonArray names = new JsonArray();
                collections.keySet().forEach(names::add);
                out.add("collections", names);
                JsonArray fileIds = new JsonArray();
                files.keySet().forEach(fileIds::add);
                out.add("files", fileIds);
            } else {
                Collection c = collection(path);
                out.add("items", GSON.toJsonTree(c.items));
                out.add("received", GSON.toJsonTree(c.received));
            }
        }
        sendJson(ex, out);
    }

    // ---------------------------------------------------------------- store

    private Collection collection(String path) {
        return collections.computeIfAbsent(path, p -> new Collection());
    }

    private JsonObject addItem(String path, JsonObject item) {
        JsonObject copy = item.deepCopy();
        if (!copy.has("id")) {
            copy.addProperty("id", ids.getAndIncrement());
        }
        collection(path).items.add(copy);
        return copy;
    }

    private JsonObject keepFile(String name, byte[] data) {
        return keepFileAs(String.valueOf(ids.getAndIncrement()), name, data);
    }

    private JsonObject keepFileAs(String id, String name, byte[] data) {
        files.put(id, data);
        JsonObject item = new JsonObject();
        item.addProperty("fileId", id);
        item.addProperty("name", name);
        item.addProperty("url", "/files/" + id);
        item.addProperty("fileSize", data.length);
        item.addProperty("fileMd5", md5(data));
        item.addProperty("uploadTime", System.currentTimeMillis());
        return item;
    }

    private JsonObject record(HttpExchange ex, String path) {
        JsonObject record = new JsonObject();
        record.addProperty("method", ex.getRequestMethod());
        record.addProperty("path", path);
        record.addProperty("query", ex.getRequestURI().getRawQuery());
        record.addProperty("time", System.currentTimeMillis());
        JsonObject headers = new JsonObject();
        Headers h = ex.getRequestHeaders();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            headers.addProperty(e.getKey(), String.join(",", e.getValue()));
        }
        record.add("headers", headers);
        return record;
    }

    /** A page of items in the shape the app reads: {current, pages, records, searchCount, size, total}. */
    private static JsonObject page(List<JsonObject> items, Integer pageNumber, Integer pageSize) {
        int total = items.size();
        int size = pageSize == null || pageSize <= 0 ? Math.max(total, 1) : pageSize;
        int current = pageNumber == null || pageNumber <= 0 ? 1 : pageNumber;
        int from = Math.min((current - 1) * size, total);
        int to = Math.min(from + size, total);
        JsonArray records = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            records.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("pages", (total + size - 1) / size);
        page.add("records", records);
        page.addProperty("searchCount", true);
        page.addProperty("size", size);
        page.addProperty("total", total);
        return page;
    }

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("logId", String.valueOf(ids.getAndIncrement()));
        out.addProperty("code", code);
        out.addProperty("msg", message);
        out.addProperty("message", message);
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- persistence (when a folder is given)

    private void save() {
        if (dataDir == null) {
            return;
        }
        try {
            Files.createDirectories(dataDir.resolve("files"));
            JsonObject snapshot = new JsonObject();
            JsonObject cols = new JsonObject();
            for (Map.Entry<String, Collection> e : collections.entrySet()) {
                JsonObject c = new JsonObject();
                c.add("items", GSON.toJsonTree(e.getValue().items));
                c.add("received", GSON.toJsonTree(e.getValue().received));
                cols.add(e.getKey(), c);
            }
            snapshot.add("collections", cols);
            snapshot.add("tokens", GSON.toJsonTree(accountsByToken.keySet()));
            snapshot.addProperty("nextId", ids.get());
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                Path target = dataDir.resolve("files").resolve(safeName(f.getKey()));
                if (!Files.exists(target)) {
                    Files.write(target, f.getValue());
                }
            }
            Files.write(dataDir.resolve("store.json"), GSON.toJson(snapshot).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not save its store", e);
        }
    }

    private void load() throws IOException {
        if (dataDir == null || !Files.exists(dataDir.resolve("store.json"))) {
            return;
        }
        JsonObject snapshot = JsonParser.parseString(
                new String(Files.readAllBytes(dataDir.resolve("store.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : snapshot.getAsJsonObject("collections").entrySet()) {
            Collection c = collection(e.getKey());
            for (JsonElement i : e.getValue().getAsJsonObject().getAsJsonArray("items")) {
                c.items.add(i.getAsJsonObject());
            }
            for (JsonElement r : e.getValue().getAsJsonObject().getAsJsonArray("received")) {
                c.received.add(r.getAsJsonObject());
            }
        }
        for (JsonObject account : collection("/account").items) {
            if (account.has("token")) {
                accountsByToken.put(account.get("token").getAsString(), account);
            }
        }
        ids.set(snapshot.get("nextId").getAsLong());
        Path dir = dataDir.resolve("files");
        if (Files.isDirectory(dir)) {
            try (java.util.stream.Stream<Path> list = Files.list(dir)) {
                for (Path p : (Iterable<Path>) list::iterator) {
                    files.put(p.getFileName().toString(), Files.readAllBytes(p));
                }
            }
        }
    }

    private static String safeName(String id) {
        return id.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    // ---------------------------------------------------------------- helpers

    private static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return ROOT;
        }
        String p = path.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static String token(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null) {
            return "";
        }
        return token.startsWith("Bearer ") ? token.substring(7) : token;
    }

    private static String queryText(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private static Integer query(HttpExchange ex, String name) {
        String value = queryText(ex, name);
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer number(JsonObject o, String... names) {
        for (String name : names) {
            if (o.has(name) && o.get(name).isJsonPrimitive() && o.get(name).getAsJsonPrimitive().isNumber()) {
                return o.get(name).getAsInt();
            }
        }
        return null;
    }

    private static JsonElement parseJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() || e.isJsonArray() ? e : new JsonPrimitive(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The body as UTF-8 text, or null when it is not valid UTF-8 (a binary body). */
    private static String utf8(byte[] body) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(body)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /** Raw DEFLATE (no zlib header), with or without the 2-byte big-endian length prefix; null if it is neither. */
    static String inflate(byte[] body) {
        if (body.length >= 2) {
            int prefixed = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
            if (prefixed == body.length - 2) {
                String text = inflateRaw(java.util.Arrays.copyOfRange(body, 2, body.length));
                if (text != null) {
                    return text;
                }
            }
        }
        return inflateRaw(body);
    }

    private static String inflateRaw(byte[] data) {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data), new Inflater(true))) {
            return utf8(readAll(in));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        try (DeflaterOutputStream out = new DeflaterOutputStream(bos, deflater)) {
            out.write(data);
        } finally {
            deflater.end();
        }
        return bos.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    // ---------------------------------------------------------------- multipart/form-data

    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    static final class Multipart {
        static List<Part> parse(String contentType, byte[] body) {
            List<Part> parts = new ArrayList<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = contentType.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        part.name = param(line, "name");
                        part.filename = param(line, "filename");
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the delimiter
                part.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        private static String param(String line, String name) {
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
