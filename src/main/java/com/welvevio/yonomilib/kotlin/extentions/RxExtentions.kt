package com.welvevio.yonomilib.kotlin.extentions

import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.errorHandling.RetryWithDelayAndAuth
import f.a.b_2
import f.a.e0.c.a_2
import f.a.x

val retries = 1
val authRetries = 1
val retryInMS = 3000
/**
 * One retry for each handler; the delays are in milliseconds by name.
 */
val authRetryInMS = 1000


// Observes on the Android main thread.
fun <T> x<T>.observeOnAndroid(): x<T> {
  return this.a(a_2.a())
}

// Resubscribes on error through the given retry handler.
fun <T> x<T>.retryWithAuth(): x<T> {
  return this.h(RetryWithDelayAndAuth(authRetries, authRetryInMS))
}

/**
 * Passes the same count and delay as retryWithAuth; only the handler class differs.
 */
fun <T> x<T>.retryWithoutAuth(): x<T> {
  return this.h(RetryWithDelay(authRetries, authRetryInMS))
}

// Observes on the Android main thread.
fun b_2.observeOnAndroid(): b_2 {
  return this.a(a_2.a())
}

// Resubscribes on error through the given retry handler.
fun b_2.retryWithAuth(): b_2 {
  return this.b(RetryWithDelayAndAuth(authRetries, authRetryInMS))
}

/**
 * Same count and delay as retryWithAuth above, with RetryWithDelay instead.
 */
fun b_2.retryWithoutAuth(): b_2 {
  return this.b(RetryWithDelay(authRetries, authRetryInMS))
}
