// Stand-in for the SDK's server (a sign-in service that can't be had here): a small HTTP server on
// loopback answering GET sns/jodoLogin from the request's values.
package com.s1.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    /** Starts on 127.0.0.1 at the port (0: a free one); the address to give SdkConfig is url(). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sns/jodoLogin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = new HashMap<String, String>();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String uid = q.getOrDefault("uid", ""), token = q.getOrDefault("token", "");
                int code = HttpURLConnection.HTTP_BAD_REQUEST;
                String body = "{\"error\":\"uid and token are needed\"}";
                if (!uid.isEmpty() && !token.isEmpty()) {
                    code = HttpURLConnection.HTTP_OK;
                    String game = q.getOrDefault("jodo_game_id", "");
                    body = new JSONObject(Map.of("game_id", game,
                            "open_id", id(game + "/" + q.getOrDefault("jodo_channel_id", "") + "/" + uid),
                            "session_id", id(uid + "/" + token))).toString();
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static String id(String from) {
        return UUID.nameUUIDFromBytes(from.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
