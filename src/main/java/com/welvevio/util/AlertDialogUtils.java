package com.welvevio.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.d_2;

import b.h.e.a_2;

import com.welvevio.yonomilib.utilities.UiUtils;

public class AlertDialogUtils {

    /**
     * The message has 16 dp padding on the left, top and bottom and none on the right.
     */
    public static d_2.a_2 createAlertBuilder(Context context, String message) {
        d_2.a_2 builder = new d_2.a_2(context);
        TextView messageView = createMessageView(context, message, 16, 16, 0, 16);
        builder.a(messageView);
        builder.a(false);
        return builder;
    }

    public static d_2.a_2 addMessage(d_2.a_2 builder, String message) {
        // Same view as createAlertBuilder but padded 16 dp on all sides; the context comes from
        // the builder.
        TextView messageView = createMessageView(builder.b(), message, 16, 16, 16, 16);
        builder.a(messageView);
        return builder;
    }

    public static d_2.a_2 addMessageWithPadding(d_2.a_2 builder, String message, int paddingLeftDp, int paddingTopDp,
                                                int paddingRightDp, int paddingBottomDp) {
        TextView messageView = createMessageView(builder.b(), message, paddingLeftDp, paddingTopDp, paddingRightDp, paddingBottomDp);
        builder.a(messageView);

        return builder;
    }

    /**
     * Padding arguments are dp and converted to pixels with the context's resources; margins are
     * always zero.
     */
    private static TextView createMessageView(Context context, String message, int paddingLeftDp, int paddingTopDp,
                                              int paddingRightDp, int paddingBottomDp) {
        TextView messageView = new TextView(context);
        messageView.setTextColor(a_2.a(context, android.R.color.black));
        // Sized in sp, so the text follows the user's font scale.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int padLeft = UiUtils.getPxFromDp(context.getResources(), paddingLeftDp);
        int padTop = UiUtils.getPxFromDp(context.getResources(), paddingTopDp);
        int padRight = UiUtils.getPxFromDp(context.getResources(), paddingRightDp);
        int padBottom = UiUtils.getPxFromDp(context.getResources(), paddingBottomDp);

        params.setMargins(0, 0, 0, 0);
        messageView.setPadding(padLeft, padTop, padRight, padBottom);
        messageView.setLayoutParams(params);
        messageView.setText(message);

        return messageView;
    }
}
