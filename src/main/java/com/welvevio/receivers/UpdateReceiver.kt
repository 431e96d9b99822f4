/*
 * Sets the appWasUpdated preference to true on any broadcast it receives. Users flagged as
 * onboarding or as new are left untouched.
 */
package com.welvevio.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welvevio.yonomilib.utilities.SharedPreferenceManager

class UpdateReceiver : BroadcastReceiver() {

    private fun markAppUpdated() {
        val prefManager = SharedPreferenceManager.getInstance()

        //Only mark the update for users who are neither onboarding nor new
        if (!prefManager.getBoolean("onboarding") && !prefManager.getBoolean("newUser")) {
            prefManager.saveBooleanNow("appWasUpdated", true)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        markAppUpdated()
    }
}
