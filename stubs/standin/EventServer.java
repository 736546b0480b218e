// Stand-in for the ad SDK's event server, run on this machine: it records the JSON body of each
// POST that it receives and answers {"code":200}.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public EventServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/event", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            AdServer.send(exchange, 200, "{\"code\":200}".getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.start();
    }

    /** The value for the sjm.event.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/event";
    }

    public List<String> received() {
        return received;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
