/*
 * Hooks the three tap targets of FirstTimeController to its click methods; no view fields are
 * injected, only listeners. Each view is kept so unbind can remove its listener, and unbind may
 * run only once.
 */
package com.welvevio.fragmentless.startup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class FirstTimeController_ViewBinding implements Unbinder {
    private FirstTimeController target;

    private View supportedDevicesView;
    private View signInView;
    private View signUpView;
    public FirstTimeController_ViewBinding(final FirstTimeController target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks the id, and the description names the
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.layoutSupportedDevices, "method 'onSupportedDevicesClicked'");
        supportedDevicesView = view;
        // The debouncing listener ignores repeat taps until the first click has been handled, so a
        // double tap does not push or reset the router twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSupportedDevicesClicked();
            }
        });
        // The signup_container id is wired to onSignInClicked, and the sign-up button id below to
        // onSignUpClicked.
        view = Utils.findRequiredView(source, R.id.signup_container, "method 'onSignInClicked'");
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSignInClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_sign_up, "method 'onSignUpClicked'");
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSignUpClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FirstTimeController target = this.target;
        // A second call finds target null and throws instead of clearing listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops the view's link back to the controller.
        supportedDevicesView.setOnClickListener(null);
        supportedDevicesView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
    }
}
