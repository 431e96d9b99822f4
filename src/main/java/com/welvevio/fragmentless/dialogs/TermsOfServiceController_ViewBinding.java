/*
 * Connects the TermsOfServiceController fields to the views of its inflated layout and routes
 * clicks on the agree and back buttons to its handler methods. The constructor looks up each
 * required view by id and assigns it, and unbind later reverses every step. The two must be called
 * in that order, and unbind only once.
 */
package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class TermsOfServiceController_ViewBinding implements Unbinder {
    /**
     * This is null once unbind has run, and it doubles as the guard against a second unbind.
     */
    private TermsOfServiceController target;

    /**
     * Kept only so that unbind can detach the click listeners set here.
     */
    private View agreeButtonView;
    private View backButtonView;

    public TermsOfServiceController_ViewBinding(final TermsOfServiceController target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field and method in that error.
        View agreeButton = Utils.findRequiredView(source, R.id.button_agree, "field 'btnAgree' and method 'onBtnAgreeClicked'");
        target.btnAgree = Utils.castView(agreeButton, R.id.button_agree, "field 'btnAgree'", ImageButton.class);
        agreeButtonView = agreeButton;
        // The debouncing listener drops rapid repeat taps, so one tap on agree pops the dialog and
        // creates the account only once.
        agreeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBtnAgreeClicked();
            }
        });
        View backButton = Utils.findRequiredView(source, R.id.button_back, "field 'btnBack' and method 'onBtnBackClicked'");
        target.btnBack = Utils.castView(backButton, R.id.button_back, "field 'btnBack'", ImageButton.class);
        backButtonView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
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
    public final void unbind() {
        TermsOfServiceController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.btnAgree = null;
        target.btnBack = null;
        target.txtAgree = null;
        target.layoutError = null;
        target.layoutFooter = null;
        target.progressBar = null;
        target.webView = null;
        target.txtTos = null;

        // Clearing the listeners stops the anonymous classes, which capture the controller, from
        // holding it after unbind.
        agreeButtonView.setOnClickListener(null);
        agreeButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
