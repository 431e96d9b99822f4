/*
 * Shows the landing screen with the toolbar collapsed and two buttons that open the account
 * screens on top of it. Create account pushes a NavigationCreateAccountController through the
 * horizontal push helper, while sign in pushes a SignInController with a vertical change. Both are
 * pushes, so going back returns to this screen.
 */
package com.welvevio.fragmentless.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;

import org.jetbrains.annotations.NotNull;

public class LandingController extends BaseController {

    @Override
    protected View createView(LayoutInflater inflater, @NotNull ViewGroup container) {
        return inflater.inflate(R.layout.startup_landing, container, false);
    }

    @Override
    protected void initViews(@NotNull View view) {}

    @Override
    protected void onChangeEnded(@NotNull ControllerChangeHandler changeHandler, @NotNull ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // Collapses the toolbar under the same changeType.isEnter check that CreateAccountController
        // uses to expand it.
        if (changeType.isEnter) collapseToolbar();
    }

    @OnClick(R.id.create_account_button)
    void onCreateAccountButton() {
        // A new controller is created on each tap, so no form state is carried over from an
        // earlier visit.
        new NavigationCreateAccountController().pushControllerHorizontal(this);
    }

    @OnClick(R.id.sign_in_button)
    void onSignInButton() {
        new SignInController().pushController(this, new VerticalChangeHandler());
    }
}
