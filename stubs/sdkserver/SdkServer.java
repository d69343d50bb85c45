// Stand-in for the SDK's game server: in-memory accounts, sessions, codes and orders, for local runs and tests.
package sdkserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    public volatile boolean emailVerify = true;
    private final int port;
    private HttpServer http;
    private static final Gson GSON = new Gson();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Acc> byEmail = new HashMap<>(), byUid = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>(), sessions = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, Integer> beats = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();

    static class Acc { String uid, email, pass, name; }
    static class Order { String uid, goods; boolean done; }
    static class Fail extends RuntimeException {
        final int code;
        Fail(int c, String m) { super(m); code = c; }
    }

    public SdkServer(int port) { this.port = port; }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() { http.stop(0); }

    public synchronized String lastCode(String email) { return codes.get(email); }

    public synchronized int heartbeats(String uid) { return beats.getOrDefault(uid, 0); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            JsonElement in = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), UTF_8));
            out = obj("code", 0, "msg", "ok");
            out.add("data", route(ex.getRequestURI().getPath(), in.isJsonObject() ? in.getAsJsonObject() : new JsonObject()));
        } catch (Fail f) {
            out = obj("code", f.code, "msg", f.getMessage());
        } catch (RuntimeException e) {
            out = obj("code", 1000, "msg", "bad parameter");
        }
        byte[] b = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private JsonElement route(String path, JsonObject in) {
        switch (path) {
            case "/v1/system/init": {
                if (str(in, "productCode").isEmpty()) throw new Fail(1000, "missing productCode");
                return obj("productConfig", obj("emailVerify", emailVerify));
            }
            case "/v1/auth/guest": {
                String dev = str(in, "deviceId"), uid = guests.get(dev);
                if (dev.isEmpty()) throw new Fail(1000, "missing deviceId");
                boolean isNew = uid == null;
                if (isNew) guests.put(dev, uid = newAcc(null, null).uid);
                return user(byUid.get(uid), null, isNew);
            }
            case "/v1/auth/token":
                return user(session(in), str(in, "token"), false);
            case "/v1/auth/login": {
                Acc a = byEmail.get(str(in, "email"));
                if (a == null) throw new Fail(1001, "unknown email");
                if (!a.pass.equals(str(in, "password"))) throw new Fail(1002, "wrong password");
                return user(a, null, false);
            }
            case "/v1/auth/sendCode": {
                String e = email(in), c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(e, c);
                System.out.println("[SdkServer] code for " + e + ": " + c);
                return obj();
            }
            case "/v1/auth/register": {
                String e = email(in), pw = str(in, "password");
                if (pw.length() < 6) throw new Fail(1000, "password too short");
                if (byEmail.containsKey(e)) throw new Fail(1003, "email taken");
                if (emailVerify && !str(in, "code").equals(codes.get(e))) throw new Fail(1004, "wrong code");
                codes.remove(e);
                byEmail.put(e, newAcc(e, pw));
                return user(byEmail.get(e), null, true);
            }
            case "/v1/auth/asyUonline":
                beats.merge(session(in).uid, 1, Integer::sum);
                return obj();
            case "/v1/system/goodsList": {
                JsonArray g = new JsonArray();
                int[] n = {60, 300, 980};
                double[] p = {0.99, 4.99, 14.99};
                for (int i = 0; i < 3; i++) g.add(obj("goodsId", "gem_" + n[i], "goodsName", n[i] + " Gems", "price", p[i]));
                return g;
            }
            case "/v1/pay/order": {
                Order o = new Order();
                o.uid = session(in).uid;
                o.goods = str(in, "goodsId");
                double amount;
                try { amount = in.get("amount").getAsDouble(); } catch (RuntimeException e) { amount = 0; }
                if (o.goods.isEmpty() || amount <= 0) throw new Fail(1006, "order refused");
                String id = UUID.randomUUID().toString();
                orders.put(id, o);
                return obj("orderId", id);
            }
            case "/v1/pay/confirm": {
                String uid = session(in).uid, id = str(in, "orderId");
                Order o = orders.get(id);
                if (o == null || !o.uid.equals(uid) || o.done) throw new Fail(1006, "order not found");
                if (!o.goods.equals(str(in, "productId"))) throw new Fail(1007, "purchase does not match order");
                o.done = true;
                return obj("orderId", id, "goodsId", o.goods);
            }
            case "/v1/account/delete": {
                Acc a = session(in);
                byUid.remove(a.uid);
                byEmail.remove(a.email);
                guests.values().remove(a.uid);
                sessions.values().removeIf(a.uid::equals);
                return obj();
            }
            default:
                throw new Fail(404, "not found");
        }
    }

    private static String str(JsonObject in, String k) {
        JsonElement e = in.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String email(JsonObject in) {
        String e = str(in, "email");
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.\\w+")) throw new Fail(1000, "invalid email");
        return e;
    }

    private Acc session(JsonObject in) {
        String uid = sessions.get(str(in, "token"));
        if (uid == null) throw new Fail(1005, "unknown session");
        return byUid.get(uid);
    }

    private Acc newAcc(String email, String pass) {
        Acc a = new Acc();
        a.uid = Long.toString(rnd.nextLong() & Long.MAX_VALUE, 36);
        a.email = email;
        a.pass = pass;
        a.name = email != null ? email : "Guest-" + a.uid.substring(0, 4);
        byUid.put(a.uid, a);
        return a;
    }

    // token null: open a new session
    private JsonObject user(Acc a, String token, boolean isNew) {
        if (token == null) sessions.put(token = UUID.randomUUID().toString(), a.uid);
        boolean g = a.email == null;
        return obj("uid", a.uid, "token", token, "userName", a.name, "openType", g ? "guest" : "email", "isGuest", g, "isNew", isNew);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static void main(String[] args) throws IOException {
        List<String> a = new ArrayList<>(Arrays.asList(args));
        boolean verify = !a.remove("-noverify");
        SdkServer s = new SdkServer(a.isEmpty() ? 18089 : Integer.parseInt(a.get(0)));
        s.emailVerify = verify;
        s.start();
        System.out.println("[SdkServer] listening on http://127.0.0.1:" + s.port + ", emailVerify=" + verify);
    }
}
