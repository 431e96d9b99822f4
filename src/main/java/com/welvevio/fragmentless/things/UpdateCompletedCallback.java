/*
 * Completion observer for authorizeThing that calls the presenter's syncDevice after success and
 * after an error; on error, the base class handles the error first.
 */
package com.welvevio.fragmentless.things;

import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

class UpdateCompletedCallback extends WelvevioCompletedCallback {
    final ThingPresenterImpl presenter;

    UpdateCompletedCallback(ThingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.syncDevice();
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        this.presenter.syncDevice();
    }
}
