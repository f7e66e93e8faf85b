/*
 * Stand-in for the Raid Rifts upload server (www.raidrifts.com, port 473), a game site's server
 * that is not rebuilt. It speaks the text protocol RaidRiftsUtility.uploadEncounters writes: it
 * sends CONNECTED, reads "AUTH , user , sha1hex", answers AUTHENTICATED for its one account and
 * INVALID (which the client reports as an invalid user name and password) for anything else, then
 * reads the meta block, "START , size" and the size bytes of the gzip file. It stores the file as
 * <time>.rr and the meta block (version and encounter list) as <time>.meta in its folder.
 * Settings: a properties file (default stubs/raidrifts.properties) with user, password, port, folder.
 * Start: java -cp target/classes com.elterel.rift.stubs.RaidRiftsServer [properties file], then
 * start the program with -DrrHost=localhost -DrrPort=<port>
 */
package com.elterel.rift.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;

public final class RaidRiftsServer {

    private final String user;
    private final String passwordHash;
    private final File folder;

    public RaidRiftsServer(String user, String password, File folder) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        this.user = user;
        this.passwordHash = sb.toString();
        this.folder = folder;
    }

    /**
     * Handles one upload connection and closes it.
     */
    public void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF8");
            out.println("CONNECTED");
            if (!readLine(in).equals("AUTH , " + user + " , " + passwordHash)) {
                out.println("INVALID");
                return;
            }
            out.println("AUTHENTICATED");
            StringBuilder meta = new StringBuilder();
            String line;
            while (!(line = readLine(in)).startsWith("START , ")) {
                meta.append(line).append('\n');
            }
            byte[] data = new byte[Integer.parseInt(line.substring(8).trim())];
            new DataInputStream(in).readFully(data);
            String name = Long.toString(System.currentTimeMillis());
            Files.write(new File(folder, name + ".rr").toPath(), data);
            Files.write(new File(folder, name + ".meta").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // Reads one line byte by byte, so that the file bytes after "START , size" stay in the stream.
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF8");
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/raidrifts.properties")) {
            settings.load(in);
        }
        File folder = new File(settings.getProperty("folder"));
        folder.mkdirs();
        RaidRiftsServer server = new RaidRiftsServer(settings.getProperty("user"), settings.getProperty("password"), folder);
        try (ServerSocket serverSocket = new ServerSocket(Integer.parseInt(settings.getProperty("port")), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Raid Rifts stand-in on localhost:" + serverSocket.getLocalPort() + ", storing uploads in " + folder);
            while (true) {
                try {
                    server.serve(serverSocket.accept());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
