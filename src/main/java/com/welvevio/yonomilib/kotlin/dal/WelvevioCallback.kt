/*
 * Base RxJava single observer that routes errors to the inherited handleError and ignores
 * subscription; subclasses supply onSuccess.
 */
package com.welvevio.yonomilib.kotlin.dal

import com.welvevio.yonomilib.errors.WelvevioErrorHandler

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

abstract class WelvevioCallback<T> : WelvevioErrorHandler(), SingleObserver<T> {

    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onError(throwable: Throwable) {
        handleError(throwable)
    }

}
