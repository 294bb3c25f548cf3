/* Stand-in for the game's own server (not rebuilt): a small local HTTP server with the two calls the SDK
 * makes. GET /api/ip answers the caller's address and region; POST /api/checkPay answers unpaid unless
 * markPaid was called for the order. Point the config's gameUrl at host(). */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds to the loopback address on a port the system picks, so host() gives the real port only
 * after construction. Paid orders are kept in memory per instance. The country comes from the
 * constructor flag, not from the caller's address. A request that fails to parse surfaces as an
 * IOException from the handler.
 */
public class GameServer {
    private final HttpServer server;
    private final boolean european;
    private final Map<String, Double> paidOrders = new ConcurrentHashMap<>();

    public GameServer(boolean european) throws IOException {
        this.european = european;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/ip", this::ip);
        server.createContext("/api/checkPay", this::checkPay);
        server.start();
    }

    /** host:port, as the config's gameUrl takes it. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void markPaid(String orderId, double amount) {
        paidOrders.put(orderId, amount);
    }

    public void stop() {
        server.stop(0);
    }

    private void ip(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject()
                    .put("ip", exchange.getRemoteAddress().getAddress().getHostAddress())
                    .put("country", european ? "DE" : "US")
                    .put("isEuropean", european);
            reply(exchange, new JSONObject().put("state", state(0, "ok")).put("data", data));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void checkPay(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(body);
            JSONObject orderData = request.optJSONObject("orderData");
            String rawOrder = orderData == null ? null : orderData.optString("rawOrder", null);
            String orderId = rawOrder == null ? "" : new JSONObject(rawOrder).optString("orderId");
            JSONObject answer = new JSONObject();
            if (orderId.isEmpty()) {
                answer.put("state", state(1001, "no order"));
            } else if (!paidOrders.containsKey(orderId)) {
                answer.put("state", state(1002, "order not paid"));
            } else {
                answer.put("state", state(0, "ok")).put("data", new JSONObject()
                        .put("orderId", orderId)
                        .put("productId", request.optString("productId"))
                        .put("amount", paidOrders.get(orderId)));
            }
            reply(exchange, answer);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static JSONObject state(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
