/*
 * Plain message dialog whose OK button passes a preset EmptyBody to the option listener and whose
 * cancel button notifies the dialog callback. The body's type and value are set by chaining
 * withType and withValue after construction.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;

import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.yonomilib.dal.models.EmptyBody;

public class MessageDialogController extends BaseDialogController<EmptyBody> {

    private EmptyBody body = new EmptyBody();

    public MessageDialogController(String title, String message, String okButtonText) {
        super(title, message, okButtonText);
    }

    public MessageDialogController(String title, String message, String okButtonText, String customTag) {
        super(title, message, okButtonText, customTag);
    }

    public MessageDialogController(Bundle args) {
        super(args);
    }

    /**
     * Both setters return this so they can be chained in one expression.
     */
    public MessageDialogController withType(String type) {
        body.setType(type);
        return this;
    }

    public MessageDialogController withValue(String value) {
        body.setValue(value);
        return this;
    }

    @Override
    protected void onCancelClicked() {
        super.onCancelClicked();
        // The callback is optional; without it, cancel only does the base handling.
        if(getDialogCallback()!= null){
            getDialogCallback().onDialogCancelled();
        }
    }

    @Override
    protected void onOkClicked() {
        super.onOkClicked();
        // The body is sent as set at construction time; nothing is read from the screen.
        if(getDialogOptionListener()!= null) {
            getDialogOptionListener().onResult(body);
        }
    }
}
