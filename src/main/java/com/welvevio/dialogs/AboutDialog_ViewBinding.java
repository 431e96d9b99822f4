/*
 * Looks up four views of AboutDialog's layout by id in the source view and stores them in the
 * dialog's fields; unbind nulls the same four fields, so both methods must name the same set of
 * fields.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AboutDialog_ViewBinding implements Unbinder {
    private AboutDialog target;

    public AboutDialog_ViewBinding(AboutDialog target, View source) {
        this.target = target;
        // The quoted field name appears only in the error raised when the id is missing or the
        // view has the wrong type.
        target.txtLoggedIn = Utils.findRequiredViewAsType(source, R.id.logged_in, "field 'txtLoggedIn'", TextView.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'txtVersion'", TextView.class);
        target.viewWebsite = Utils.findRequiredView(source, R.id.website, "field 'viewWebsite'");
        target.viewTwitter = Utils.findRequiredView(source, R.id.twitter, "field 'viewTwitter'");
    }

    @Override
    public void unbind() {
        AboutDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is cleared first, so a second unbind call fails at the check above.
        this.target = null;
        target.txtLoggedIn = null;
        target.txtVersion = null;
        target.viewWebsite = null;
        target.viewTwitter = null;
    }
}
