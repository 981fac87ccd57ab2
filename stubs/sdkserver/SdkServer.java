package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's server (a game's server and sign-in service, not rebuilt): HTTP on
 * 127.0.0.1, state in memory. It decrypts each request's AES-encrypted query, answers every path
 * the app calls with {code, msg, data} (code 0 on success) and records what it got.
 */
public class SdkServer {

    /** A user as the server keeps it; the answers carry these fields. */
    public static class User {
        public String id;
        public String token;
        public String account;
        public String uname = "";
        public String nickName;
        public String sex = "0";
        public String headImgUrl = "";
        public String loginTime;
        public String type = "1";
        /** The bound phone. */
        public String mobile = "";
        public String loginPhone = "";
        public String islogin = "0";
        public String realname = "";
        public String realcard = "";
        /** Kept out of the answers. */
        public transient String password;
    }

    private final Gson gson = new Gson();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final HttpServer http;

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last user signed in. */
    public volatile User lastLogin;
    /** Every role report, as its parameters with its name under "report". */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Every SMS code sent, as {mobile, code}. */
    public final List<String[]> sms = Collections.synchronizedList(new ArrayList<String[]>());
    /** verifyId -> {mobile, code} of the codes sent. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    public volatile String gameAgeNotice = "16";
    /** The forced update's file, null when there is none. */
    public volatile byte[] updateFile;
    /** The MD5 the update answer names; null: the file's own. */
    public volatile String updateMd5;
    /** Downloads of the update file fail with HTTP 500. */
    public volatile boolean downloadBroken;
    /** The update screens' tips: tips, type, link, notice_url. */
    public volatile Map<String, String> updateTips = new HashMap<>();

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/files/game.apk")) {
            sendFile(exchange);
            return;
        }
        Map<String, Object> answer;
        try {
            answer = answer(path, decrypt(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            answer = fail("bad request: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> params) {
        switch (path) {
            case "/sdkv3/sdk/init":
                Map<String, Object> init = new HashMap<>();
                init.put("settings", Collections.singletonMap("game_age_notice", gameAgeNotice));
                byte[] file = updateFile;
                if (file != null) {
                    Map<String, String> update = new HashMap<>();
                    update.put("downloadUrl", url() + "/files/game.apk");
                    update.put("fileMd5", updateMd5 != null ? updateMd5 : md5(file));
                    init.put("update", update);
                }
                return ok(init);
            case "/sdkv3/forcedupdate/getUpdateTips":
                return ok(updateTips);
            case "/sdkv3/user/login":
                User user = new User();
                user.id = String.valueOf(nextUid.getAndIncrement());
                user.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
                user.account = "xy" + user.id;
                user.nickName = "玩家" + user.id;
                user.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
                users.put(user.id, user);
                lastLogin = user;
                return ok(user);
            default:
                if (path.startsWith("/sdkv3/sms/") || path.startsWith("/sdkv3/profile/")) {
                    User owner = users.get(String.valueOf(params.get("uid")));
                    if (owner == null || !owner.token.equals(params.get("token"))) {
                        return fail("登录已失效，请重新登录");
                    }
                    return profile(path.substring(path.lastIndexOf('/') + 1), owner, params);
                }
                if (path.startsWith("/sdkv3/role/")) {
                    Map<String, String> report = new LinkedHashMap<>(params);
                    report.put("report", path.substring("/sdkv3/role/".length()));
                    reports.add(report);
                    return ok(null);
                }
                return fail("unknown path " + path);
        }
    }

    /** The signed-in user's own requests: SMS codes, status and phone. */
    private Map<String, Object> profile(String name, User user, Map<String, String> params) {
        String mobile = params.get("mobile");
        switch (name) {
            case "sendCode":
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail("手机号格式不正确");
                }
                String code = String.format("%06d", (int) (Math.random() * 1000000));
                String verifyId = Long.toHexString(Double.doubleToLongBits(Math.random()));
                codes.put(verifyId, new String[]{mobile, code});
                sms.add(new String[]{mobile, code});
                return ok(Collections.singletonMap("verifyId", verifyId));
            case "getUserStatus":
                return ok(user);
            case "setPassword":
                String password = params.get("password");
                if (password == null || password.length() < 6) {
                    return fail("密码至少6位");
                }
                user.password = password;
                return ok(null);
            case "upgradeAccount":
                String newAccount = params.get("newAccount");
                if (newAccount == null || newAccount.isEmpty()) {
                    return fail("用户名不能为空");
                }
                for (User other : users.values()) {
                    if (newAccount.equals(other.account) || newAccount.equals(other.uname)) {
                        return fail("该用户名已被占用");
                    }
                }
                user.uname = newAccount;
                return ok(null);
            default:
                String[] sent = codes.get(String.valueOf(params.get("verifyId")));
                String typed = params.containsKey("verifyToken") ? params.get("verifyToken") : params.get("code");
                if (sent == null || !sent[0].equals(mobile) || !sent[1].equals(typed)) {
                    return fail("验证码错误");
                }
                if (name.equals("bindMobile") || name.equals("changeMobile")) {
                    boolean taken = false;
                    for (User other : users.values()) {
                        taken |= other != user && mobile.equals(other.loginPhone);
                    }
                    user.mobile = mobile;
                    if (!taken) {
                        user.loginPhone = mobile;
                    }
                    user.islogin = taken ? "0" : "1";
                } else if (!name.equals("verifyCode")) {
                    return fail("unknown request " + name);
                }
                codes.remove(params.get("verifyId"));
                return ok(null);
        }
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        byte[] file = updateFile;
        if (file == null || downloadBroken) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    public static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return answer;
    }

    /** The parameters of the query's AES-encrypted "data", as the app's StringUtils.AESencryption wrote them. */
    private static Map<String, String> decrypt(String rawQuery) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || !rawQuery.startsWith("data=")) {
            return params;
        }
        String data = URLDecoder.decode(rawQuery.substring("data=".length()), "UTF-8");
        Cipher cipher = Cipher.getInstance(StringUtils.AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(StringUtils.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
