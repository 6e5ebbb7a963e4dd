// Stand-in for the maker's configuration server (not to be had here): serves, on this machine, the settings
// it is given for a token, as `key=value` lines, at any path, for `?token=...`.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigServer {
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();
    public final HttpServer server;

    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String query = exchange.getRequestURI().getRawQuery();
            String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
            String body = settings.get(java.net.URLDecoder.decode(token, "UTF-8"));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }
}
