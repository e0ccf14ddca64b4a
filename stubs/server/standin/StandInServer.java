// Stand-in for the app's backend (UrlUntils.Main), which can't be had: a small HTTP server that is
// not part of the app. The app reaches it through the JVM proxy setting (http.proxyHost and
// http.proxyPort pointing at this server), so requests arrive in absolute form and are routed by
// the path after "/Phone/". Each request's form field "data" is decrypted (AesBase64 with
// NetUtils' key); each reply is {code, message, data}. State lives while the server runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    static final String KEY = "CHANGE_ME_KEY_01";
    static final Gson GSON = new Gson();

    /** One endpoint: the decrypted request fields in, the reply out. */
    public interface Api {
        Reply handle(Map<String, String> request) throws Exception;
    }

    /** A raw file the server links (the bank, pictures). */
    public interface Files {
        byte[] get(String name) throws Exception;
    }

    public static class Reply {
        final int code;
        final String message;
        final Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "成功", data);
        }

        public static Reply fail(int code, String message) {
            return new Reply(code, message, "");
        }
    }

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    Files files = name -> null;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Account seed = new Account("420102199001011234", "123456", "张三");
        accounts.put(seed.user_card, seed);
        UserApi.register(this);
        ExamApi.register(this);
        VideoApi.register(this);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's HTTP clients at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Api api) {
        routes.put(path.toLowerCase(Locale.ROOT), api);
    }

    /** The decrypted fields of the last request to a path, e.g. "User/login". */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path.toLowerCase(Locale.ROOT));
    }

    Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/") || path.startsWith("/Uploads/Photo/")) {
                out = files.get(path.substring(path.lastIndexOf('/') + 1));
                type = "application/octet-stream";
            } else {
                String name = path.startsWith("/Phone/") ? path.substring("/Phone/".length()) : path.substring(1);
                name = name.toLowerCase(Locale.ROOT);
                Api api = routes.get(name);
                if (api == null) {
                    out = null;
                } else {
                    Map<String, String> request = decode(read(exchange.getRequestBody()));
                    lastRequests.put(name, request);
                    Reply reply = api.handle(request);
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("code", reply.code);
                    body.put("message", reply.message);
                    body.put("data", reply.data);
                    out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** The form's "data" field, decrypted and read as a JSON object of strings. */
    static Map<String, String> decode(String form) throws Exception {
        String data = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
                data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        if (data == null || data.isEmpty()) {
            return new HashMap<>();
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}
