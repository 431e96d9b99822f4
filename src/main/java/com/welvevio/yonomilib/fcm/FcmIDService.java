/*
 * Subclasses the Firebase instance ID service without adding or overriding anything.
 */
package com.welvevio.yonomilib.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

@Deprecated
public class FcmIDService extends FirebaseInstanceIdService {
}
