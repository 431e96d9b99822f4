/*
 * Finds the scroll view and the text field of EditTextDialog's content by id and assigns them to
 * the dialog. unbind clears both fields and the stored target, so a second call throws.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class EditTextDialog_ViewBinding implements Unbinder {
    private EditTextDialog target;

    public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
        this.target = target;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The text field is found by the platform id android.R.id.edit, not an app id.
        target.editText = Utils.findRequiredViewAsType(source, android.R.id.edit, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        EditTextDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.scrollView = null;
        target.editText = null;
    }
}
