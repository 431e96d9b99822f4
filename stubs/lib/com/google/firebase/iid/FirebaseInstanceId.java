// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which the package
// registry does not serve. There is no Firebase backend here: the instance id and its push token
// are made once per process from random bytes and handed out through a completed play-services
// Task, as the real client hands out its cached token.
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token;

    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        String id = randomText(random, 8);
        token = id + ":" + randomText(random, 105);
    }

    private static String randomText(SecureRandom random, int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
