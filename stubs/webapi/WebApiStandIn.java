// Stand-in for the two web services the app calls over HTTPS, which can't be reached here:
// Baidu AI's bank-card OCR (aip.baidubce.com) and WeChat's sign-in API (api.weixin.qq.com).
// start() opens an HTTPS proxy on 127.0.0.1 and points the JVM's https.proxyHost/https.proxyPort
// at it. The proxy tunnels CONNECT for those two hosts only to an HttpsServer that serves TLS with
// the certificate in standin.p12 (made for both names); the JVM must trust that file through
// javax.net.ssl.trustStore/trustStorePassword/trustStoreType, set before its first HTTPS use.
// Card OCR is not rebuilt: a readable picture gets an answer that reads no card.
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebApiStandIn {
    private static final List<String> HOSTS = List.of("aip.baidubce.com:443", "api.weixin.qq.com:443");
    private static ServerSocket proxy;

    /** access_token -> openid of each sign-in this stand-in granted */
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private long logId = System.currentTimeMillis();

    /** Starts the stand-in once and points this JVM's HTTPS proxy at it. */
    public static synchronized void start() throws Exception {
        if (proxy == null) {
            HttpsServer https = new WebApiStandIn().serve();
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) tunnel(proxy.accept(), https.getAddress().getPort());
            });
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    private HttpsServer serve() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(task -> daemon(task::run));
        server.createContext("/rest/2.0/ocr/v1/bankcard", exchange -> answer(exchange, bankCard(exchange)));
        server.createContext("/sns/oauth2/access_token", exchange -> answer(exchange, accessToken(exchange)));
        server.createContext("/sns/userinfo", exchange -> answer(exchange, userInfo(exchange)));
        server.start();
        return server;
    }

    /**
     * Any non-empty access_token passes here, where Baidu's service checks that the token is one
     * it issued. Any picture that decodes gets a result with an empty card number, type 0 and an
     * empty bank name, whatever the picture shows.
     */
    private String bankCard(HttpExchange exchange) throws IOException {
        if (query(exchange.getRequestURI().getRawQuery()).getOrDefault("access_token", "").isEmpty()) {
            return "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
        }
        String image = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("image");
        boolean picture = false;
        try {
            picture = image != null && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image))) != null;
        } catch (IllegalArgumentException | IOException notBase64) {
            // not a picture
        }
        if (!picture) {
            return "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
        }
        return "{\"log_id\":" + nextLogId() + ",\"result\":{\"bank_card_number\":\"\",\"valid_date\":\"\",\"bank_card_type\":0,\"bank_name\":\"\"}}";
    }

    /**
     * Unlike WeChat's endpoint, appid, secret and grant_type are not checked: any non-empty code
     * gets a token, and the same code always gives the same pair, e.g. code abc gives
     * ACCESS_TOKEN_abc and OPENID_abc.
     */
    private String accessToken(HttpExchange exchange) {
        String code = query(exchange.getRequestURI().getRawQuery()).getOrDefault("code", "");
        if (code.isEmpty()) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        String token = "ACCESS_TOKEN_" + code;
        String openid = "OPENID_" + code;
        issued.put(token, openid);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\"REFRESH_TOKEN_" + code
                + "\",\"openid\":\"" + openid + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private String userInfo(HttpExchange exchange) {
        String openid = issued.get(query(exchange.getRequestURI().getRawQuery()).getOrDefault("access_token", ""));
        if (openid == null) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        }
        return "{\"openid\":\"" + openid + "\",\"nickname\":\"user_" + openid + "\",\"sex\":0,"
                + "\"headimgurl\":\"https://api.weixin.qq.com/avatar/" + openid + ".png\"}";
    }

    private synchronized long nextLogId() {
        return ++logId;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads one CONNECT request; tunnels it to the HTTPS server if it names one of the two hosts. */
    private static void tunnel(Socket client, int httpsPort) {
        daemon(() -> {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            String[] request = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (request.length < 2 || !request[0].equals("CONNECT")
                    || !HOSTS.contains(request[1].toLowerCase())) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(server.getInputStream(), out, client));
            pipe(in, server.getOutputStream(), server);
        });
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAfter) throws IOException {
        try (Socket ignored = closeAfter) {
            from.transferTo(to);
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception closed) {
                // the connection or the stand-in ended
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
