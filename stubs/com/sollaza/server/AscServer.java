/*
 * Stand-in for the SDK's own server, which can't be had here: one small HTTP server on this
 * machine for sign-in, orders, products, gift codes, ad settings and data upload, answering in
 * the shapes ASCProxy reads. Its apps (with their keys), products, gift codes and ad settings
 * come from stubs/asc_server.json; users, orders, used codes and uploads live in memory. A
 * request that names no app is for the file's first app. There is no billing behind it: every
 * order stays unpaid. Start it with the README's command; ASC_SERVER_URL points at it.
 */
package com.sollaza.server;

import com.sollaza.sdk.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AscServer {
    private static final String[] ORDER_FIELDS = {"userID", "productID", "productName", "productDesc", "money",
            "roleID", "roleName", "roleLevel", "serverID", "serverName", "extension"};
    private static final String[] AD_SECTIONS = {"adConfig", "adCombine", "adControl", "adIdentity", "adOutside"};

    private final JSONArray apps;
    private final HttpServer http;
    /** userID - 1 -> {appID, extension} */
    private final List<String[]> users = new ArrayList<>();
    /** orderID -> {appID, channelID, extension, productID, paid} */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final List<JSONObject> uploads = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    public AscServer(int port, File data) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONArray("apps");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Arguments: port (8090), data file (stubs/asc_server.json). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new AscServer(port, new File(args.length > 1 ? args[1] : "stubs/asc_server.json"));
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public List<JSONObject> getUploads() {
        return uploads;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = form(query == null ? "" : query);
            form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer = answer(exchange.getRequestURI().getPath(), form);
            if (answer == null) {
                status = 404;
                answer = "no such path";
            }
        } catch (Exception e) {
            status = 400;
            answer = "bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/user/auth": return auth(p).toString();
            case "/pay/order": return order(p).toString();
            case "/pay/complete": return complete(p);
            case "/product/list": case "/pay/supplement": case "/gift/exchange": case "/ad/flag": case "/data/upload":
                break;
            default: return null;
        }
        JSONObject request = new JSONObject(decrypt(p.get("sign"), p.get("key")));
        JSONObject app = app(request.optString("appID", null));
        if (app == null) {
            return state(0, "unknown app").toString();
        }
        switch (path) {
            case "/product/list":
                return state(200, "ok").put("data", new JSONObject().put("appID", app.getInt("appID"))
                        .put("pointConfiglist", app.getJSONArray("products"))).toString();
            case "/pay/supplement": return supplement(app, request).toString();
            case "/gift/exchange": return gift(app, request.optString("redeemCode")).toString();
            case "/ad/flag":
                JSONObject data = new JSONObject().put("appID", app.getString("appID"))
                        .put("channelID", request.optString("channelID", app.getString("channelID")));
                JSONObject ads = app.getJSONObject("ads");
                for (String section : AD_SECTIONS) {
                    data.put(section, ads.getJSONObject(section).toString());
                }
                return state(200, "ok").put("data", data).toString();
            default:
                uploads.add(request);
                return state(200, "data saved").toString();
        }
    }

    private JSONObject auth(Map<String, String> p) throws Exception {
        JSONObject app = app(p.get("appID"));
        if (app == null) {
            return state(0, "unknown app");
        }
        String extension = p.get("extension");
        String sign = "appID=" + p.get("appID") + "channelID=" + p.get("channelID") + "extension=" + extension;
        if (!EncryptUtils.md5(sign + app.getString("appKey")).equals(p.get("sign"))) {
            return state(0, "bad sign");
        }
        int userID;
        synchronized (users) {
            userID = userID(app.getString("appID"), extension);
            if (userID == 0) {
                users.add(new String[] {app.getString("appID"), extension});
                userID = users.size();
            }
        }
        JSONObject data = new JSONObject().put("userID", userID).put("sdkUserID", extension)
                .put("username", "user" + userID).put("sdkUserName", extension)
                .put("token", EncryptUtils.md5(userID + ":" + System.nanoTime())).put("extension", extension)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return state(1, "ok").put("data", data);
    }

    private int userID(String appID, String extension) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i)[0].equals(appID) && users.get(i)[1].equals(extension)) {
                return i + 1;
            }
        }
        return 0;
    }

    private JSONObject order(Map<String, String> p) throws Exception {
        String appID = p.get("appID"); // single games send it; others are known by their user
        if (appID == null) {
            int userID = Integer.parseInt(p.get("userID"));
            synchronized (users) {
                appID = userID > 0 && userID <= users.size() ? users.get(userID - 1)[0] : "";
            }
        }
        JSONObject app = app(appID);
        if (app == null) {
            return state(0, "unknown app");
        }
        StringBuilder sb = new StringBuilder();
        for (String field : ORDER_FIELDS) {
            sb.append(sb.length() > 0 ? "&" : "").append(field).append("=").append(value(p, field));
        }
        if (!value(p, "notifyUrl").isEmpty()) {
            sb.append("&notifyUrl=").append(p.get("notifyUrl"));
        }
        if (p.containsKey("appID")) {
            sb.append("&appID=").append(appID).append("&channelID=").append(p.get("channelID"));
            if (Integer.parseInt(value(p, "subChannelID").isEmpty() ? "0" : p.get("subChannelID")) > 0) {
                sb.append("&subChannelID=").append(p.get("subChannelID"));
            }
        }
        sb.append(app.getString("appKey"));
        if (!EncryptUtils.md5(URLEncoder.encode(sb.toString(), "UTF-8")).equals(p.get("sign"))) {
            return state(0, "bad sign");
        }
        String orderID = String.valueOf(nextOrder.incrementAndGet());
        orders.put(orderID, new JSONObject().put("appID", app.getString("appID"))
                .put("channelID", p.containsKey("channelID") ? p.get("channelID") : app.getString("channelID"))
                .put("extension", value(p, "extension")).put("productID", value(p, "productID")).put("paid", false));
        return state(1, "ok").put("data", new JSONObject().put("orderID", orderID)
                .put("extension", value(p, "extension")).put("productID", value(p, "productID")));
    }

    private String complete(Map<String, String> p) throws Exception {
        JSONObject app = app(p.get("appID"));
        JSONObject order = orders.get(value(p, "orderID"));
        if (app == null || order == null) {
            return "FAIL";
        }
        String sign = "appID=" + p.get("appID") + "channelID=" + p.get("channelID") + "orderID=" + p.get("orderID")
                + "channelOrderID=" + p.get("channelOrderID") + "t=" + p.get("t") + app.getString("appKey");
        boolean paid = EncryptUtils.md5(sign).equals(p.get("sign")) && order.getBoolean("paid");
        return paid ? "SUCCESS" : "FAIL";
    }

    private JSONObject supplement(JSONObject app, JSONObject request) throws Exception {
        JSONObject order = orders.get(request.optString("orderID"));
        if (order == null || !order.getString("appID").equals(app.getString("appID"))) {
            return state(404, "no such order");
        }
        if (!order.getBoolean("paid")) {
            return state(402, "unpaid");
        }
        return state(200, "ok").put("data", new JSONObject().put("orderID", request.getString("orderID"))
                .put("channelID", order.getString("channelID")).put("extension", order.getString("extension")));
    }

    private JSONObject gift(JSONObject app, String code) throws Exception {
        JSONObject gift = app.getJSONObject("gifts").optJSONObject(code);
        if (gift == null) {
            return state(404, "no such code");
        }
        synchronized (usedCodes) {
            if (!usedCodes.add(app.getString("appID") + ":" + code)) {
                return state(410, "code already used");
            }
        }
        return state(200, "gift received").put("data", new JSONObject(gift.toString()));
    }

    private JSONObject app(String appID) throws Exception {
        if (appID == null) {
            return apps.getJSONObject(0);
        }
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("appID").equals(appID)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject state(int state, String msg) throws Exception {
        return new JSONObject().put("state", state).put("msg", msg);
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    /** The DESede/ECB/PKCS5 + Base64 of Des3Util, undone with the request's key. */
    private static String decrypt(String sign, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
