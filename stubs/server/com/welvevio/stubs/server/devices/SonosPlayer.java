/*
 * Stand-in for devices on the home network (not rebuilt here). A Sonos player on 127.0.0.1: GET
 * info on its HTTP port (a player uses 1400) names its websocket, and the websocket takes control
 * commands, each a JSON array [header, body]. Every command is recorded and answered as a player
 * does: [{"namespace", "command", "success": true, "type": "none"}, {}].
 */
package com.welvevio.stubs.server.devices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class SonosPlayer extends HttpDevice {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket websocket;
    private final List<Received> commands = new ArrayList<>();

    public SonosPlayer(int port) throws IOException {
        super(port);
        websocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptConnections, "sonos-websocket");
        thread.setDaemon(true);
        thread.start();
    }

    /** The commands received on the websocket, in order (method "WEBSOCKET"). */
    public synchronized List<Received> commands() {
        return new ArrayList<>(commands);
    }

    @Override
    protected Answer answer(Received request) {
        if (request.method.equals("GET") && request.path.equals("info")) {
            return new Answer(200, "application/json", JSON.createObjectNode()
                    .put("websocketUrl", "ws://127.0.0.1:" + websocket.getLocalPort() + "/websocket/api").toString());
        }
        return new Answer(404, "text/plain", "Not found");
    }

    @Override
    public void close() {
        super.close();
        try {
            websocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void acceptConnections() {
        while (!websocket.isClosed()) {
            try {
                Socket connection = websocket.accept();
                Thread thread = new Thread(() -> serve(connection), "sonos-websocket-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket socket = connection) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                int first = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = first & 0x0f;
                if (opcode == 8) {
                    frame(out, 8, payload);
                    return;
                }
                if (opcode == 1) {
                    synchronized (this) {
                        commands.add(new Received("WEBSOCKET", "websocket/api",
                                Collections.<String, List<String>>emptyMap(), payload));
                    }
                    frame(out, 1, reply(new String(payload, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            // the controller went away
        }
    }

    private static String reply(String command) {
        ArrayNode answer = JSON.createArrayNode();
        JsonNode header;
        try {
            header = JSON.readTree(command).path(0);
        } catch (IOException e) {
            answer.addObject().put("success", false).put("type", "globalError").put("errorCode", "ERROR_INVALID_SYNTAX");
            answer.addObject();
            return answer.toString();
        }
        answer.addObject().put("namespace", header.path("namespace").asText()).put("command", header.path("command").asText())
                .put("success", true).put("type", "none");
        answer.addObject();
        return answer.toString();
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static String accept(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
