package com.welvevio.callbacks;

/**
 * Visibility callbacks; nothing here enforces that shown and hidden alternate.
 */
public interface LifecycleListener {
    void onShown();

    void onHidden();
}
