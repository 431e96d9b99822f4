/*
 * Base dialog fragment that shows an AlertDialog with an optional title, message, content view and
 * yes/no buttons, and reports the outcome to an IYesNo listener. The listener is the target
 * fragment when one was set in newInstance, otherwise the host activity if it implements the
 * interface. Buttons are created with empty handlers and then overridden once shown. Subclasses
 * can veto a click through canSelectYes or canSelectNo and supply results through getYesResult and
 * getNoResult.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvevio.yonomilib.interfaces.IDialog;

public class YesNoDialog<T> extends DialogFragment {

    /**
     * Set in onAttach or onCreateDialog; it may stay null, in which case results are computed but
     * delivered to no one.
     */
    protected IDialog.IYesNo<T> listener;

    private String title;
    private String message;
    private String yesLabel;
    private String noLabel;

    /**
     * Zero means unset: onCreateDialog only applies ids that are non-zero.
     */
    private int titleId = 0;
    private int messageId = 0;
    private int yesId = 0;
    private int noId = 0;

    /**
     * A null target leaves no target fragment, so the listener falls back to the attached
     * activity.
     */
    public static <T, I extends Fragment & IDialog.IYesNo<T>> YesNoDialog newInstance(I target, Integer titleId, Integer messageId, Integer yesId, Integer noId) {

        YesNoDialog<T> fragment = new YesNoDialog<>();

        Bundle args = fragment.createArgs(titleId, messageId, yesId, noId);

        fragment.setArguments(args);

        if (target != null)
            fragment.setTargetFragment(target, 353563);

        return fragment;
    }

    private void loadArguments() {

        Bundle args = getArguments();

        if (args.containsKey("titleIDTag"))
            titleId = args.getInt("titleIDTag");

        if (args.containsKey("messageIDTag"))
            messageId = args.getInt("messageIDTag");

        if (args.containsKey("yesIDTag"))
            yesId = args.getInt("yesIDTag");

        if (args.containsKey("noIDTag"))
            noId = args.getInt("noIDTag");

        if (args.containsKey("titleIDTag"))
            title = args.getString("titleIDTag");

        if (args.containsKey("messageIDTag"))
            message = args.getString("messageIDTag");

        if (args.containsKey("yesIDTag"))
            yesLabel = args.getString("yesIDTag");

        if (args.containsKey("noIDTag"))
            noLabel = args.getString("noIDTag");
    }

    public AlertDialog.Builder createBuilder() {
        return new AlertDialog.Builder(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Skipped when a target fragment exists, since onCreateDialog assigns that fragment as
        // listener instead.
        if (getTargetFragment() == null && context instanceof IDialog.IYesNo)
            listener = (IDialog.IYesNo<T>) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        loadArguments();

        if (getTargetFragment() != null)
            listener = (IDialog.IYesNo<T>) getTargetFragment();

        AlertDialog.Builder builder = createBuilder();

        // Subclasses opt in through hasContentView; createContentView then runs here, once for
        // each dialog creation.
        if (hasContentView()) builder.setView(createContentView());

        if (titleId != 0) builder.setTitle(titleId);
        // A string title is applied after the id, so when both exist the string wins; the message
        // and both buttons follow the same order.
        if (title != null) builder.setTitle(title);

        if (messageId != 0) builder.setMessage(messageId);
        if (message != null) builder.setMessage(message);

        if (yesId != 0)
            builder.setPositiveButton(yesId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

        if (yesLabel != null)
            builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

        if (noId != 0)
            builder.setNegativeButton(noId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

        if (noLabel != null)
            builder.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

        final Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Replacing the button's View listener after showing bypasses AlertDialog's
                // automatic dismiss, so the dialog closes only when canSelectYes allows it.
                Button button = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (canSelectYes()) {

                                // getYesResult runs even without a listener, so subclass side
                                // effects such as a broadcast still happen.
                                if (listener != null) listener.onYes(getYesResult());
                                else getYesResult();

                                dialog.dismiss();
                            }
                        }
                    });
                }

                button = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (canSelectNo()) {

                                if (listener != null) listener.onNo(getNoResult());
                                else getNoResult();

                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        return dialog;
    }

    public void showDialog(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        // Adds the fragment through a transaction tagged with the class name rather than calling
        // show().
        ft.add(this, YesNoDialog.class.getName());
        ft.commit();
    }

    /**
     * Null arguments are left out of the bundle, so loadArguments keeps the matching id at zero.
     */
    protected Bundle createArgs(Integer title, Integer message, Integer yesText, Integer noText) {

        Bundle args = new Bundle();

        if (title != null) args.putInt("titleIDTag", title);
        if (message != null) args.putInt("messageIDTag", message);
        if (yesText != null) args.putInt("yesIDTag", yesText);
        if (noText != null) args.putInt("noIDTag", noText);

        return args;
    }

    protected View createContentView() { return null; }

    protected boolean hasContentView() { return false; }

    /**
     * Returning false keeps the dialog open and sends nothing to the listener.
     */
    public boolean canSelectYes() { return true; }

    public boolean canSelectNo() {
        return true;
    }

    /**
     * Subclasses override these to return the value handed to onYes or onNo; the defaults give
     * null.
     */
    public T getYesResult() { return null; }

    public T getNoResult() { return null; }
}
