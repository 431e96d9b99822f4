/*
 * Builds AlertDialog builders whose text is shown as a custom-title TextView instead of through
 * setMessage. Every public method goes through createMessageView, which styles the text and turns
 * dp padding into pixels. createAlertBuilder starts a new builder that cannot be cancelled. The
 * other methods replace the custom title on the builder they receive and return that same builder,
 * so calls can be chained.
 */
package com.welvevio.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.welvevio.yonomilib.utilities.UiUtils;

public class AlertDialogUtils {

    public static AlertDialog.Builder createAlertBuilder(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Padding is 16 dp on the left, top and bottom and 0 on the right, leaving the right edge
        // to the dialog's own layout.
        TextView messageView = createMessageView(context, message, 16, 16, 0, 16);
        builder.setCustomTitle(messageView);
        // Back presses and outside taps will not dismiss the dialog, so it needs a button to
        // close.
        builder.setCancelable(false);
        return builder;
    }

    public static AlertDialog.Builder addMessage(AlertDialog.Builder builder, String message) {
        // A builder holds one custom title view, so this replaces any text set by an earlier call
        // instead of adding to it.
        TextView messageView = createMessageView(builder.getContext(), message, 16, 16, 16, 16);
        builder.setCustomTitle(messageView);
        return builder;
    }

    public static AlertDialog.Builder addMessageWithPadding(AlertDialog.Builder builder, String message, int paddingLeftDp, int paddingTopDp,
                                                int paddingRightDp, int paddingBottomDp) {
        TextView messageView = createMessageView(builder.getContext(), message, paddingLeftDp, paddingTopDp, paddingRightDp, paddingBottomDp);
        builder.setCustomTitle(messageView);

        return builder;
    }

    /**
     * The title is shown like addMessage's text, as the dialog's custom title.
     */
    public static AlertDialog.Builder setTitle(AlertDialog.Builder builder, String title) {
        return addMessage(builder, title);
    }

    /**
     * Every dialog message gets the same look: black, bold, 20 sp text, with the caller's padding.
     */
    private static TextView createMessageView(Context context, String message, int paddingLeftDp, int paddingTopDp,
                                              int paddingRightDp, int paddingBottomDp) {
        TextView messageView = new TextView(context);
        messageView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int padLeft = UiUtils.getPxFromDp(context.getResources(), paddingLeftDp);
        int padTop = UiUtils.getPxFromDp(context.getResources(), paddingTopDp);
        int padRight = UiUtils.getPxFromDp(context.getResources(), paddingRightDp);
        int padBottom = UiUtils.getPxFromDp(context.getResources(), paddingBottomDp);

        // Margins are zeroed so the padding alone sets the spacing around the text.
        params.setMargins(0, 0, 0, 0);
        messageView.setPadding(padLeft, padTop, padRight, padBottom);
        messageView.setLayoutParams(params);
        messageView.setText(message);

        return messageView;
    }
}
