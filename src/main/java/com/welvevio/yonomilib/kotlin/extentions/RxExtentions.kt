package com.welvevio.yonomilib.kotlin.extentions

import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.errorHandling.RetryWithDelayAndAuth
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single

val retries = 1
val authRetries = 1
val retryInMS = 3000
/**
 * One retry for each handler; the delays are in milliseconds by name.
 */
val authRetryInMS = 1000


// Observes on the Android main thread.
fun <T> Single<T>.observeOnAndroid(): Single<T> {
  return this.observeOn(AndroidSchedulers.mainThread())
}

// Resubscribes on error through the given retry handler.
fun <T> Single<T>.retryWithAuth(): Single<T> {
  return this.retryWhen(RetryWithDelayAndAuth(authRetries, authRetryInMS))
}

/**
 * Passes the same count and delay as retryWithAuth; only the handler class differs.
 */
fun <T> Single<T>.retryWithoutAuth(): Single<T> {
  return this.retryWhen(RetryWithDelay(authRetries, authRetryInMS))
}

// Observes on the Android main thread.
fun Completable.observeOnAndroid(): Completable {
  return this.observeOn(AndroidSchedulers.mainThread())
}

// Resubscribes on error through the given retry handler.
fun Completable.retryWithAuth(): Completable {
  return this.retryWhen(RetryWithDelayAndAuth(authRetries, authRetryInMS))
}

/**
 * Same count and delay as retryWithAuth above, with RetryWithDelay instead.
 */
fun Completable.retryWithoutAuth(): Completable {
  return this.retryWhen(RetryWithDelay(authRetries, authRetryInMS))
}
