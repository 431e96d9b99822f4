/*
 * Reports login and sign-up outcomes to Firebase Analytics. Each public report method forwards to
 * a private log method, which packs its flags into a Bundle and logs one standard event on the
 * shared analytics instance.
 */
package com.welvevio.util.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.welvevio.yonomilib.WelvevioApplication

class AnalyticsTracker {

    companion object {
        private val LABEL_SUCCESS = "success"
        private val LABEL_MARKETING_OPT_IN = "MarketingOptIn"

    }
    /**
     * Fetched once, when the tracker is constructed; every log call reuses it.
     */
    private val analytics = WelvevioApplication.getFirebaseAnalytics()

    private fun logLogin(success: Boolean) {
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            putBoolean(LABEL_SUCCESS, success)
        })
    }

    private fun logSignUp(success: Boolean) {
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle().apply {
            putBoolean(LABEL_SUCCESS, success)
        })
    }

    fun reportLogin(success: Boolean) {
        logLogin(success)
    }
    fun reportSignUp(success: Boolean) {
        logSignUp(success)
    }

    private fun logSignUpWithMarketing(success: Boolean, marketingOptIn: Boolean) {
        // Same SIGN_UP event as logSignUp, with the marketing opt-in flag added as a second
        // boolean parameter.
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle().apply {
            putBoolean(LABEL_SUCCESS, success)
            putBoolean(LABEL_MARKETING_OPT_IN, marketingOptIn)
        })
    }

    fun reportSignUpWithMarketing(success: Boolean, marketingOptIn: Boolean) {
        logSignUpWithMarketing(success, marketingOptIn)
    }

}
