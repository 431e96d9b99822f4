/*
 * Progress dialog that shows a spinner layout with an optional message. The public constructors
 * route through buildArguments and default a null message to "Loading...". createDialog applies
 * the cancelable flag to both back-press and touch-outside dismissal.
 */
package com.welvevio.fragmentless.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;

public class ProgressDialogController extends BaseDialogController {


    @BindView(R.id.txtMessage)
    TextView txtMessage;

    public ProgressDialogController() {
        this(buildArguments(null, null, null, "Loading...", null, null).build());
    }
    public ProgressDialogController(String message, boolean cancelable) {
        // The Bundle constructor runs first, including this class's field initializers, so
        // assigning cancelable afterwards is not overwritten.
        this(buildArguments(null, null, null, message == null ? "Loading..." : message, null, null).build());
        this.cancelable = cancelable;
    }
    public ProgressDialogController(String message) {
        this(buildArguments(null, null, null, message == null ? "Loading..." : message, null, null).build());
    }

    public ProgressDialogController(Bundle args) {
        super(args);
    }

    /**
     * Not stored in the arguments, so an instance created only from a Bundle stays non-cancelable.
     */
    private boolean cancelable = false;

    @Override
    protected Dialog createDialog(Bundle savedViewState) {
        Dialog dialog = super.createDialog(savedViewState);
        // One flag controls both dismissal routes. For example, false keeps the dialog up on a
        // back press and on a tap outside it.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    protected View getCustomView() {
        final View view = inflateView(R.layout.fragmentless_prograss);
        ButterKnife.bind(this, view);
        // With no message, the text view is removed from layout entirely, leaving just the
        // progress layout.
        if (message != null) {
            txtMessage.setText(message);
        } else {
            txtMessage.setVisibility(View.GONE);
        }
        return view;
    }

}
