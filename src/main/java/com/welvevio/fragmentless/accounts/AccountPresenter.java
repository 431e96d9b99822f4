/*
 * Presenter contract for the account screen, adding nothing to MvpPresenter.
 */
package com.welvevio.fragmentless.accounts;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface AccountPresenter extends MvpPresenter<AccountView> {

}
