package com.welvevio.di

import com.welvevio.fragmentless.startup.SignInPresenter
import com.welvevio.fragmentless.startup.SignUpPresenter
import dagger.Subcomponent

/**
 * The property names differ from the presenter types, and Dagger binds each property by its type.
 */
@Subcomponent
interface StartupComponent {

    val startupPresenter: SignInPresenter

    val startupNavigator: SignUpPresenter
}
