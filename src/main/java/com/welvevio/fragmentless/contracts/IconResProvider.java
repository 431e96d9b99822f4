/*
 * Supplies an icon resource id as a primitive int, never null.
 */
package com.welvevio.fragmentless.contracts;

public interface IconResProvider {

     int getIconResId();
}
