/*
 * Converts data-layer devices and recommendations into the onboarding UI models, builds device
 * image URLs, runs MotionLayout transitions and writes the preference flags that mark onboarding
 * done. Each function is a stateless static call; the only shared value is the fallback routine
 * title.
 */
package com.welvevio.ui.onboarding.v2

import android.content.Context
import android.content.SharedPreferences
import androidx.constraintlayout.motion.widget.MotionLayout
import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.utilities.SharedPreferenceManager
import com.welvevio.util.ContextUtils

object OnboardingHelper {
    private val defaultRoutineTitle = "Recommended Routine"

    @JvmStatic
    fun toDiscoveredDevices(devices: List<Device>?): List<DiscoveredDevice> {
        // A null input list yields an empty list; otherwise there is one DiscoveredDevice per
        // input device, in the same order.
        val discoveredDevices = mutableListOf<DiscoveredDevice>()
        devices?.let { safeDeviceList ->
            for (device in safeDeviceList) {
                discoveredDevices.add(toDiscoveredDevice(device))
            }
        }
        return discoveredDevices
    }

    @JvmStatic
    fun toDiscoveredDevice(device: Device): DiscoveredDevice {
        // blockingGet on iconUrl waits on the calling thread for the URL; caption is left empty
        // and numChildDevices stays 0.
        return DiscoveredDevice(
            device.id,
            device.name,
            "",
            device.iconUrl.blockingGet(),
            device.isAuthorized
        )
    }

    @JvmStatic
    fun buildIconUrl(device: Device, config: WelvevioConfig): String {
        val baseUrl: String = config.welvevioData.accountBackgroundUrl
        // Uses subType when it is non-empty, else type: subType "lamp" gives base/lamp.jpg, while
        // a null subType with type "hub" gives base/hub.jpg.
        return baseUrl + "/" + resolveDeviceType(device) + ".jpg"
    }

    private fun resolveDeviceType(device: Device): String {
        return if (device.subType.isNullOrEmpty()) device.type else device.subType
    }

    @JvmStatic
    fun toRecommendedRoutines(recommendationDataList: List<RecommendationData>): List<RecommendedRoutine> {
        val recommendedRoutines = mutableListOf<RecommendedRoutine>()
        for (recommendationData in recommendationDataList) {
            recommendedRoutines.add(toRecommendedRoutine(recommendationData))
        }
        return recommendedRoutines
    }

    @JvmStatic
    fun toRecommendedRoutine(recommendationData: RecommendationData): RecommendedRoutine {
        var title = recommendationData.title
        // A null title falls back to the fallback text; authoredImageUrl and isSelected keep their
        // defaults.
        if (title == null) {
            title = defaultRoutineTitle
        }
        return RecommendedRoutine(
            recommendationData.id,
            title,
            recommendationData.description,
            recommendationData.recommendationUi.backgroundUrl
        )
    }

    @JvmStatic
    fun animateTo(layout: MotionLayout, startState: Int, endState: Int) {
        // The transition must be set before transitionToEnd, which then animates from startState
        // to endState.
        layout.setTransition(startState, endState)
        layout.transitionToEnd()
    }

    @JvmStatic
    fun markOnboardingComplete(context: Context) {
        SharedPreferenceManager.getInstance().saveBoolean("onboarding", false)
        // The !! throws if no preferences are returned; apply writes asynchronously.
        val preferences: SharedPreferences = ContextUtils.getSharedPreferences(context)!!
        preferences.edit().putBoolean("com.welvevio.show_howto", true).apply()
        SharedPreferenceManager.getInstance().saveBoolean("newUser", false)
        SharedPreferenceManager.getInstance().saveBoolean("showHowTo", false)
    }
}
