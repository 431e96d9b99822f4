/*
 * Binds ParamStringPickerController's editText field to the R.id.editText view of an inflated
 * layout, and nulls it on unbind. findRequiredViewAsType throws if the view is missing or is not
 * an EditText, and a second unbind throws IllegalStateException.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ParamStringPickerController_ViewBinding implements Unbinder {
    private ParamStringPickerController target;

    public ParamStringPickerController_ViewBinding(ParamStringPickerController target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        ParamStringPickerController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }
}
