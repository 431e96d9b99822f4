package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.kotlin.Welvevio;

import f.a.b_2;
import f.a.c0;
import f.a.h0.i_2;
import f.a.x;

/**
 * Forwards every call to the shared Welvevio.instance services.
 */
public class UserServiceImpl implements UserService2 {

    @Override
    public b_2 createUser(CreateUser createUser) {
        // cacheEverything2 is chained after createUserAndLogin so the cache is filled once sign-up
        // completes.
        return Welvevio.instance.getUserService().createUserAndLogin(createUser).e().a(cacheEverything2());
    }

    @Override
    public x<User> getUser2() {
        return Welvevio.instance.getUserService().getUser();
    }

    @Override
    public Boolean isLoggedIn() {
        // Both a cached user object and Welvevio's own login flag are required.
        return getCurrentUser() != null && Welvevio.instance.isLogin();
    }

    @Override
    public User getCurrentUser() {
        return Welvevio.instance.getUser();
    }

    @Override
    public x<User> updateUser(UpdateUser updateUser) {
        return Welvevio.instance.getUserService().updateUser(updateUser);
    }

    @Override
    public x<User> loginWithCredentials(String email, String password) {
        return Welvevio.instance.getAuthService().loginWithUserCred(email, password)
                .a(new i_2<WelvevioOAuth, c0<? extends User>>() {
                    @Override
                    public c0<? extends User> apply(WelvevioOAuth auth) throws Exception {
                        return Welvevio.instance.getUserService().getUser();
                    }
                });
    }

    @Override
    public b_2 cacheEverything2() {
        return Welvevio.instance.getCacheService().cacheEverything();
    }
}
