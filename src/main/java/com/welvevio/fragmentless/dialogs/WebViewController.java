/*
 * Screen that shows a web page in a WebView, with an optional agree footer. The title, page URL
 * and agree flag come from the arguments. initViews sets the starting visibility and starts
 * loadPage. The WebViewClient hides the spinner when a page finishes and counts main-frame errors
 * in errorCount. The first two errors load a fixed fallback page; later ones show the error
 * layout. Agree and back both pop the controller from the router.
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
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.util.HtmlUtils;

public class WebViewController extends BaseController {

    @BindView(com.welvevio.R.id.webview)
    WebView webView;

    @BindView(com.welvevio.R.id.text_agree)
    TextView txtAgree, txtTos;

    @BindView(com.welvevio.R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(com.welvevio.R.id.error)
    LinearLayout layoutError, layoutFooter;

    @BindView(com.welvevio.R.id.button_agree)
    ImageButton btnAgree, btnBack;

    private String title;
    private String webViewUrl;
    /**
     * Main-frame load failures so far; it is never reset for the life of this controller.
     */
    private int errorCount = 0;
    /**
     * When false, the footer with the agree button is hidden and a close icon is shown.
     */
    private boolean showAgreeTag;

    public WebViewController(Bundle args) {
        super(args);
        title = args.getString("title");
        webViewUrl = args.getString("webViewUrl");
        showAgreeTag = args.getBoolean("showAgreeTag");
    }

    private void loadPage(String url) {
        // DOM storage and a default chrome client are enabled before the first load so the page
        // can use local storage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Views are touched only while attached to an activity, since this callback can
                // arrive after the controller leaves.
                if (getActivity() != null) {
                    // After three errors the error layout has been shown, so a later page finish
                    // no longer hides it.
                    if (errorCount < 3) {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);
                    }

                    if (showAgreeTag) {
                        btnAgree.setVisibility(View.VISIBLE);
                        txtAgree.setVisibility(View.VISIBLE);
                    } else {
                        layoutFooter.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts or frames are ignored; only the page itself counts.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Retry with the fallback page for the first failures, then show the error layout
                if (errorCount < 2) {
                    webView.loadUrl("https://cdn.example/pages/tos.html");
                } else {
                    view.stopLoading();
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnAgree.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
                errorCount += 1;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        if (changeType.isEnter) {
            // The toolbar is collapsed only when this screen enters, not when it leaves.
            collapseToolbar();
        }
    }

    @Override
    protected void initViews(View view) {
        // Nulls are cast so the intended overload is chosen.
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);
        if (showAgreeTag) {
            layoutFooter.setVisibility(View.VISIBLE);
        } else {
            showCloseIcon((Integer) null, (View.OnClickListener) null);
            layoutFooter.setVisibility(View.GONE);
        }
        // The agree button and its text stay hidden until onPageFinished reveals them.
        btnAgree.setVisibility(View.GONE);
        txtAgree.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Serves as the fallback hint under the error layout: the title and URL are converted from
        // HTML, and LinkMovementMethod makes the URL tappable.
        txtTos.setText(HtmlUtils.fromHtml("If you are still unable to load the " + title + ", please click below to view them in a browser: \n" + webViewUrl));
        txtTos.setMovementMethod(LinkMovementMethod.getInstance());
        // Called last, after every view it touches has been set up.
        loadPage(webViewUrl);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.welvevio.R.layout.dialog_tos, container, false);
    }

    @OnClick
    void onBtnAgreeClicked() {
        getRouter().popCurrentController();
    }

    @OnClick
    void onBtnBackClicked() {
        getRouter().popCurrentController();
    }

}
