/*
 * Shows the first startup screen with the toolbar collapsed and three tap targets: supported
 * devices, sign-in and sign-up. Supported devices is pushed on top with a vertical change after
 * expanding the toolbar again. Both sign-in and sign-up replace the router's back stack with a
 * sign-in root using horizontal changes; sign-up then also pushes the create-account screen with a
 * vertical change.
 */
package com.welvevio.fragmentless.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.supportedDevices.SupportedDevicesController;

import org.jetbrains.annotations.NotNull;

public class FirstTimeController extends BaseController {
    @Override
    protected View createView(LayoutInflater inflater, @NotNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_startup_startup, container, false);
    }

    @Override
    protected void onChangeEnded(@NotNull ControllerChangeHandler changeHandler, @NotNull ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        if (changeType.isEnter) {
            // The toolbar is collapsed only when this controller is entering, not when it leaves.
            collapseToolbar();
        }
    }

    @Override
    protected void initViews(@NotNull View view) {

    }

    @OnClick(R.id.layoutSupportedDevices)
    void onSupportedDevicesClicked() {
        // The toolbar is expanded before the push because this screen collapsed it on entry.
        expandToolbar();
        new SupportedDevicesController().pushController(this, new VerticalChangeHandler());
    }

    @OnClick(R.id.signup_container)
    void onSignInClicked() {
        Router router = getRouter();
        RouterTransaction signInRouter = RouterTransaction.with(new SignInController());
        signInRouter.popChangeHandler(new HorizontalChangeHandler());
        signInRouter.pushChangeHandler(new HorizontalChangeHandler());
        // setRoot replaces the whole back stack, so this screen is no longer reachable by going
        // back from sign-in.
        router.setRoot(signInRouter);
    }

    @OnClick(R.id.button_sign_up)
    void onSignUpClicked() {
        Router router = getRouter();
        RouterTransaction signInRouter = RouterTransaction.with(new SignInController());
        signInRouter.popChangeHandler(new HorizontalChangeHandler());
        signInRouter.pushChangeHandler(new HorizontalChangeHandler());
        // Makes sign-in the root first, so the create-account screen pushed next sits above
        // sign-in.
        router.setRoot(signInRouter);

        new CreateAccountController().pushController(this, new VerticalChangeHandler());
    }
}
