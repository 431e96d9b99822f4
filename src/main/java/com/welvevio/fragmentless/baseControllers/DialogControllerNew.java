/*
 * Hosts an Android Dialog inside a Conductor controller. onCreateView builds the dialog through
 * the subclass's createDialog and returns an empty placeholder view, and the dialog is shown on
 * attach, hidden on detach and dismissed when the view is destroyed. Dialog state is saved with
 * the view state and restored on recreation. showDialogController pushes this controller onto the
 * given controller's router with fade handlers, and popDialogController pops it once per show.
 * Dismissing the dialog from anywhere else also calls popDialogController.
 */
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
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public abstract class DialogControllerNew extends RestoreViewOnCreateController {

    /**
     * Set by popDialogController and reset by showDialogController, so later pop calls do nothing
     * until the controller is shown again.
     */
    private boolean dismissed;
    /**
     * Created in onCreateView and nulled in onDestroyView. The lifecycle methods use it without
     * null checks between those two points.
     */
    private Dialog dialog;

    // Runs onViewCreated after every other listener's postCreateView, so a Mosby presenter is
    // already attached when it runs.
    private final LifecycleListener viewHooks = new LifecycleListener() {
        @Override
        public void postCreateView(@NonNull Controller controller, @NonNull View view) {
            onViewCreated(view);
        }
    };

    public DialogControllerNew() {
        super();
    }

    public DialogControllerNew(@Nullable Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected final View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        // onCreateView is final, so subclasses provide their content through createDialog.
        dialog = createDialog(savedViewState);
        dialog.setOwnerActivity(getActivity());
        // When the dialog is dismissed by anything other than onDestroyView, this pops the
        // controller so the router stays in step with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popDialogController();
            }
        });
        // Restores the dialog state saved under the key written in onSaveViewState(View, Bundle).
        if (savedViewState != null) {
            Bundle dialogState = savedViewState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }
        addLifecycleListener(viewHooks);
        // The dialog draws in its own window, so Conductor gets an empty placeholder view.
        return new View(getActivity());
    }

    @Override
    protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
        super.onSaveViewState(view, outState);
        outState.putBundle("android:savedDialogState", dialog.onSaveInstanceState());
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        dialog.show();
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // The listener is removed first, so this dismissal does not call popDialogController while
        // the view is already being destroyed.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        dialog = null;
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // hide keeps the dialog instance, so the next attach can show it again.
        dialog.hide();
    }

    protected abstract Dialog createDialog(@Nullable Bundle savedViewState);

    protected void onViewCreated(@NonNull View view) { }

    public void showDialogController(@NonNull Controller controller) {
        // Resetting the flag lets the same instance be shown and popped again.
        dismissed = false;
        // The target is what BaseDialogController's callback getters read.
        setTargetController(controller);

        Router router = controller.getRouter();
        RouterTransaction transaction = RouterTransaction.with(this);
        // FadeChangeHandler(false) does not remove the previous view on push, so the controller
        // underneath stays visible behind the dialog.
        transaction.pushChangeHandler(new FadeChangeHandler(false));
        transaction.popChangeHandler(new FadeChangeHandler());
        router.pushController(transaction);
    }

    public void popDialogController() {

        if (dismissed)
            return;

        // Any exception from popController is printed and swallowed, and dismissed is still set
        // afterwards.
        try {
            getRouter().popController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissed = true;
    }

    protected Dialog getDialog() {
        return dialog;
    }
}
