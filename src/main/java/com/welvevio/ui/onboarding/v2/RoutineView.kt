package com.welvevio.ui.onboarding.v2

import c.e.a.a.c_2

/**
 * Single callback that takes the VoiceAssistant items to display.
 */
interface RoutineView : c_2 {
    fun showRoutineItems(items: List<VoiceAssistant>)
}
