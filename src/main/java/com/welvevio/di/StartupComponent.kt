package com.welvevio.di

import com.welvevio.fragmentless.startup.SignInPresenter
import com.welvevio.fragmentless.startup.SignUpPresenter
import dagger.Subcomponent

/**
 * Dagger binds each property by its type.
 */
@Subcomponent
interface StartupComponent {

    val signInPresenter: SignInPresenter

    val signUpPresenter: SignUpPresenter
}
