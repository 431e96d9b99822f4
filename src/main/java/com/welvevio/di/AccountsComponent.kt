/*
 * Dagger subcomponent that exposes the accounts presenter, resolved by its type.
 */
package com.welvevio.di

import com.welvevio.fragmentless.accounts.AccountControllerPresenter
import dagger.Subcomponent

@Subcomponent
interface AccountsComponent {

    val accounts: AccountControllerPresenter
}
