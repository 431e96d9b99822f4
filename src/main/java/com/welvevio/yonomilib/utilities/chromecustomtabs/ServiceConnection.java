/*
 * Forwards Custom Tabs service connect and disconnect events to a ServiceConnectionCallback. It
 * holds that callback through a weak reference, so the connection does not keep the callback
 * alive. Events that arrive after the callback has been garbage collected are dropped silently.
 */
package com.welvevio.yonomilib.utilities.chromecustomtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * May become empty at any time, so every use reads it into a local variable and null-checks
     * it.
     */
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName,
                                             CustomTabsClient customTabsClient) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        // The connected client is passed on; the component name is not used.
        if (connectionCallback != null) connectionCallback.onServiceConnected(customTabsClient);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) connectionCallback.onServiceDisconnected();
    }
}
