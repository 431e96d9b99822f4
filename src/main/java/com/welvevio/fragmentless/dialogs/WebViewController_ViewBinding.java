/*
 * Connects a WebViewController to its layout. The constructor fills the required button, text,
 * layout, progress and WebView fields, and wires the agree and back buttons to onBtnAgreeClicked
 * and onBtnBackClicked. It keeps both buttons so unbind can remove their click listeners after
 * nulling every field.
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

public class WebViewController_ViewBinding implements Unbinder {
  private WebViewController target;

  private View agreeView;

  private View backView;

  public WebViewController_ViewBinding(final WebViewController target, View view) {
    this.target = target;

    // One lookup feeds both the btnAgree field and its click handler, and the description names
    // both for the failure message.
    View view1 = Utils.findRequiredView(view, R.id.button_agree, "field 'btnAgree' and method 'onBtnAgreeClicked'");
    target.btnAgree = Utils.castView(view1, R.id.button_agree, "field 'btnAgree'", ImageButton.class);
    agreeView = view1;
    // DebouncingOnClickListener ignores a burst of rapid repeat taps, so a double tap does not pop
    // the router twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAgreeClicked();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.button_back, "field 'btnBack' and method 'onBtnBackClicked'");
    target.btnBack = Utils.castView(view2, R.id.button_back, "field 'btnBack'", ImageButton.class);
    backView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClicked();
      }
    });
    // Each lookup below is required, so a missing id throws and the screen fails during binding.
    target.txtAgree = Utils.findRequiredViewAsType(view, R.id.text_agree, "field 'txtAgree'", TextView.class);
    target.layoutError = Utils.findRequiredViewAsType(view, R.id.error, "field 'layoutError'", LinearLayout.class);
    // The footer comes from its own id, not the error layout's id.
    target.layoutFooter = Utils.findRequiredViewAsType(view, R.id.footer, "field 'layoutFooter'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
    // txtTos is looked up by its own id, separate from txtAgree.
    target.txtTos = Utils.findRequiredViewAsType(view, R.id.txtTos, "field 'txtTos'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewController target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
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

    // Removing the listeners drops the anonymous handlers that hold the target, so the views no
    // longer refer back to the controller.
    agreeView.setOnClickListener(null);
    agreeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
