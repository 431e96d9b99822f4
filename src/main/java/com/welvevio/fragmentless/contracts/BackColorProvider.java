/*
 * Supplies a background colour as a boxed Integer, so the value may be null.
 */
package com.welvevio.fragmentless.contracts;

public interface BackColorProvider {

     Integer getBackColor();
}
