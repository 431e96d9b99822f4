/*
 * Callback that receives one result of type T.
 */
package com.welvevio.fragmentless.contracts;

public interface ToolbarResultListener<T> {

     void onResult(T type);
}
