package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;

import f.a.b_2;
import f.a.x;

/**
 * UserManager depends on this interface rather than on UserServiceImpl directly.
 */
public interface UserService2 {

    b_2 createUser(CreateUser createUser);

    x<User> getUser2();

    Boolean isLoggedIn();

    User getCurrentUser();

    x<User> updateUser(UpdateUser updateUser);

    x<User> loginWithCredentials(String email, String password);

    b_2 cacheEverything2();
}
