package com.welvevio.callbacks;

/**
 * Callbacks from an auth page to the discovery pager that hosts it.
 */
public interface LifecycleListener {
    void onBackRequested();

    void onDeviceAuthorized();
}
