package com.welvevio.fragmentless.accounts;

import c.e.a.a.b_2;

/**
 * Ties the presenter contract to AccountView; it declares nothing of its own.
 */
public interface AccountPresenter extends b_2<AccountView> {

}
