package app.browser2;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** A small HTTP server on 127.0.0.1 that answers every path with the same body. */
final class FileServer {
    static HttpServer serve(byte[] body) throws IOException {
        return serve(body, new CountDownLatch(0));
    }

    /** The first request counts the gate down once, then its answer waits until the gate opens; later ones don't wait. */
    static HttpServer serve(byte[] body, CountDownLatch firstAnswerGate) throws IOException {
        AtomicInteger answered = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                if (answered.getAndIncrement() == 0) {
                    firstAnswerGate.countDown();
                    firstAnswerGate.await();
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        return server;
    }
}
