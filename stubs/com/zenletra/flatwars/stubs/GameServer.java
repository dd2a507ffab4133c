// Stand-in for the game's server (a game's server is not rebuilt): answers /FlatWars/main.php on 127.0.0.1
// with a plain reply, and prints and keeps each query it gets.
package com.zenletra.flatwars.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    public final List<String> queries = new CopyOnWriteArrayList<>();
    /** A slow server: each reply waits this long. */
    public volatile int delayMillis;
    private final HttpServer server;

    /** Starts on the given port; 0 takes any free one. */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/FlatWars/main.php", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            System.out.println("GameServer: " + query);
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
    }

    /** The launcher's baseURL for this server. */
    public String baseURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/FlatWars/main.php?";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("GameServer: -DbaseURL=" + new GameServer(Integer.parseInt(args[0])).baseURL());
    }
}
