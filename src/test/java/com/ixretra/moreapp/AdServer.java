package com.ixretra.moreapp;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad server on 127.0.0.1: each path answers its bodies in turn (the last one repeats) and
 * every request is kept as "METHOD host/path?query". On port 0 it is the http proxy of
 * HttpURLConnection until closed; on port 80 the hosts file sends promo.example and ads.example to it.
 */
class AdServer implements AutoCloseable {
    /**
     * The handler adds entries on server threads while the test reads them, hence a copy-on-write
     * list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Queue<byte[]>> answers = new ConcurrentHashMap<>();
    private final HttpServer http;

    AdServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            // The Host header is included so proxied requests show their target, as in "GET
            // promo.example/icon.png".
            requests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI().getPath() + (q == null ? "" : "?" + q));
            Queue<byte[]> bodies = answers.get(ex.getRequestURI().getPath());
            // With answers "error", "success", the first request gets error and every later one
            // gets success. A path with no answers gives 404.
            byte[] body = bodies == null ? null : bodies.size() > 1 ? bodies.poll() : bodies.peek();
            // A length of -1 sends no body.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        http.start();
        // Port 0 takes a free port, read back from the bound address for the proxy setting.
        if (port == 0) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        }
    }

    AdServer answer(String path, String... bodies) {
        for (String b : bodies) answer(path, b.getBytes());
        return this;
    }

    AdServer answer(String path, byte[] body) {
        answers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(body);
        return this;
    }

    /** Serves a w x h PNG at path. */
    AdServer png(String path, int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return answer(path, out.toByteArray());
    }

    @Override
    public void close() {
        // Clearing the proxy keeps later HTTP calls from going to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
    }
}
