package com.welvevio.fragmentless.baseControllers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.RestoreViewOnCreateController;
import com.bluelinelabs.conductor.c_2;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.g_2;
import com.bluelinelabs.conductor.h_2;

/**
 * Shows an Android Dialog instead of a view. It returns an empty placeholder View, shows the
 * dialog on attach, hides it on detach and dismisses it when the view is destroyed.
 */
public abstract class DialogControllerNew extends RestoreViewOnCreateController {

    private boolean dismissed;
    private Dialog dialog;

    public DialogControllerNew() {
        super();
    }

    public DialogControllerNew(@Nullable Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected final View a(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        // A new Dialog is created on every view creation.
        dialog = createDialog(savedViewState);
        dialog.setOwnerActivity(S());
        // Any dismissal of the dialog pops this controller.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popDialogController();
            }
        });
        // Restores the dialog state saved under the key written in b(View, Bundle).
        if (savedViewState != null) {
            Bundle dialogState = savedViewState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }
        return new View(S());
    }

    @Override
    protected void b(@NonNull View view, @NonNull Bundle outState) {
        super.b(view, outState);
        outState.putBundle("android:savedDialogState", dialog.onSaveInstanceState());
    }

    @Override
    protected void b(@NonNull View view) {
        super.b(view);
        dialog.show();
    }

    @Override
    protected void c(@NonNull View view) {
        super.c(view);
        // The listener is cleared before dismissing, so tearing down the view does not also pop
        // the controller.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        dialog = null;
    }

    @Override
    protected void d(@NonNull View view) {
        super.d(view);
        // Hide is used rather than dismiss, so the same dialog can be shown again on the next
        // attach.
        dialog.hide();
    }

    protected abstract Dialog createDialog(@Nullable Bundle savedViewState);

    public void showDialogController(@NonNull c_2 controller) {
        // Resetting the flag lets a reshown controller be popped again.
        dismissed = false;
        b(controller);

        g_2 router = controller.c0();
        h_2 transaction = h_2.a(this);
        transaction.b(new FadeChangeHandler(false));
        transaction.a(new FadeChangeHandler());
        router.a(transaction);
    }

    public void popDialogController() {

        // The flag makes repeated pops no-ops. Both the dismiss listener and the button handlers
        // can call this.
        if (dismissed)
            return;

        // Failures are printed and swallowed. dismissed is still set afterwards, so the pop is
        // never retried.
        try {
            c0().a(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissed = true;
    }

    protected Dialog getDialog() {
        return dialog;
    }
}
