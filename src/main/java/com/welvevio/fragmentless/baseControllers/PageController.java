/*
 * Abstract page base that overrides onViewCreated and onChangeStarted with empty bodies. Without
 * super calls, whatever BaseController does in those two callbacks does not run for pages.
 */
package com.welvevio.fragmentless.baseControllers;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

public abstract class PageController extends BaseController {

    public PageController() {}

    public PageController(Bundle args) {
        super(args);
    }

    @Override
    protected void onViewCreated(View view) {
        // deliberately left blank.
    }

    @Override
    protected void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // deliberately left blank.
    }
}
