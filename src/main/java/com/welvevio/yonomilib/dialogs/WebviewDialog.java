/*
 * Shows a web page full screen in a dialog fragment, with a toolbar title, a back button, and
 * either a close button or an agree footer with an accept button. newInstance puts the title, URL
 * and agree flag in the arguments, and onCreate reads them back. onCreateView binds the views,
 * sets their starting visibility, then calls setWebview, which configures the WebView and loads
 * the URL. The WebView client switches between the progress, page and error views as loads finish
 * or fail. When the page reaches the success URL, it sends an auth broadcast and dismisses the
 * dialog.
 */
package com.welvevio.yonomilib.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.R2;
import com.welvevio.yonomilib.dal.services.AuthService;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.UiUtils;

public class WebviewDialog extends DialogFragment {

    private static final String TITLE_TAG = "titleTag";
    private static final String URL_TAG = "urlTag";
    private static final String SHOW_AGREE_TAG = "showAgreeTag";

    /**
     * Counts main-frame load errors over the dialog's whole life. It is never reset, so a
     * successful load between failures does not give back the two reloads.
     */
    private int errorCounter = 0;

    private String title, url;
    private boolean showAgree;

    @BindView(R2.id.webview) WebView webView;
    @BindView(R2.id.progress_bar) ProgressBar progressBar;
    @BindView(R2.id.error) LinearLayout layoutError;
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.txt_title) TextView txtTitle;
    @BindView(R2.id.btn_back) ImageButton btnBack;
    @BindView(R2.id.footer) LinearLayout layoutFooter;
    @BindView(R2.id.txt_agree_tos) TextView txtAgree;
    @BindView(R2.id.btn_accept) ImageButton btnAccept;
    @BindView(R2.id.btn_close) ImageButton btnClose;

    /**
     * The values go into the arguments Bundle, so the platform can recreate the fragment with
     * them. onCreate reads them back without a null check, so the dialog must be built through
     * this method.
     */
    public static WebviewDialog newInstance(String title, String url, boolean showAgree){
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_TAG, title);
        bundle.putString(URL_TAG, url);
        bundle.putBoolean(SHOW_AGREE_TAG, showAgree);
        WebviewDialog dialog = new WebviewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setWebview(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The whole finished URL is compared, ignoring case, so any extra query parameter
                // misses the match. On a match, the OAuth intent is broadcast through the shared
                // context before the dialog closes itself.
                if (url.equalsIgnoreCase("welvevio://auth?status=success")) {
                    Welvevio.instance.getContext().sendBroadcast(new AuthService().getOauthIntent());
                    dismissAllowingStateLoss();
                }
                // Once errorCounter passes 2, onReceivedError owns the visibility and has shown
                // the error layout. A later page finish must not undo that.
                if (errorCounter <= 2) {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                }

                // The accept button and agree text, hidden in onCreateView, first appear here when
                // a page finishes loading. In close-button mode the footer is kept hidden.
                if (showAgree) {
                    btnAccept.setVisibility(View.VISIBLE);
                    txtAgree.setVisibility(View.VISIBLE);
                } else {
                    if (btnClose != null) btnClose.setVisibility(View.VISIBLE);
                    if (layoutFooter != null) layoutFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only a failed
                // main document counts.
                if (!request.isForMainFrame()) return;

                // Trace: the first failure, at count 0, reloads, and so does the second, at 1. The
                // third, at 2, stops loading, hides the page, progress bar and agree controls, and
                // shows the error layout. The count is then 3.
                if (errorCounter < 2) {
                    webView.loadUrl(url);
                } else {
                    if (view != null) {
                        view.stopLoading();
                        view.setVisibility(View.GONE);
                    }

                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (txtAgree != null) txtAgree.setVisibility(View.GONE);
                    if (btnAccept != null) btnAccept.setVisibility(View.GONE);

                    if (layoutError != null) layoutError.setVisibility(View.VISIBLE);
                }

                errorCounter++;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog and its view are created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.Theme_WelvevioClear);
        title = getArguments().getString(TITLE_TAG);
        url = getArguments().getString(URL_TAG);
        showAgree = getArguments().getBoolean(SHOW_AGREE_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.dialog_tos, container, false);
        ButterKnife.bind(this, view);

        // From KitKat on, the content is pushed down by the status bar height so the toolbar sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, UiUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        // Action bar height, used to indent the title when no agree footer is shown
        TypedValue value = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        // resolveAttribute fills value with the theme's resource id for the size, which is then
        // converted to pixels.
        int actionBarHeight = getResources().getDimensionPixelSize(value.resourceId);

        // If a field is still null after binding, it is looked up directly by id, so the code
        // below and setWebview can use it.
        if (webView == null) webView = view.findViewById(R.id.webview);
        if (progressBar == null) progressBar = view.findViewById(R.id.progress_bar);
        if (layoutError == null) layoutError = view.findViewById(R.id.error);
        if (layoutFooter == null) layoutFooter = view.findViewById(R.id.footer);
        if (title == null) title = "";
        if (txtTitle != null) {
            txtTitle.setText(title);
            // When showAgree is true, the title is centred with no padding. Otherwise it sits at
            // the start, vertically centred, after actionBarHeight pixels.
            txtTitle.setGravity(showAgree ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            txtTitle.setPadding(showAgree ? 0 : actionBarHeight, 0, 0, 0);
        }

        // Back and close share one listener. dismissAllowingStateLoss lets them close the dialog
        // even after the host has saved its state.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };

        // Starting layout: the close button shows only in no-agree mode and the footer only in
        // agree mode. onPageFinished applies the same split again.
        if (btnClose != null) {
            btnClose.setVisibility(showAgree ? View.GONE : View.VISIBLE);
            btnClose.setOnClickListener(backListener);
        }
        if (layoutFooter != null) layoutFooter.setVisibility(showAgree ? View.VISIBLE : View.GONE);
        if (btnBack != null) btnBack.setOnClickListener(backListener);

        // Until the first page finishes, only the progress bar shows; the accept button, agree
        // text and error layout start hidden.
        if (btnAccept != null) {
            btnAccept.setVisibility(View.GONE);
            txtAgree.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        setWebview();

        return view;
    }
}
