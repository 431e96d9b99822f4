// Stand-in for Firebase Instance ID's result type (com.google.firebase:firebase-iid), which the
// package registry does not serve. It carries the push token that FirebaseInstanceId made.
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
