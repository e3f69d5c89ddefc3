// Stand-in for the app's shop server (backend), for tests and the local start.
// HTTP side: routing, form/multipart parsing, sign check, the JSON envelope, the pay pages and the files.
package com.zennolor.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {
    /** The key RequestSignUtil mixes into every sign. */
    public static final String APP_KEY = "YOUR_APP_KEY";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final String base;

    private ShopServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = resource("/shop-data.json")) {
            store = new Store(base, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ShopServer start() {
        try {
            return new ShopServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code a phone would have received from the latest user.sendSmsCode for it, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Drops every live token of the user, as if the sessions had expired. */
    public void revokeTokens(String phone) {
        store.revokeTokens(phone);
    }

    /** Creates a user and returns its uid. */
    public long addUser(String phone, String password, String nickname) {
        return store.addUser(phone, password, nickname);
    }

    /** What an admin does: a paid order (trade_state 2) goes to shipped (3). */
    public void shipOrder(String orderId) {
        store.shipOrder(orderId);
    }

    /** What an admin does: the goods leave the shelf and the home feed, and their cart rows turn invalid (state 0). */
    public void takeOffShelf(String goodsId) {
        store.takeOffShelf(goodsId);
    }

    /** What an admin does: the user gets a new coupon and an unread message. */
    public void sendCouponAndMessage(String phone) {
        store.sendCouponAndMessage(phone);
    }

    /** What a payment provider's notify does: an unpaid order (trade_state 1) becomes paid (2). */
    public void markPaid(String orderId) {
        store.markPaid(orderId);
    }

    /** The sign RequestSignUtil would compute for these fields (any "sign" entry is left out). */
    public static String sign(Map<String, String> fields) {
        TreeMap<String, String> all = new TreeMap<>(fields);
        all.remove("sign");
        all.put("app_key", APP_KEY);
        StringJoiner s = new StringJoiner("&");
        all.forEach((k, v) -> s.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8)));
        return md5(s.toString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), file = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/api.php")) {
                api(ex, q.get("method"), body);
                return;
            }
            q.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            if (path.equals("/pay/web") || path.equals("/pay/visa")) {
                send(ex, HTML, store.payPage(q.get("order_id"), path.endsWith("visa") ? "Visa / MasterCard"
                        : "7".equals(q.get("pay_type")) ? "eNETS" : "UnionPay"));
            } else if (path.equals("/uploads/" + file)) {
                send(ex, file.endsWith(".png") ? "image/png" : "image/jpeg", store.upload(file));
            } else if (!file.isEmpty() && (path.equals("/img/" + file) || path.equals("/download/" + file))) {
                try (InputStream in = resource((path.startsWith("/img/") ? "/img/" : "/apk/") + file)) {
                    send(ex, file.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png",
                            in == null ? null : in.readAllBytes());
                }
            } else {
                send(ex, HTML, (byte[]) null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, byte[] body) throws IOException {
        Map<String, String> p = new TreeMap<>();
        List<Store.Upload> files = new ArrayList<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1), p, files);
        } else {
            p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        Store.Reply r;
        if (!sign(p).equals(p.get("sign"))) {
            r = new Store.Reply("401", "Sign check failed", "签名错误", null);
        } else {
            try {
                r = store.call(method, p, files);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Store.Reply("500", "Server error", "服务器异常", null);
            }
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", r.code());
        env.put("msg", "cn".equals(p.get("language")) ? r.cn() : r.en());
        env.put("data", r.data());
        send(ex, "application/json; charset=utf-8", GSON.toJson(env));
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, List<Store.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerAttr(head, "name"), file = headerAttr(head, "filename");
            if (file == null) p.put(name, new String(content, StandardCharsets.UTF_8));
            else files.add(new Store.Upload(name, file, content));
            pos = next;
        }
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p id=\"text\">" + text + "</p></body></html>";
    }

    private static InputStream resource(String name) {
        return ShopServer.class.getResourceAsStream(name);
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        send(ex, type, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
