/*
 * Assigns HowToDialog's seven view fields by looking each one up by id in the source view. The
 * type is checked for all of them except the plain View that gets faded out. unbind nulls all
 * seven fields and the stored target. A missing id or a view of the wrong type fails here in the
 * constructor, naming the quoted field.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;

public class HowToDialog_ViewBinding implements Unbinder {
    private HowToDialog target;

    public HowToDialog_ViewBinding(HowToDialog target, View source) {
        this.target = target;
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.instructionsText = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructionsText'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        // skip_layout must be a RelativeLayout to match the field's declared type; any other
        // container class fails the type check.
        target.doneSkipBtn = Utils.findRequiredViewAsType(source, R.id.skip_layout, "field 'doneSkipBtn'", RelativeLayout.class);
        target.doneSkipText = Utils.findRequiredViewAsType(source, R.id.skip_txt, "field 'doneSkipText'", TextView.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'circleIndicator'", CirclePageIndicator.class);
        target.dialog = Utils.findRequiredView(source, R.id.dialog, "field 'dialog'");
    }

    @Override
    public void unbind() {
        HowToDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeat call hits the exception above.
        this.target = null;
        target.pager = null;
        target.instructionsText = null;
        target.titleText = null;
        target.doneSkipBtn = null;
        target.doneSkipText = null;
        target.circleIndicator = null;
        target.dialog = null;
    }
}
