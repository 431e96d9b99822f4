/*
 * Completable counterpart of WelvevioCallback: errors go to the inherited handleError,
 * subscription is ignored, and subclasses supply onComplete.
 */
package com.welvevio.yonomilib.kotlin.dal

import com.welvevio.yonomilib.errors.WelvevioErrorHandler

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

abstract class WelvevioCompletedCallback : WelvevioErrorHandler(), CompletableObserver {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        handleError(e)
    }

}
