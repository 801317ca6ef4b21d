package com.rallalio.backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in of the app's backend for the tests and the start runner, on 127.0.0.1. Data comes from
 * backend.json beside this class ("{base}" there becomes baseUrl()), state is in memory. Answers are
 * {"code":200,"msg":"ok","data":...}, or code 400 (401 for login) and a message.
 *
 * Test-side calls: start() (once, sets "api.host"), baseUrl(), reset(), smsCode(mobile),
 * addUser(name, vip) (returns the uid), token(uid), lastOrderId(), order(id), markPaid(id),
 * payAll(uid) (paid orders make the user VIP), statReports(), lastAuth(path) (decoded header),
 * requestCount(path), setAdEnabled(on), failNext(path) (the next request there answers code 400).
 */
public class FakeBackend {
    private static FakeBackend instance;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final String base;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, String> auths = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<String> failing = new ArrayList<>();
    private boolean adEnabled;
    private int nextUid;

    public static synchronized FakeBackend start() {
        if (instance == null) {
            try {
                instance = new FakeBackend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("api.host", instance.base);
        return instance;
    }

    private FakeBackend() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = FakeBackend.class.getResourceAsStream("backend.json")) {
            data = gson.fromJson(new String(in.readAllBytes(), UTF_8).replace("{base}", base), JsonObject.class);
        }
        reset();
        server.start();
    }

    public String baseUrl() {
        return base;
    }

    public synchronized void reset() {
        users.clear();
        codes.clear();
        orders.clear();
        reports.clear();
        auths.clear();
        counts.clear();
        failing.clear();
        adEnabled = true;
        nextUid = 1001;
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized int addUser(String username, boolean vip) {
        User user = user("added:" + nextUid, username);
        user.vip = vip;
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.id;
    }

    public synchronized String token(int uid) {
        return users.containsKey(uid) ? users.get(uid).token : null;
    }

    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : "HS" + orders.size();
    }

    public synchronized Map<String, String> order(String id) {
        return orders.containsKey(id) ? new HashMap<>(orders.get(id)) : null;
    }

    public synchronized boolean markPaid(String id) {
        Map<String, String> order = orders.get(id);
        if (order != null) {
            order.put("paid", "true");
            users.get(Integer.valueOf(order.get("uid"))).vip = true;
        }
        return order != null;
    }

    public synchronized int payAll(int uid) {
        int count = 0;
        for (Map<String, String> order : orders.values()) {
            if (order.get("uid").equals(String.valueOf(uid)) && order.get("paid").equals("false")) {
                markPaid(order.get("id"));
                count++;
            }
        }
        return count;
    }

    public synchronized List<Map<String, String>> statReports() {
        return new ArrayList<>(reports);
    }

    public synchronized String lastAuth(String path) {
        return auths.get(path);
    }

    public synchronized int requestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    public synchronized void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public synchronized void failNext(String path) {
        failing.add(path);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        counts.merge(path, 1, Integer::sum);
        JsonObject answer;
        try {
            String header = exchange.getRequestHeaders().getFirst("authentication");
            String auth = header == null || !header.startsWith("user ") ? null
                    : new String(Base64.getDecoder().decode(header.substring(5).trim()), UTF_8);
            auths.put(path, auth);
            // Fields come form-encoded in POST bodies.
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            if (failing.remove(path)) {
                throw new IllegalStateException("服务器繁忙");
            }
            JsonElement result = api(path, p, auth);
            answer = result == null ? null : obj("code", 200, "msg", "ok", "data", result);
        } catch (RuntimeException e) {
            // SecurityException: not logged in; any other: a bad request.
            answer = obj("code", e instanceof SecurityException ? 401 : 400, "msg", e.getMessage());
        }
        if (answer != null) {
            send(exchange, 200, gson.toJson(answer).getBytes(UTF_8));
        } else {
            serveFile(exchange, path);
        }
    }

    /** The data for an API path, or null for any other path. */
    private JsonElement api(String path, Map<String, String> p, String auth) {
        switch (path) {
            case "/api/v1/sms":
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    throw new IllegalArgumentException("手机号格式不正确");
                }
                codes.put(mobile, String.format("%06d", (int) (Math.random() * 1000000)));
                System.out.println("[FakeBackend] sms code for " + mobile + ": " + codes.get(mobile));
                return new JsonArray();
            case "/api/v1/mobile-login":
                mobile = need(p, "mobile");
                if (!need(p, "code").equals(codes.get(mobile))) {
                    throw new IllegalArgumentException("验证码错误");
                }
                codes.remove(mobile);
                return login(user("mobile:" + mobile, "用户" + mobile.substring(7)));
            case "/api/v1/wx-login":
                return login(user("wx:" + need(p, "code"), "微信用户" + nextUid));
            case "/api/v1/qq-login":
                User user = user("qq:" + need(p, "openid"), "QQ用户" + nextUid);
                // Each QQ login brings the profile.
                user.username = p.getOrDefault("username", user.username);
                user.avatar = p.getOrDefault("avatar", user.avatar);
                return login(user);
            case "/api/v1/user-info":
                return client(authUser(auth));
            case "/api/v1/pay":
                return pay(p, authUser(auth));
            case "/api/v1/get-pay-config":
                return obj("info", data.get("plans"));
            case "/api/v1/advertising":
                return obj("info", adEnabled ? data.get("ad") : null);
            case "/api/v1/advertising-statistical":
                need(p, "type");
                reports.add(p); // type, model, brand, sdkInt, release
                return new JsonArray();
            case "/api/bbt/bbt-album-list":
                List<JsonObject> albums = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("albums")) {
                    JsonObject album = e.getAsJsonObject().deepCopy();
                    if (album.get("pid").getAsInt() == Integer.parseInt(need(p, "pid"))) {
                        album.addProperty("count", rows(album.get("id").getAsInt()).size());
                        albums.add(album);
                    }
                }
                return page(albums, p);
            case "/api/bbt/bbt-video-list":
                List<JsonObject> rows = rows(Integer.parseInt(need(p, "class_id")));
                if (rows.isEmpty()) {
                    throw new IllegalArgumentException("专辑不存在");
                }
                return page(rows, p);
            default:
                // The fixed answers (pay types, customer service, agreement), or null.
                return data.getAsJsonObject("answers").get(path);
        }
    }

    /** Records an unpaid order for the plan (vip = plan id) at its price. */
    private JsonObject pay(Map<String, String> p, User user) {
        String type = need(p, "pay_type");
        String amount = null;
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            // Only "wechat" and "alipay" have an amount.
            if (plan.get("id").getAsString().equals(need(p, "vip")) && plan.has(type + "_amount")) {
                amount = plan.get(type + "_amount").getAsString();
            }
        }
        if (amount == null) {
            throw new IllegalArgumentException("会员套餐或支付方式不存在");
        }
        String id = "HS" + (orders.size() + 1);
        orders.put(id, new HashMap<>(Map.of("id", id, "uid", String.valueOf(user.id), "pay_type", type,
                "vip", p.get("vip"), "amount", amount, "paid", "false")));
        if (type.equals("alipay")) {
            return obj("order_id", id, "order_str", "out_trade_no=" + id + "&total_amount=" + amount);
        }
        // WeChat's PayReq; appid, partnerid, package and sign are in the data file.
        JsonObject req = data.getAsJsonObject("wechat").deepCopy();
        req.addProperty("order_id", id);
        req.addProperty("prepayid", "wx" + id);
        req.addProperty("noncestr", UUID.randomUUID().toString().substring(0, 16));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return req;
    }

    /** {"info": {"current_page", "last_page", "data"}}, 10 rows a page; a page past the last one has none. */
    private JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Integer.parseInt(need(p, "page"));
        List<JsonObject> rows = all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
        int lastPage = Math.max(1, (all.size() + 9) / 10);
        return obj("info", obj("current_page", page, "last_page", lastPage, "data", rows));
    }

    /** The audio rows of an album; rows in the data file are [id, class_id, title]. */
    private List<JsonObject> rows(int classId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rows")) {
            JsonArray row = e.getAsJsonArray();
            if (row.get(1).getAsInt() == classId) {
                rows.add(obj("id", row.get(0), "title", row.get(2), "url", base + "audio/" + row.get(0) + ".wav"));
            }
        }
        return rows;
    }

    /** The user with this login key, or a new one. */
    private User user(String key, String username) {
        for (User user : users.values()) {
            if (key.equals(user.key)) {
                return user;
            }
        }
        User user = new User();
        user.id = nextUid++;
        user.key = key;
        user.username = username;
        user.avatar = base + "img/avatar.png";
        users.put(user.id, user);
        return user;
    }

    /** Every login issues a new token; only the latest one is valid. */
    private JsonObject login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return obj("access_token", user.token, "client", client(user));
    }

    private JsonObject client(User user) {
        return obj("id", user.id, "username", user.username, "avatar", user.avatar, "is_vip", user.vip);
    }

    /** The user named by the header ("...-lishi-uid-token") when the token is its latest. */
    private User authUser(String auth) {
        Matcher m = Pattern.compile("-lishi-(\\d{1,9})-(.+)$").matcher(auth == null ? "" : auth);
        if (!m.find()) {
            throw new SecurityException("请先登录");
        }
        User user = users.get(Integer.valueOf(m.group(1)));
        if (user == null || !m.group(2).equals(user.token)) {
            throw new SecurityException("登录已失效，请重新登录");
        }
        return user;
    }

    /** A page [title, body] of the data file, or ad.png, cover.png (other img/*.png) or audio.wav. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        JsonArray page = data.getAsJsonObject("pages").getAsJsonArray(path.substring(1));
        String file = path.equals("/img/ad.png") ? "ad.png" : path.matches("/img/[\\w-]+\\.png") ? "cover.png"
                : path.matches("/audio/\\d+\\.wav") ? "audio.wav" : null;
        if (page != null) {
            send(exchange, 200, String.format("<!DOCTYPE html><meta charset=utf-8><title>%s</title><p>%s",
                    page.get(0).getAsString(), page.get(1).getAsString()).getBytes(UTF_8));
        } else if (file != null) {
            try (InputStream in = FakeBackend.class.getResourceAsStream(file)) {
                send(exchange, 200, in.readAllBytes());
            }
        } else {
            send(exchange, 404, "not found".getBytes(UTF_8));
        }
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.getOrDefault(key, "").trim();
        if (value.isEmpty()) {
            throw new IllegalArgumentException("缺少" + key);
        }
        return value;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class User {
        int id;
        String key;
        String username;
        String avatar;
        String token;
        boolean vip;
    }
}
