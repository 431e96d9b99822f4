/*
 * Shows the terms of service page in a WebView and lets the user accept or go back, reporting
 * either choice with an optional parcelable payload. The listener is the host activity when it
 * implements IDialog, and otherwise the target fragment. The agree button and its label stay
 * hidden until a page load finishes while the error panel is hidden, and they appear only when the
 * showAgreeTag argument is set. Failed loads are retried by reloading, and after two retries the
 * WebView gives way to an error panel.
 */
package com.welvevio.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.util.HtmlUtils;
import com.welvevio.yonomilib.interfaces.IDialog;

/**
 * A simple {@link DialogFragment} subclass.
 */
@Deprecated
public class TermsOfServiceDialog<T extends Parcelable> extends androidx.fragment.app.DialogFragment
{

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView txtTitle;
    @BindView(R.id.text_agree)
    TextView txtAgree;
    @BindView(R.id.txtTos)
    TextView txtTos;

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

    private IDialog listener;
    private Parcelable payload;
    private boolean showAgreeButton;
    /**
     * Counts received load errors: below 2 an error reloads the page, and from 2 on it shows the
     * error panel.
     */
    private int loadAttempts = 0;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // With no IDialog host and no target, listener is null and the button handlers skip the
        // callback; a non-null target that is not an IDialog throws ClassCastException here.
        if (context instanceof IDialog)
            listener = (IDialog) context;
        else
            listener = (IDialog) getTargetFragment();
    }

    @OnClick
    void onBtnAgreeClicked()
    {
        // The payload goes back as it was received, or null when no objectTag argument was set.
        if (listener != null)
            listener.onAccept(payload);

        dismissAllowingStateLoss();
    }

    @OnClick
    void onBtnBackClicked()
    {
        if (listener != null)
            listener.onCancel(payload);

        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.Theme_Welvevio);

        // getArguments() must be non-null here, but objectTag is optional.
        if (getArguments().containsKey("objectTag"))
            payload = getArguments().getParcelable("objectTag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The WebView callbacks below read this field to decide whether to show or hide the
        // footer.
        showAgreeButton = getArguments().getBoolean("showAgreeTag");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_tos, container, false);
        ButterKnife.bind(this, view);

        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);

        txtTitle.setText("Terms of Service");
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(0, 0, 0, 0);

        // The footer holds the agree controls; without the flag it is hidden, and onPageFinished
        // keeps it hidden.
        if (showAgreeButton)
            layoutFooter.setVisibility(View.VISIBLE);
        else
            layoutFooter.setVisibility(View.GONE);

        // The agree controls start hidden, so the user cannot accept before the terms have loaded.
        btnAgree.setVisibility(View.GONE);
        txtAgree.setVisibility(View.GONE);

        layoutError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        //Create the link to the TOS page
        String url = "https://cdn.homeapp.example/pages/tos.html";
        // Fallback text with the page link; LinkMovementMethod makes the link in the HTML
        // tappable.
        txtTos.setText(HtmlUtils.fromHtml("If you are still unable to load the Terms of Service, please click below to view them in a browser: \n" + url));
        txtTos.setMovementMethod(LinkMovementMethod.getInstance());

        setupWebView();

        return view;
    }

    private void setupWebView()
    {
        // Enables DOM storage for the loaded page and uses a default WebChromeClient.
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Only while loadAttempts is below 2 does finishing reveal the page; from 2 on,
                // the error branch may have hidden the WebView, and this leaves that state as it
                // is.
                if (loadAttempts < 2)
                {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                }

                if (showAgreeButton)
                {
                    // Agree appears only when the error panel is not visible, so a page that
                    // finishes after the final failure cannot be accepted.
                    if (layoutError.getVisibility() != View.VISIBLE)
                    {
                        btnAgree.setVisibility(View.VISIBLE);
                        txtAgree.setVisibility(View.VISIBLE);
                    }
                }
                else
                    layoutFooter.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                // Trace: the first error (count 0) reloads and sets the count to 1, and the second
                // (1) reloads and sets it to 2. The third (2) stops loading, hides the WebView,
                // progress bar and agree button, and shows the error panel.
                if (loadAttempts < 2)
                {
                    String url = "https://cdn.homeapp.example/pages/tos.html";
                    webView.loadUrl(url);
                }
                else
                {
                    view.stopLoading();
                    view.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);

                    btnAgree.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }

                loadAttempts++;

            }

        });

        // Initial load; its errors are handled by onReceivedError above.
        String url = "https://cdn.homeapp.example/pages/tos.html";
        webView.loadUrl(url);
    }

}
