/*
 * Onboarding completion page that inflates fragment_auth_completed. It overrides onPageSelected
 * with nothing, so selecting it never calls onDeviceAuthorized, even for an authorized device.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevio.R;

public class OnboardingAuthController extends BaseAuthController {

    /**
     * Only a Bundle constructor exists, so the device must already be in args under "device".
     */
    public OnboardingAuthController(Bundle args) {
        super(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_completed, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public void onPageSelected() {
        // do nothing
    }
}
