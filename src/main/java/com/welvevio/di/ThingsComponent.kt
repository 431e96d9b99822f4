/*
 * Dagger subcomponent exposing the things presenter, resolved from the parent graph by type.
 */
package com.welvevio.di

import com.welvevio.fragmentless.things.ThingPresenterImpl
import dagger.Subcomponent

@Subcomponent
interface ThingsComponent {

    val thingsPresenter: ThingPresenterImpl
}
