/*
 * Reacts to location provider or location mode change broadcasts by scheduling GeoJob. It
 * schedules only while MapUtils reports location as enabled, so turning location off schedules
 * nothing.
 */
package com.welvevio.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welvevio.util.MapUtils
import com.welvevio.yonomilib.jobScheduler.GeoJob

class GpsStateReceiver : BroadcastReceiver() {

    /**
     * True when the action is either of the two location change broadcasts.
     */
    private val Intent.isLocationStateChange get() = this.action?.matches(Regex("android.location.PROVIDERS_CHANGED"))!! || this.action?.matches(Regex("android.location.MODE_CHANGED"))!!

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.isLocationStateChange && MapUtils.isLocationEnabled(context)) {
            GeoJob.scheduleJob(context)
        }
    }
}
