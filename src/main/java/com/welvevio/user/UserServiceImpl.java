package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Completable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

/**
 * Forwards every call to the shared Welvevio.instance services.
 */
public class UserServiceImpl implements UserService2 {

    @Override
    public Completable createUser(CreateUser createUser) {
        // cacheEverything2 is chained after createUserAndLogin so the cache is filled once sign-up
        // completes.
        return Welvevio.instance.getUserService().createUserAndLogin(createUser).ignoreElement().andThen(cacheEverything2());
    }

    @Override
    public Single<User> getUser2() {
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
    public Single<User> updateUser(UpdateUser updateUser) {
        return Welvevio.instance.getUserService().updateUser(updateUser);
    }

    @Override
    public Single<User> loginWithCredentials(String email, String password) {
        return Welvevio.instance.getAuthService().loginWithUserCred(email, password)
                .flatMap(new Function<WelvevioOAuth, SingleSource<? extends User>>() {
                    @Override
                    public SingleSource<? extends User> apply(WelvevioOAuth auth) throws Exception {
                        return Welvevio.instance.getUserService().getUser();
                    }
                });
    }

    @Override
    public Completable cacheEverything2() {
        return Welvevio.instance.getCacheService().cacheEverything();
    }
}
