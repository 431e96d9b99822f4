/*
 * Fills TermsOfServiceDialog's view fields from the inflated layout, wires the agree and back
 * buttons to the dialog's click handlers, and undoes all of it on unbind. Every lookup is
 * required, so a layout missing any of the ten ids, or holding a view of the wrong type there,
 * throws while binding.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class TermsOfServiceDialog_ViewBinding implements Unbinder
{
    private TermsOfServiceDialog target;

    /**
     * The button views are kept here as well as in the dialog's fields, so unbind can still remove
     * their listeners after those fields are nulled.
     */
    private View btnAgreeView;

    private View btnBackView;

    public TermsOfServiceDialog_ViewBinding(final TermsOfServiceDialog target, View source)
    {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
        // The view is looked up once and used both for the field, cast to ImageButton, and for the
        // click listener.
        view = Utils.findRequiredView(source, R.id.button_agree, "field 'btnAgree' and method 'onBtnAgreeClicked'");
        target.btnAgree = Utils.castView(view, R.id.button_agree, "field 'btnAgree'", ImageButton.class);
        btnAgreeView = view;
        // Debounced: a rapid second tap is ignored, so a double tap does not deliver onAccept
        // twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnAgreeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_back, "field 'btnBack' and method 'onBtnBackClicked'");
        target.btnBack = Utils.castView(view, R.id.button_back, "field 'btnBack'", ImageButton.class);
        btnBackView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnBackClicked();
            }
        });
        target.txtAgree = Utils.findRequiredViewAsType(source, R.id.text_agree, "field 'txtAgree'", TextView.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.error, "field 'layoutError'", LinearLayout.class);
        target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'layoutFooter'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.txtTos = Utils.findRequiredViewAsType(source, R.id.txtTos, "field 'txtTos'", TextView.class);
    }

    @Override
    public void unbind()
    {
        TermsOfServiceDialog target = this.target;
        // A second unbind throws; the first drops the dialog reference before clearing its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the dialog's hold on the views while the dialog object
        // itself lives on.
        target.toolbar = null;
        target.txtTitle = null;
        target.btnAgree = null;
        target.btnBack = null;
        target.txtAgree = null;
        target.layoutError = null;
        target.layoutFooter = null;
        target.progressBar = null;
        target.webView = null;
        target.txtTos = null;

        // Listeners are removed after the fields are cleared, through the view references stored
        // in this binding.
        btnAgreeView.setOnClickListener(null);
        btnAgreeView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
