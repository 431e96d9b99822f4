/*
 * Builds AlertDialog-based dialog controllers from a title, button texts, an optional message and
 * an optional item list. All of these are carried in the constructor bundle, so Conductor can
 * recreate the controller from it. createDialog prefers a subclass custom view over the message
 * and adds only the buttons whose text is non-null. Once the dialog shows, it replaces their click
 * handling, so dismissal depends on shouldDismissOnOk and shouldDismissOnCancel. The target
 * controller set by showDialogController is exposed through three typed callback getters.
 */
package com.welvevio.fragmentless.baseControllers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.welvevio.fragmentless.contracts.ToolbarRefreshable;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import java.util.ArrayList;

public abstract class BaseDialogController<T> extends DialogControllerNew {

    /**
     * Read back from the bundle in the Bundle constructor.
     */
    protected String title, okText, cancelText, message;
    protected ArrayList<T> objects;
    /**
     * Comes from the "object" key, which all three convenience constructors set to null.
     */
    protected T selectedObject;

    //region <Constructor>
    public BaseDialogController(String title, String okText, String cancelText) {
        this(buildArguments(title, okText, cancelText, null, null, null).build());
    }

    public BaseDialogController(String title, String okText, String cancelText, String dialogMessage) {
        this(buildArguments(title, okText, cancelText, dialogMessage, null, null).build());
    }

    public BaseDialogController(String title, String okText, String cancelText, ArrayList<T> objects) {
        this(buildArguments(title, okText, cancelText, null, null, objects).build());
    }

    /**
     * The keys written here match those the Bundle constructor reads. obj is cast to Parcelable,
     * so a non-null obj that is not Parcelable throws ClassCastException here.
     */
    protected static <T> BundleBuilder buildArguments(String title, String okText, String cancelText,
                                                      String message, T obj, ArrayList<T> objects) {
        BundleBuilder builder = new BundleBuilder()
                .putString("title", title)
                .putString("ok", okText)
                .putString("cancel", cancelText)
                .putString("message", message)
                .putParcelable("object", (Parcelable) obj);

        // The list type is chosen from the first element. A String first element stores the list
        // as strings, and anything else stores it as Parcelables. A null or empty list stores null
        // under "objects".
        if (objects != null && !objects.isEmpty()) {
            if (objects.get(0) instanceof String)
                builder.putStringArrayList("objects", (ArrayList<String>) objects);
            else
                builder.putParcelableArrayList("objects", (ArrayList<? extends Parcelable>) objects);
        } else
            builder.putParcelableArrayList("objects", null);

        return builder;
    }

    public BaseDialogController(Bundle bundle) {
        super(bundle);
        title = bundle.getString("title");
        okText = bundle.getString("ok");
        cancelText = bundle.getString("cancel");
        message = bundle.getString("message");
        selectedObject = bundle.getParcelable("object");

        // The list is first read as a Parcelable list. If that throws, it is read again as a
        // string list.
        try {
            objects = (ArrayList<T>) bundle.getParcelableArrayList("objects");
        } catch (Exception e) {
            objects = (ArrayList<T>) bundle.getStringArrayList("objects");
        }

    }
    //endregion

    //region <Lifecycle>
    @Override
    protected Dialog createDialog(Bundle savedViewState) {

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = createDialogBuilder();

        // A custom view takes precedence. The message is shown only when getCustomView() returns
        // null.
        if (getCustomView() != null)
            dialogBuilder.setView(getCustomView());
        else if (message != null)
            dialogBuilder.setMessage(message);

        if (title != null)
            AlertDialogUtils.setTitle(dialogBuilder, title);
        // The builder's listeners do nothing. Real click handling is attached to the button views
        // in onShow.
        if (okText != null)
            dialogBuilder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
        if (cancelText != null) dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        final Dialog dialog = dialogBuilder.create();
        // Setting a View listener on a button once the dialog is shown replaces the dialog's own
        // click handling. As a result, it is not dismissed unless popDialogController runs.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button okBtn = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (okBtn != null) {
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pop is requested before the callback runs, so onOkClicked sees
                            // the controller already being removed. A refused value calls neither.
                            if (shouldDismissOnOk()) {
                                popDialogController();
                                onOkClicked();
                            }
                        }
                    });
                }
                Button cancelBtn = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (cancelBtn != null) {
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // onCancelClicked always runs, even when shouldDismissOnCancel() keeps
                            // the dialog open. When it does not, the pop is requested first.
                            if (shouldDismissOnCancel())
                                popDialogController();
                            onCancelClicked();
                        }
                    });
                }
            }

        });
        return dialog;
    }
    //endregion

    //region <Getters>
    protected View getCustomView() {
        return null;
    }
    //endregion

    //region <Callbacks>
    protected void onOkClicked() { }

    /**
     * Returning false keeps the dialog open on OK and skips onOkClicked.
     */
    protected boolean shouldDismissOnOk() {
        return true;
    }

    protected void onCancelClicked() { }

    protected boolean shouldDismissOnCancel() {
        return true;
    }
    //endregion

    //region <Helpers>
    public androidx.appcompat.app.AlertDialog.Builder createDialogBuilder() {
        return new androidx.appcompat.app.AlertDialog.Builder(getActivity());
    }

    protected View inflateView(int res) {
        // Inflated without a parent, so the root's layout parameters are not applied.
        return LayoutInflater.from(getActivity()).inflate(res, null, false);
    }

    /**
     * This returns null when getTargetController() is not a ToolbarRefreshable.
     */
    protected ToolbarRefreshable getDialogCallback() {
        if (getTargetController() != null && getTargetController() instanceof ToolbarRefreshable)
            return ((ToolbarRefreshable) getTargetController());
        return null;
    }

    /**
     * Unlike the other getters, this throws when getTargetController() does not implement ToolbarSelectionListener.
     */
    protected ToolbarSelectionListener<T> getDialogClickListener() {
        if (getTargetController() != null && getTargetController() instanceof ToolbarSelectionListener)
            return ((ToolbarSelectionListener<T>) getTargetController());
        throw new RuntimeException("Failed to implement IDialogClick");
    }

    /**
     * Returns null, like getDialogCallback, when the target does not implement
     * ToolbarResultListener.
     */
    protected ToolbarResultListener<T> getDialogOptionListener() {
        if (getTargetController() != null && getTargetController() instanceof ToolbarResultListener)
            return ((ToolbarResultListener<T>) getTargetController());
        return null;
    }
    //endregion

}
