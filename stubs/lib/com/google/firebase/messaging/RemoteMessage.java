// Stand-in for Firebase Messaging's message type (com.google.firebase:firebase-messaging), which
// the package registry does not serve. A message is the extras bundle the platform delivers;
// getData() gives its payload keys. Tests build one with the Builder.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /**
     * The payload: every string extra except the keys the transport adds for itself ("from",
     * "message_type", "collapse_key" and those starting with "google." or "gcm.").
     */
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isTransportKey(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    private static boolean isTransportKey(String key) {
        return key.equals("from") || key.equals("message_type") || key.equals("collapse_key")
                || key.startsWith("google.") || key.startsWith("gcm.");
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + bundle.getString("from") + ", data=" + getData() + "}";
    }

    /** Builds a message addressed to {@code to} with a data payload. */
    public static final class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            Bundle extras = new Bundle(bundle);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
            return new RemoteMessage(extras);
        }
    }
}
