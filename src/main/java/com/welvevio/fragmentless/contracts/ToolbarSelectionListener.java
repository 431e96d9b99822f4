/*
 * Callback that receives the selected item of type T.
 */
package com.welvevio.fragmentless.contracts;

public interface ToolbarSelectionListener<T> {

     void onSelected(T type);
}
