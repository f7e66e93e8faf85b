/*
 * Stand-in for the web server at parser.example that answers the update check at every start
 * (RiftUtilities.checkForUpdates: line 1 of the version file is the newest version, line 2 the
 * download URL). A plain local HTTP server that answers every path with one version file, read
 * anew on each request, so editing the file needs no restart.
 * Start: java -cp target/classes com.elterel.rift.stubs.VersionServer [port [file]]
 * (defaults 8000 and stubs/newestversion.ver), then start the program with
 * -DversionUrl=http://localhost:8000/newestversion.ver
 */
package com.elterel.rift.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class VersionServer {

    private VersionServer() {
    }

    /**
     * Serves the file on localhost at the port (0 picks a free one) and returns the running server.
     */
    public static HttpServer start(int port, final File file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 1 ? args[1] : "stubs/newestversion.ver");
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000, file);
        System.out.println("Serving " + file + " at http://localhost:" + server.getAddress().getPort() + "/newestversion.ver");
    }
}
