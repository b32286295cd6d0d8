/*
 * Stand-in for the app's beacon-list server, which can't be had here. It answers GET
 * <base URL>getBeaconList with the JSON array of the registered panic buttons' addresses
 * (upper-case MACs) it was started with, on 127.0.0.1, at a port it is given or picks (0).
 * Any other path is answered 404.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BeaconListServer {
    private final HttpServer server;

    public BeaconListServer(int port, List<String> addresses) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getBeaconList", exchange -> {
            StringBuilder json = new StringBuilder("[");
            for (String address : addresses) {
                json.append(json.length() > 1 ? "," : "").append('"').append(address.toUpperCase()).append('"');
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL the app's start(baseUrl) takes; it ends with the separator. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }
}
