// Stand-in for the DSP ad network's servers (the SDK-mode config server and the API-mode ad
// server), run on this machine. It answers each ad type's request from the files of a folder that
// the run gives it: sdk/<adType>.json for GET /sspconfig/<adType>.txt, api/<adType>.json for the
// POST of API mode (its type read from media.adt), each a whole answer {"code", "message", "data"}
// in which {server} becomes this server's address. It serves media/<name> (images, videos, pages,
// apks) and records every request under /track/, the ads' tracking pings.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer implements AutoCloseable {
    private static final Map<String, String> API_TYPES = Map.of(
            "1", "Banner", "2", "Interstitial", "3", "Splash", "6", "RewardVideo", "7", "Feed");
    private static final Pattern ADT = Pattern.compile("\"adt\"\\s*:\\s*\"(\\d+)\"");

    private final HttpServer server;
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
        server.createContext("/105009", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            apiRequests.add(body);
            Matcher adt = ADT.matcher(body);
            String type = adt.find() ? API_TYPES.getOrDefault(adt.group(1), "Feed") : "Feed";
            answerFile(exchange, folder.resolve("api").resolve(type + ".json"));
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
    }

    /** host:port, the value for the sjm.dsp.config.host and sjm.dsp.api.host settings. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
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
    }
}
