/*
 * Supplies a title as a boxed Integer, so the value may be null.
 */
package com.welvevio.fragmentless.contracts;

public interface TitleProvider {

     Integer getTitle();
}
