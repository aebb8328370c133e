package com.fensalix.waterapp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server of the project's own that
 * serves the endpoints the app's Retrofit interfaces (ApiService, UserApi, RestApi, api/ReceiptApi)
 * call, with the JSON names of the Gson models in api/model. It keeps real state in memory: users
 * (unique email, salted PBKDF2 password hash), auth tokens (X-AUTH-TOKEN; a new one on password
 * change), password-reset tokens, remote constants, Ping++ orders and receipts, and each user's
 * synced tags, tasks, checklists, unlocks and balances. Tests start it with {@link #start()} on
 * 127.0.0.1 and a free port and point the app's base URL setting at {@link #baseUrl()}.
 */
public final class BackendServer {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD = 8;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private final Gson gson = new GsonBuilder().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] intercomSecret = new byte[32];
    private final HttpServer http;
    private CollectableServer shop;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, String> constants = new LinkedHashMap<>();
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();
    private long nextUserId = 1;
    private long nextRowId = 1;
    private long clock;

    /** One account. */
    static final class User {
        long id;
        String name, email, avatar, locale, salt, hash;
        int waterAmount, coinAmount;
        final Map<String, Map<Long, Row>> rows = new HashMap<>();
        final Map<String, Set<Long>> unlocks = new HashMap<>();
    }

    /** A synced tag, task or checklist, kept as sent (deleted ones stay as tombstones). */
    private static final class Row {
        JsonObject body;
        long stamp;
    }

    /** A Ping++ order; paid once Ping++ reports it, bound to the device that restored it. */
    private static final class Receipt {
        String token, sku = "premium", channel, charge, device, fingerprint;
        Long owner;
        boolean paid, used;
    }

    /** What a handler answers: a status and a JSON value, or a raw body. */
    static final class Reply extends RuntimeException {
        final int status;
        final String body;

        Reply(int status, String body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private BackendServer(HttpServer http) {
        this.http = http;
        // The key is random for each start, so each run signs user hashes with a new key, while
        // Intercom's identity verification expects the workspace's fixed secret.
        random.nextBytes(intercomSecret);
        http.createContext("/", this::handle);
        ContentServer content = new ContentServer(baseUrl());
        shop = new CollectableServer(content, random);
        http.createContext("/content/", content);
        http.setExecutor(executor);
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });

    /** Starts a server on 127.0.0.1 and a free port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.http.start();
        return server;
    }

    /** Runs the server until the process ends; prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start().baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // Calls a test makes itself (what an operator, Ping++ or a mailbox would do).

    /** Sets the user's water and coin balances. */
    public synchronized void setBalance(String email, int water, int coins) {
        byEmail(email).waterAmount = water;
        byEmail(email).coinAmount = coins;
    }

    public synchronized void setConstant(String key, String value) {
        constants.put(key, value);
    }

    /** A paid receipt, unbound (device null) or already restored on the given device. */
    public synchronized void addPaidReceipt(String token, String device) {
        Receipt receipt = new Receipt();
        receipt.token = token;
        receipt.paid = true;
        receipt.device = device;
        receipt.used = device != null;
        receipts.put(token, receipt);
    }

    /** The reset token last mailed to the address, or null. */
    public synchronized String mailedResetToken(String email) {
        return resetTokens.get(email.toLowerCase());
    }

    /** The account stored for the email, in UserRestModel's JSON, or null. */
    public synchronized JsonObject user(String email) {
        User user = byEmail(email);
        return user == null ? null : userJson(user);
    }

    /** The user's synced rows of a kind (tags, tasks, checklists), tombstones included. */
    public synchronized List<JsonObject> rows(String email, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (Row row : rowsOf(byEmail(email), kind).values()) list.add(row.body);
        return list;
    }

    // Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = new Reply(400, error(String.valueOf(e)));
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = body(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN");
        String path = String.join("/", p);
        switch (method + " " + path.replaceAll("(^|/)\\d+(?=/|$)", "$1#")) {
            case "POST users": return signUp(body.getAsJsonObject("user"));
            case "POST login": return login(body);
            case "DELETE logout": tokens.remove(token); return ok(null);
            case "GET users/me": return ok(userJson(auth(token)));
            case "GET users/#": return ok(userJson(self(token, p[1])));
            case "PUT users/#": return updateUser(self(token, p[1]), body);
            case "GET users/#/coin": return ok(obj("coin", self(token, p[1]).coinAmount));
            case "GET users/#/intercom_hash": return ok(obj("hash", hmac(p[1])));
            case "PUT email": return changeEmail(auth(token), body);
            case "PUT password": return changePassword(auth(token), body);
            case "DELETE history": return clearData(auth(token));
            case "POST password_resets": return requestReset(body);
            case "PUT password_resets": return resetPassword(body);
            case "GET constants": return constants();
            case "POST products/#/pay_by_pingxx": return charge(body);
            case "PUT restore": return restore(token, body);
            case "GET users/#/receipts": return receipts(self(token, p[1]));
            case "PUT users/#/claim": return claim(self(token, p[1]), query.get("receipt_token"));
            case "POST pingpp/webhooks": return paid(body);
            case "GET tags": case "GET tasks": case "GET checklists": return pull(auth(token), p[0], query.get("since"));
            case "POST tags": case "POST tasks": case "POST checklists": return push(auth(token), p[0], null, body);
            case "PUT tags/#": case "PUT tasks/#": case "PUT checklists/#": return push(auth(token), p[0], Long.parseLong(p[1]), body);
            case "DELETE tags/#": case "DELETE tasks/#": case "DELETE checklists/#": return delete(auth(token), p[0], Long.parseLong(p[1]));
            case "GET users/me/water": return ok(obj("water_amount", auth(token).waterAmount));
            case "GET users/me/coin": return ok(obj("coin", auth(token).coinAmount));
            case "POST chests": return ok(shop.openChest(auth(token)));
            case "PUT purchases/character_skins/#": case "PUT purchases/collectables/#": return ok(shop.purchase(auth(token), p[1], Long.parseLong(p[2])));
            default:
                if (p.length >= 2 && p[0].equals("unlocks")) return unlock(auth(token), method, p);
                return new Reply(404, error("no route " + method + " " + path));
        }
    }

    // Accounts

    private Reply signUp(JsonObject in) {
        String email = str(in, "email"), password = str(in, "password"), name = str(in, "name");
        if (name == null || name.trim().isEmpty() || email == null || !EMAIL.matcher(email).matches()) return invalid("name or email");
        if (byEmail(email) != null) return invalid("email taken");
        if (password == null || password.length() < MIN_PASSWORD || !password.equals(str(in, "password_confirmation"))) return invalid("password");
        User user = new User();
        user.id = nextUserId++;
        user.name = name.trim();
        user.email = email;
        user.avatar = str(in, "avatar");
        user.locale = str(in, "locale");
        setPassword(user, password);
        users.put(user.id, user);
        return ok(session(user));
    }

    private Reply login(JsonObject in) {
        User user = byEmail(str(in, "email"));
        if (user == null) throw new Reply(404, error("no account"));
        checkPassword(user, str(in, "password"));
        return ok(session(user));
    }

    private Reply updateUser(User user, JsonObject in) {
        String name = str(in, "name");
        if (name == null || name.trim().isEmpty()) return invalid("name");
        user.name = name.trim();
        user.avatar = str(in, "avatar");
        if (str(in, "locale") != null) user.locale = str(in, "locale");
        return ok(userJson(user));
    }

    private Reply changeEmail(User user, JsonObject in) {
        checkPassword(user, str(in, "password"));
        String email = str(in, "email");
        User other = byEmail(email);
        if (email == null || !EMAIL.matcher(email).matches() || (other != null && other != user)) return invalid("email");
        user.email = email;
        return ok(userJson(user));
    }

    private Reply changePassword(User user, JsonObject in) {
        if (!user.email.equalsIgnoreCase(str(in, "email"))) throw new Reply(403, error("wrong account"));
        checkPassword(user, str(in, "old_password"));
        String password = str(in, "new_password");
        if (password == null || password.length() < MIN_PASSWORD) return invalid("password");
        setPassword(user, password);
        tokens.values().removeIf(id -> id == user.id);
        return ok(session(user));
    }

    private Reply clearData(User user) {
        user.rows.clear();
        user.unlocks.clear();
        user.waterAmount = 0;
        user.coinAmount = 0;
        return ok(null);
    }

    private Reply requestReset(JsonObject in) {
        User user = byEmail(str(in, "email"));
        if (user == null) throw new Reply(404, error("no account"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        resetTokens.put(user.email.toLowerCase(), code);
        System.out.println("backend: mail to " + user.email + ": password reset token " + code);
        return ok(null);
    }

    private Reply resetPassword(JsonObject in) {
        User user = byEmail(str(in, "email"));
        String code = str(in, "token");
        if (user == null || code == null || !code.equals(resetTokens.get(user.email.toLowerCase()))) throw new Reply(403, error("invalid token"));
        String password = str(in, "password");
        if (password == null || password.length() < MIN_PASSWORD) return invalid("password");
        resetTokens.remove(user.email.toLowerCase());
        setPassword(user, password);
        tokens.values().removeIf(id -> id == user.id);
        return ok(null);
    }

    private Reply constants() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : constants.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("key", e.getKey());
            c.addProperty("value", e.getValue());
            list.add(c);
        }
        return ok(list);
    }

    // Receipts (paths of api/ReceiptApi)

    private Reply charge(JsonObject in) {
        String channel = str(in, "channel");
        if (!"wx".equals(channel) && !"alipay".equals(channel)) return invalid("channel");
        Receipt receipt = new Receipt();
        receipt.token = "wd" + hex(8);
        receipt.channel = channel;
        receipt.charge = "ch_" + hex(12);
        receipts.put(receipt.token, receipt);
        // Real Ping++ charges also carry amount, app and credential, which this charge lacks.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", receipt.charge);
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", receipt.token);
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", "premium");
        charge.addProperty("created", Instant.now().getEpochSecond());
        // Where the Ping++ stand-in sends its webhook (on Ping++ itself, the dashboard's setting).
        charge.add("metadata", obj("notify_url", baseUrl() + "pingpp/webhooks"));
        return new Reply(201, charge.toString());
    }

    /** Ping++'s charge.succeeded event: the order whose charge it names is paid. */
    private Reply paid(JsonObject event) {
        JsonObject charge = event.getAsJsonObject("data").getAsJsonObject("object");
        Receipt receipt = receipts.get(str(charge, "order_no"));
        if (!"charge.succeeded".equals(str(event, "type")) || receipt == null || receipt.charge == null
                || !receipt.charge.equals(str(charge, "id"))) throw new Reply(404, error("no charge"));
        receipt.paid = true;
        return ok(null);
    }

    private Reply restore(String authToken, JsonObject in) {
        Receipt receipt = receipts.get(str(in, "receipt_token"));
        if (receipt == null || !receipt.paid) throw new Reply(404, error("no receipt"));
        String device = str(in, "device_token");
        Long caller = tokens.get(authToken);
        boolean owner = caller != null && caller.equals(receipt.owner);
        if (receipt.used && !device.equals(receipt.device) && !owner) throw new Reply(410, error("receipt used"));
        receipt.used = true;
        receipt.device = device;
        receipt.fingerprint = str(in, "fingerprint");
        return ok(receiptJson(List.of(receipt.token)));
    }

    private Reply receipts(User user) {
        List<String> owned = new ArrayList<>();
        for (Receipt receipt : receipts.values()) {
            if (receipt.paid && receipt.owner != null && receipt.owner == user.id) owned.add(receipt.token);
        }
        JsonArray list = new JsonArray();
        if (!owned.isEmpty()) list.add(receiptJson(owned));
        return ok(list);
    }

    private Reply claim(User user, String token) {
        Receipt receipt = receipts.get(token);
        if (receipt == null || !receipt.paid) throw new Reply(404, error("no receipt"));
        if (receipt.owner != null && receipt.owner != user.id) throw new Reply(410, error("claimed by another user"));
        receipt.owner = user.id;
        return ok(null);
    }

    private JsonObject receiptJson(List<String> tokens) {
        JsonObject out = new JsonObject();
        out.add("receipt_tokens", gson.toJsonTree(tokens));
        out.addProperty("sku_id", "premium");
        return out;
    }

    // Sync (RestApi): rows with a server stamp; a pull returns those changed after `since`

    private Reply pull(User user, String kind, String since) {
        long after = since == null ? Long.MIN_VALUE : OffsetDateTime.parse(since).toInstant().toEpochMilli();
        long now = tick();
        JsonArray list = new JsonArray();
        for (Row row : rowsOf(user, kind).values()) {
            if (row.stamp > after) list.add(row.body);
        }
        JsonObject out = new JsonObject();
        out.add(kind, list);
        out.addProperty("last_updated_at", ISO.format(Instant.ofEpochMilli(now).atOffset(ZoneOffset.UTC)));
        return ok(out);
    }

    private Reply push(User user, String kind, Long id, JsonObject in) {
        String singular = kind.substring(0, kind.length() - 1);
        JsonObject item = in.getAsJsonObject(singular);
        Map<Long, Row> rows = rowsOf(user, kind);
        if (item == null) return invalid(singular);
        if (kind.equals("checklists") && !rowsOf(user, "tasks").containsKey(item.get("task_id").getAsLong())) return invalid("task_id");
        if (kind.equals("tasks") && item.has("tag_id") && !item.get("tag_id").isJsonNull()
                && item.get("tag_id").getAsLong() > 0 && !rowsOf(user, "tags").containsKey(item.get("tag_id").getAsLong())) return invalid("tag_id");
        Row row = id == null ? new Row() : rows.get(id);
        if (row == null) throw new Reply(404, error("no " + singular + " " + id));
        boolean completed = kind.equals("tasks") && doneDate(item) != null && (row.body == null || doneDate(row.body) == null);
        item.remove("seekruid");
        item.addProperty("id", id == null ? nextRowId++ : id);
        row.body = item;
        row.stamp = tick();
        rows.put(item.get("id").getAsLong(), row);
        if (completed) reward(user, rows, item);
        return ok(item);
    }

    /**
     * A task newly completed earns as the app's rule has it (TaskActions.FinishedTasksMarker): 10
     * coins and 1 water for each of the first 6 tasks finished that day that isn't a restored one.
     */
    private static void reward(User user, Map<Long, Row> tasks, JsonObject task) {
        int finishedBefore = -1;
        for (Row other : tasks.values()) {
            if (doneDate(task).equals(doneDate(other.body))) finishedBefore++;
        }
        if (finishedBefore < 6 && !(task.has("is_restored") && task.get("is_restored").getAsBoolean())) {
            user.coinAmount += 10;
            user.waterAmount += 1;
        }
    }

    private static Integer doneDate(JsonObject task) {
        return task.has("done_date") && !task.get("done_date").isJsonNull() ? task.get("done_date").getAsInt() : null;
    }

    private Reply delete(User user, String kind, long id) {
        Row row = rowsOf(user, kind).get(id);
        if (row == null) throw new Reply(404, error("no row " + id));
        row.body.addProperty("is_deleted", true);
        row.stamp = tick();
        return ok(null);
    }

    /** unlocks/{kind} lists the unlocked gids; PUT unlocks/{kind}/{gid} unlocks one. */
    private Reply unlock(User user, String method, String[] p) {
        Set<Long> set = user.unlocks.computeIfAbsent(p[1], k -> new HashSet<>());
        if (method.equals("GET") && p.length == 2) return ok(gson.toJsonTree(new ArrayList<>(set)));
        if (!method.equals("PUT") || p.length != 3) throw new Reply(404, error("no route"));
        set.add(Long.parseLong(p[2]));
        return p[1].equals("locations") ? ok(obj("water_amount", user.waterAmount)) : ok(null);
    }

    private Map<Long, Row> rowsOf(User user, String kind) {
        return user.rows.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    // Helpers

    private JsonObject session(User user) {
        String token = hex(24);
        tokens.put(token, user.id);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("id", user.id);
        return out;
    }

    private User auth(String token) {
        Long id = token == null ? null : tokens.get(token);
        if (id == null) throw new Reply(401, error("not logged in"));
        return users.get(id);
    }

    /** The caller, who must be the user the path names. */
    private User self(String token, String id) {
        User user = auth(token);
        if (user.id != Long.parseLong(id)) throw new Reply(403, error("not this user"));
        return user;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private JsonObject userJson(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("name", user.name);
        out.addProperty("email", user.email);
        out.addProperty("avatar", user.avatar);
        out.addProperty("locale", user.locale);
        out.addProperty("water_amount", user.waterAmount);
        out.addProperty("coin_amount", user.coinAmount);
        return out;
    }

    private void setPassword(User user, String password) {
        user.salt = hex(16);
        user.hash = hash(password, user.salt);
    }

    private void checkPassword(User user, String password) {
        if (password == null || !MessageDigest.isEqual(hash(password, user.salt).getBytes(), user.hash.getBytes())) {
            throw new Reply(403, error("wrong password"));
        }
    }

    private static String hash(String password, String salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10_000, 256)).getEncoded();
            return toHex(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hmac(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(intercomSecret, "HmacSHA256"));
            return toHex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in == null ? null : in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject out = new JsonObject();
        if (value instanceof Number) out.addProperty(key, (Number) value);
        else out.addProperty(key, (String) value);
        return out;
    }

    private Reply ok(JsonElement value) {
        return value == null ? new Reply(204, null) : new Reply(200, value.toString());
    }

    private static Reply invalid(String what) {
        return new Reply(422, error("invalid " + what));
    }

    private static String error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || !text.startsWith("{")) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
