/*
 * Supplies a menu resource id as a primitive int, never null.
 */
package com.welvevio.fragmentless.contracts;

public interface MenuResProvider {

     int getMenuResId();
}
