// Stand-in for the DSP ad network's servers (the SDK-mode config server and the API-mode ad
// server), run on this machine. It answers each ad type's request from the files of a folder that
// the run gives it: sdk/<adType>.json for GET /sspconfig/<adType>.txt, api/<adType>.json for the
// POST of API mode (its type read from media.adt), each a whole answer {"code", "message", "data"}
// in which {server} becomes this server's address. It serves media/<name> (images, videos, pages,
// apks) and records every request under /track/, the ads' tracking pings. API mode is served over
// HTTPS on a port of its own, with a certificate for 127.0.0.1 that keytool makes once a process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class AdServer implements AutoCloseable {
    private static final Map<String, String> API_TYPES = Map.of(
            "1", "Banner", "2", "Interstitial", "3", "Splash", "6", "RewardVideo", "7", "Feed");
    private static final Pattern ADT = Pattern.compile("\"adt\"\\s*:\\s*\"(\\d+)\"");

    private static final char[] PASSWORD = "standin".toCharArray();
    private static File keyStoreFile;

    private final HttpServer server;
    private final HttpsServer apiServer;
    private final SSLContext tls;
    private final Path folder;
    private final List<String> pings = new CopyOnWriteArrayList<>();
    private final List<String> apiRequests = new CopyOnWriteArrayList<>();

    public AdServer(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sspconfig/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/sspconfig/".length()).replace(".txt", "");
            answerFile(exchange, folder.resolve("sdk").resolve(name + ".json"));
        });
        server.createContext("/media/", exchange -> {
            Path file = folder.resolve("media").resolve(exchange.getRequestURI().getPath().substring("/media/".length()));
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            String name = file.getFileName().toString();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".html") ? "text/html" : "application/octet-stream";
            send(exchange, 200, Files.readAllBytes(file), type);
        });
        server.createContext("/track/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            pings.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
        });
        server.start();
        tls = tls();
        apiServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apiServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        apiServer.createContext("/105009", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            apiRequests.add(body);
            Matcher adt = ADT.matcher(body);
            String type = adt.find() ? API_TYPES.getOrDefault(adt.group(1), "Feed") : "Feed";
            answerFile(exchange, folder.resolve("api").resolve(type + ".json"));
        });
        apiServer.start();
    }

    /** host:port, the value for the sjm.dsp.config.host setting. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** host:port of the HTTPS server of API mode, the value for the sjm.dsp.api.host setting. */
    public String apiHost() {
        return "127.0.0.1:" + apiServer.getAddress().getPort();
    }

    /** Sockets that trust this server's certificate, for the run's HTTPS clients. */
    public SSLSocketFactory socketFactory() {
        return tls.getSocketFactory();
    }

    /** A TLS context that holds the certificate for 127.0.0.1 as its key and as its one trusted one. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (keyStoreFile == null) {
                File file = File.createTempFile("standin", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", file.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
                String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
                keyStoreFile = file;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStoreFile.toPath())) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The tracking requests received, each as "METHOD /track/...?query". */
    public List<String> pings() {
        return pings;
    }

    /** The JSON bodies of the API-mode ad requests received. */
    public List<String> apiRequests() {
        return apiRequests;
    }

    private void answerFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String text = Files.readString(file).replace("{server}", "http://" + host());
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Answers with body, of the given content type; an empty body is sent as none. */
    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        apiServer.stop(0);
    }
}
