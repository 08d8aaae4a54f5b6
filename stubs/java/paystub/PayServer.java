// Stand-in for the pay server WX_Pay posts to (billing can't be had here): a loopback HTTP handler, reached as the
// JVM's HTTP proxy, that answers every pre-order with an order without prepayId (unpaid).
package paystub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PayServer {
    private static HttpServer server;

    /** Starts the server once; returns its port on 127.0.0.1. */
    public static synchronized int start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                // a proxied request line holds the absolute URL; the context matches its path, so "/" takes all
                s.createContext("/", exchange -> {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = exchange.getRequestBody()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    JsonObject order = new JsonObject();
                    try {
                        JsonObject preOrder = new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
                        if (preOrder != null && preOrder.has("wxAppId")) {
                            order.add("appId", preOrder.get("wxAppId"));
                        }
                    } catch (RuntimeException e) {
                        // not JSON: answer the same unpaid order
                    }
                    order.addProperty("prepayId", "");
                    byte[] reply = order.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, reply.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(reply);
                    }
                });
                s.start();
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("pay stand-in could not start", e);
            }
        }
        return server.getAddress().getPort();
    }
}
