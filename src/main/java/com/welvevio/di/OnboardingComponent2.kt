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
     * Names do not match types: Dagger binds each property by the presenter type shown, not by its
     * name.
     */
    val locationSelectorController: RoutineCreationPresenter
    val roomSelectorController: AssistantPresenter
    val sceneSelectorController: DeviceSetupPresenter
    val deviceSelectorController: DiscoveredDevicesPresenter
    val routineSelectorController: DeviceDiscoveryPresenter
    val thingSelectorController: OnboardingLocationPresenter
}
