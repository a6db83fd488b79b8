/*
 * Stand-in for the kiosk door gateway (a device on the network that com.midenix.core.KLWCommunicater talks to;
 * MainActivity.openDoor reaches it at the DOOR_SERVER answer's wanip, port 4001). It listens on
 * 127.0.0.1:PORT and speaks the gateway's 8-byte frames: 7 bytes plus the checksum
 * (8*b0+7*b1+6*b2+5*b3+4*b4+3*b5+2*b6) mod 256; frames with a wrong checksum are dropped.
 *   3D 01 x y 00 02 z        version query   -> 3E 01 x y VV 02 z (VV: the version written in hex, 2.7 -> 0x27)
 *   F3 83 n k1 k2 k3 k4      password group n (key chars - 0x30, padded 0xFF); the group holding 0xFF ends the
 *                            password -> F3 82 00 00 00 00 00 when it is the configured key (logged in),
 *                            F3 82 01 01 01 01 01 when not
 *   F3 FF FF FF FF FF FF     heartbeat       -> the same frame
 *   F3 9A a b c 00 00        open lock a-b-c -> the same frame once the lock is opened; no answer when the
 *                            connection has not logged in or the gateway has no such lock
 * Anything else gets no answer. Each connection logs in on its own. The key, the version and the locks come
 * from the class path resource /stubs/gateway.json (stubs/data/gateway.json); each opening is recorded.
 */
package stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DoorGateway {

    private final ServerSocket server;
    /** the password as the client sends it: each key char - 0x30 */
    private final byte[] key;
    private final int version;
    /** "a-b-c" -> lock name */
    private final Map<String, String> locks = new LinkedHashMap<>();
    /** "a-b-c" of each opening, in order */
    private final List<String> opened = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    private DoorGateway(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = DoorGateway.class.getResourceAsStream("/stubs/gateway.json")) {
            if (in == null) {
                throw new IOException("class path resource /stubs/gateway.json not found");
            }
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        byte[] chars = seed.get("key").getAsString().getBytes(StandardCharsets.US_ASCII);
        key = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            key[i] = (byte) (chars[i] - 0x30);
        }
        version = Integer.parseInt(seed.get("version").getAsString().replace(".", ""), 16);
        for (JsonElement e : seed.getAsJsonArray("locks")) {
            JsonObject lock = e.getAsJsonObject();
            JsonArray a = lock.getAsJsonArray("address");
            locks.put(a.get(0).getAsInt() + "-" + a.get(1).getAsInt() + "-" + a.get(2).getAsInt(),
                    lock.get("name").getAsString());
        }
        server = new ServerSocket();
        try {
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        } catch (BindException e) {
            server.close();
            throw new IllegalStateException("door gateway stand-in: 127.0.0.1:" + port
                    + " is taken (MainActivity connects to port 4001); free that port first", e);
        }
        Thread accept = new Thread(this::acceptLoop, "door-gateway");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the gateway on 127.0.0.1:port; fails with IllegalStateException when the port is taken. */
    public static DoorGateway start(int port) {
        try {
            return new DoorGateway(port);
        } catch (IOException e) {
            throw new IllegalStateException("door gateway stand-in could not start on port " + port, e);
        }
    }

    /** Stops listening and drops every connection (the gateway is off). */
    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /** The locks opened so far, each as "a-b-c", in order. */
    public synchronized List<String> opened() {
        return new ArrayList<>(opened);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                synchronized (this) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "door-gateway-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void serve(Socket s) {
        boolean loggedIn = false;
        ByteArrayOutputStream password = new ByteArrayOutputStream();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] f = new byte[8];
            while (true) {
                in.readFully(f);
                int[] p = new int[8];
                for (int i = 0; i < 8; i++) {
                    p[i] = f[i] & 0xFF;
                }
                if (checksum(p) != p[7]) {
                    continue;
                }
                if (p[0] == 0x3D && p[1] == 0x01 && p[5] == 0x02) {
                    send(out, 0x3E, 0x01, p[2], p[3], version, 0x02, p[6]);
                } else if (p[0] == 0xF3 && p[1] == 0x83) {
                    boolean last = false;
                    for (int i = 3; i < 7; i++) {
                        if (p[i] == 0xFF) {
                            last = true;
                            break;
                        }
                        password.write(p[i]);
                    }
                    if (last) {
                        loggedIn = Arrays.equals(password.toByteArray(), key);
                        password.reset();
                        int r = loggedIn ? 0 : 1;
                        send(out, 0xF3, 0x82, r, r, r, r, r);
                    }
                } else if (p[0] == 0xF3 && p[1] == 0xFF && p[2] == 0xFF && p[3] == 0xFF && p[4] == 0xFF
                        && p[5] == 0xFF && p[6] == 0xFF) {
                    out.write(f);
                    out.flush();
                } else if (p[0] == 0xF3 && p[1] == 0x9A && p[5] == 0 && p[6] == 0 && loggedIn) {
                    String lock = p[2] + "-" + p[3] + "-" + p[4];
                    if (locks.containsKey(lock)) {
                        synchronized (this) {
                            opened.add(lock);
                        }
                        out.write(f);
                        out.flush();
                    }
                }
            }
        } catch (EOFException e) {
            // the client hung up
        } catch (IOException e) {
            // connection dropped
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                clients.remove(s);
            }
        }
    }

    private static void send(OutputStream out, int... b) throws IOException {
        int[] p = Arrays.copyOf(b, 8);
        p[7] = checksum(p);
        byte[] f = new byte[8];
        for (int i = 0; i < 8; i++) {
            f[i] = (byte) p[i];
        }
        out.write(f);
        out.flush();
    }

    private static int checksum(int[] p) {
        return (8 * p[0] + 7 * p[1] + 6 * p[2] + 5 * p[3] + 4 * p[4] + 3 * p[5] + 2 * p[6]) % 256;
    }
}
