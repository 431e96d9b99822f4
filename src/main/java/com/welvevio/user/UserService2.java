package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * UserManager depends on this interface rather than on UserServiceImpl directly.
 */
public interface UserService2 {

    Completable createUser(CreateUser createUser);

    Single<User> getUser2();

    Boolean isLoggedIn();

    User getCurrentUser();

    Single<User> updateUser(UpdateUser updateUser);

    Single<User> loginWithCredentials(String email, String password);

    Completable cacheEverything2();
}
