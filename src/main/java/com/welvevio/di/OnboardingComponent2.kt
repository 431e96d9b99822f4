/*
 * Dagger subcomponent that hands out the six onboarding presenters. It declares no modules of its
 * own, so each presenter, and everything its constructor needs, must be resolvable from the parent
 * graph it is created from. Each property is a provision method, so reading it makes Dagger supply
 * that presenter.
 */
package com.welvevio.di

import com.welvevio.ui.onboarding.v2.controllers.AssistantPresenter
import com.welvevio.ui.onboarding.v2.controllers.DeviceDiscoveryPresenter
import com.welvevio.ui.onboarding.v2.controllers.DeviceSetupPresenter
import com.welvevio.ui.onboarding.v2.controllers.DiscoveredDevicesPresenter
import com.welvevio.ui.onboarding.v2.controllers.OnboardingLocationPresenter
import com.welvevio.ui.onboarding.v2.controllers.RoutineCreationPresenter
import dagger.Subcomponent

@Subcomponent
interface OnboardingComponent2 {

    /**
     * Dagger binds each property by the presenter type shown, not by its
     * name.
     */
    val routineCreationPresenter: RoutineCreationPresenter
    val assistantPresenter: AssistantPresenter
    val deviceSetupPresenter: DeviceSetupPresenter
    val discoveredDevicesPresenter: DiscoveredDevicesPresenter
    val deviceDiscoveryPresenter: DeviceDiscoveryPresenter
    val onboardingLocationPresenter: OnboardingLocationPresenter
}
