// Stand-in for the licence and app-info server that VerificationUtil talks to, run on this machine.
// get_app_info and get_version_update answer the data object of a JSON file that the run gives
// ({"info": {"param_extend_config": {...}}, "list": [...]}), increase_custom_statistics_data counts
// per id, and as a licence server it refuses every key (card_app/check and card_app/get_card_info
// answer code 0). The data of each answer is Base64, which ShuanQUtil.dataDecrypt undoes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LicenceServer implements AutoCloseable {
    private final HttpServer server;
    private final Path dataFile;
    private final Map<String, AtomicInteger> statistics = new ConcurrentHashMap<>();

    public LicenceServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/app/get_app_info", exchange -> answer(exchange, 1, "ok", data()));
        server.createContext("/api/app/get_version_update", exchange -> answer(exchange, 1, "ok", data()));
        server.createContext("/api/app/increase_custom_statistics_data", exchange -> {
            String id = form(exchange).get("id");
            statistics.computeIfAbsent(String.valueOf(id), key -> new AtomicInteger()).incrementAndGet();
            answer(exchange, 1, "ok", "{}");
        });
        server.createContext("/api/card_app/", exchange -> {
            form(exchange);
            answer(exchange, 0, "card refused", "{}");
        });
        server.start();
    }

    /** host:port, the value for the verification.host setting. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public int statistics(String id) {
        AtomicInteger count = statistics.get(id);
        return count == null ? 0 : count.get();
    }

    private String data() throws IOException {
        return Files.readString(dataFile);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int code, String message, String data) throws IOException {
        String encoded = Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
        String body = "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":\"" + encoded
                + "\",\"signature\":\"\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}";
        AdServer.send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
