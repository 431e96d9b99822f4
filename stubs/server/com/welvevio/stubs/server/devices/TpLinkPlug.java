/*
 * Stand-in for devices on the home network (not rebuilt here). A TP-Link smart plug's UDP side on
 * 127.0.0.1: it takes the plug's autokey-XOR-encrypted JSON commands, records them decrypted,
 * and answers encrypted as a plug does: system.get_sysinfo gives its sysinfo,
 * system.set_relay_state switches the relay, anything else gets err_code -1.
 */
package com.welvevio.stubs.server.devices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public final class TpLinkPlug extends UdpDevice {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final String alias;
    private final String mac;
    private int relayState;

    /** Listens on 127.0.0.1 at the port (0: any free port; a plug uses 9999). */
    public TpLinkPlug(int port, String alias, String mac) throws IOException {
        super(port, "tplink-plug");
        this.alias = alias;
        this.mac = mac;
    }

    public synchronized int relayState() {
        return relayState;
    }

    /** The plug's encryption: each byte XOR the previous encrypted byte, starting with 171. */
    public static byte[] encrypt(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int key = 171;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (key ^ bytes[i]);
            key = bytes[i];
        }
        return bytes;
    }

    public static String decrypt(byte[] bytes) {
        byte[] plain = new byte[bytes.length];
        int key = 171;
        for (int i = 0; i < bytes.length; i++) {
            plain[i] = (byte) (key ^ bytes[i]);
            key = bytes[i];
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** A command is read decrypted, so it is recorded that way. */
    @Override
    protected byte[] read(byte[] datagram) {
        return decrypt(datagram).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected List<byte[]> answers(byte[] command) {
        return Collections.singletonList(encrypt(answer(new String(command, StandardCharsets.UTF_8)).toString()));
    }

    private JsonNode answer(String command) {
        ObjectNode answer = JSON.createObjectNode();
        JsonNode system;
        try {
            system = JSON.readTree(command).path("system");
        } catch (IOException e) {
            return answer.put("err_code", -1).put("err_msg", "invalid json");
        }
        if (system.has("get_sysinfo")) {
            answer.putObject("system").putObject("get_sysinfo").put("err_code", 0).put("alias", alias)
                    .put("mac", mac).put("model", "HS100(US)").put("type", "IOT.SMARTPLUGSWITCH")
                    .put("relay_state", relayState);
        } else if (system.has("set_relay_state")) {
            relayState = system.path("set_relay_state").path("state").asInt();
            answer.putObject("system").putObject("set_relay_state").put("err_code", 0);
        } else {
            answer.put("err_code", -1).put("err_msg", "module not support");
        }
        return answer;
    }
}
