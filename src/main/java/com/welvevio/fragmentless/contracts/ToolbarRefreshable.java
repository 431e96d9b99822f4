package com.welvevio.fragmentless.contracts;

/**
 * Implemented by anything that can rebuild its toolbar on request.
 */
public interface ToolbarRefreshable {

     void refreshToolbar();

}
