/*
 * Shows the terms-of-service page in a WebView inside a Conductor controller, optionally with an
 * agree footer that finishes account creation. The arguments bundle carries the pending user and
 * the flag that chooses the footer. initViews sets the starting visibilities and starts the load,
 * and the WebViewClient then switches between the loading, page and error states. Main-frame load
 * errors reload the page twice before the error layout, with its browser link, is shown. Agreeing
 * pops this controller and hands the pending user to the target controller.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.startup.CreateAccountController;
import com.welvevio.util.LinkUtil;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.utilities.BundleBuilder;

public class TermsOfServiceController extends BaseController {
    @BindView(R.id.button_agree)
    ImageButton btnAgree;
    @BindView(R.id.button_back)
    ImageButton btnBack;
    @BindView(R.id.error)
    LinearLayout layoutError;
    @BindView(R.id.footer)
    LinearLayout layoutFooter;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.text_agree)
    TextView txtAgree;
    @BindView(R.id.txtTos)
    TextView txtTos;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Counts main-frame load errors: values 0 and 1 trigger a reload, 2 shows the error layout,
     * and anything above 2 stops onPageFinished from restoring the page.
     */
    int retryCount = 0;

    private CreateUser pendingUser;
    boolean showAgreeButton;

    /**
     * Both keys must match the ones the other constructor writes; a bundle without them yields a
     * null user and a false flag, so the footer is hidden.
     */
    public TermsOfServiceController(Bundle args) {
        super(args);
        pendingUser = args.getParcelable("objectTag");
        showAgreeButton = args.getBoolean("showAgreeTag");
    }

    /**
     * Always asks for the agree footer, so this dialog can go on to create the account for the
     * given user.
     */
    public TermsOfServiceController(CreateUser user) {
        this(new BundleBuilder()
                .putParcelable("objectTag", user)
                .putBoolean("showAgreeTag", true)
                .build()
        );
    }

    @Override
    protected final void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // Only enter transitions call onEntered; exit transitions just run the base handling.
        if (changeType.isEnter) onEntered();
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_tos, container, false);
    }

    @Override
    protected final String getTitle() {
        return "Terms of Service";
    }

    @Override
    protected final void initViews(View view) {

        showBackIconWithListener(null, null);

        // Without the agree footer, a close icon is added and the footer is removed from the
        // layout.
        if (showAgreeButton)
            layoutFooter.setVisibility(View.VISIBLE);
        else {
            showCloseIcon(null, null);
            layoutFooter.setVisibility(View.GONE);
        }
        // The agree controls stay hidden and the spinner stays visible until a page finishes
        // loading.
        btnAgree.setVisibility(View.GONE);
        txtAgree.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        txtTos.setText(LinkUtil.linkify("If you are still unable to load the Terms of Service, please click below to view them in a browser: \nhttps://cdn.app-terms.example/pages/tos.html"));
        txtTos.setMovementMethod(LinkMovementMethod.getInstance());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main page errors count, and unbound views must not be touched.
                if (!request.isForMainFrame() || !isAttached())
                    return;
                // Retry loading before giving up and showing the error layout
                if (retryCount < 2)
                    webView.loadUrl("https://cdn.app-terms.example/pages/tos.html");
                else {
                    // This branch handles the third main-frame error: errors one and two each
                    // reload, and error three stops loading and swaps the WebView for the error
                    // layout.
                    view.stopLoading();
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnAgree.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
                // The count is incremented after the check, so the third error leaves it at 3,
                // which the onPageFinished guards read as the error state.
                retryCount++;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isAttached()) {
                    // Once the error layout is shown, a finished load no longer changes the
                    // progress, WebView, error or agree visibility.
                    if (retryCount <= 2) {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);
                    }
                    // When there is no agree footer, each finished load hides the footer again.
                    if (showAgreeButton) {
                        if (retryCount <= 2) {
                            btnAgree.setVisibility(View.VISIBLE);
                            txtAgree.setVisibility(View.VISIBLE);
                        }
                    } else
                        layoutFooter.setVisibility(View.GONE);
                }
            }
        });

        // Starts the first load; the client above must be set first so that its callbacks see this
        // load.
        webView.loadUrl("https://cdn.app-terms.example/pages/tos.html");
    }

    @OnClick
    void onBtnBackClicked() {
        getRouter().popCurrentController();
    }

    @OnClick
    void onBtnAgreeClicked() {
        // Pops before notifying; the target controller must be a CreateAccountController, or the
        // cast fails.
        getRouter().popCurrentController();
        ((CreateAccountController) getTargetController()).createAccount(pendingUser);
    }
}
