package com.welvevio.fragmentless.contracts;

/**
 * Implemented by a dialog's target controller, which MessageDialogController tells when Cancel is clicked.
 */
public interface ToolbarRefreshable {

     void onDialogCancelled();

}
