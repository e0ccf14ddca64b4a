// Stand-in for the app's backend (UrlUntils.Main), which can't be had: a small HTTPS server that is
// not part of the app. The app reaches it through the JVM proxy settings (http(s).proxyHost and
// http(s).proxyPort pointing at this server's proxy port, which tunnels each CONNECT to the HTTPS
// server and hands plain requests to the HTTP one) and trusts its self-signed certificate through
// javax.net.ssl.trustStore. Requests are routed by the path after "/Phone/"; the API answers over
// HTTPS only, the files over both. Each request's form field "data" is decrypted (AesBase64 with
// NetUtils' key); each reply is {code, message, data}. State lives while the server runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import cn.brivolia.leigo.chinajtxx.UrlUntils;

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

    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final File trustStore;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    Files files = name -> null;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.createContext("/", this::serve);
        trustStore = certify(https);
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Account seed = new Account("420102199001011234", "123456", "张三");
        accounts.put(seed.user_card, seed);
        UserApi.register(this);
        ExamApi.register(this);
        VideoApi.register(this);
        http.start();
        https.start();
        Thread accept = new Thread(this::accept, "stand-in proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** A self-signed certificate for the app's host (made with the JDK's keytool), and a trust
     *  store that holds it. */
    private static File certify(HttpsServer https) throws IOException {
        File dir = java.nio.file.Files.createTempDirectory("standin").toFile();
        File keys = new File(dir, "keys.p12");
        File trust = new File(dir, "trust.p12");
        String host = new URL(UrlUntils.Main).getHost();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, PASSWORD);
            trusted.setCertificateEntry("standin", store.getCertificate("standin"));
            try (OutputStream out = new FileOutputStream(trust)) {
                trusted.store(out, PASSWORD);
            }
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        return trust;
    }

    /** The proxy port: a CONNECT gets a tunnel to the HTTPS server, any other request goes on to the
     *  HTTP server as it came. */
    private void accept() {
        while (true) {
            Socket client;
            try {
                client = proxy.accept();
            } catch (IOException closed) {
                return;
            }
            Thread pipe = new Thread(() -> tunnel(client));
            pipe.setDaemon(true);
            pipe.start();
        }
    }

    private void tunnel(Socket client) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            String first = line(in);
            boolean connect = first.startsWith("CONNECT ");
            if (connect) {
                while (!line(in).isEmpty()) {
                }
                from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            int target = (connect ? https.getAddress() : http.getAddress()).getPort();
            try (Socket to = new Socket("127.0.0.1", target)) {
                if (!connect) {
                    to.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(to.getOutputStream());
                        to.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                up.setDaemon(true);
                up.start();
                to.getInputStream().transferTo(from.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    /** One header line, without its line end. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /** Points this JVM's HTTP and HTTPS clients at the server and has them trust its certificate. */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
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
                Api api = exchange instanceof HttpsExchange ? routes.get(name) : null;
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
