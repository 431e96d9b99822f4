/*
 * Declares how an auth component receives its result listener.
 */
package com.welvevio.callbacks;

import com.welvevio.ui.auth.AuthResultListener;

public interface AuthListener {
    void setAuthResultListener(AuthResultListener listener);
}
