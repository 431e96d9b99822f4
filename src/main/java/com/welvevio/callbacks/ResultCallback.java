/*
 * Generic single-method callback that delivers one result value.
 */
package com.welvevio.callbacks;

public interface ResultCallback<T> {
    void onResult(T result);
}
