package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;

import f.a.b_2;
import f.a.h0.i_2;
import f.a.x;

import java.util.Date;

import org.threeten.bp.p;

public class UserManager {

    private UserService2 userService;

    public UserManager(UserService2 userService) {
        this.userService = userService;
    }

    public b_2 createUser(CreateUser createUser) {
        return userService.createUser(createUser);
    }

    public User getCurrentUser() {
        return userService.getCurrentUser();
    }

    public String getEmail2() {
        // Throws NullPointerException when no user is cached, so check isLoggedIn first.
        return getCurrentUser().getEmail();
    }

    public x<User> fetchUser() {
        return userService.getUser2();
    }

    public Boolean isLoggedIn() {
        // Checks for null here as well, independent of the service implementation.
        return getCurrentUser() != null && userService.isLoggedIn();
    }

    public x<User> updateUser(final UpdateUser updateUser) {
        return userService.updateUser(updateUser);
    }

    public x<User> loginWithCredentials(String email, String password) {
        return userService.loginWithCredentials(email, password);
    }

    public b_2 cacheEverything() {
        return userService.cacheEverything2();
    }

    /**
     * For the emitted user, stamps lastLogin and lastRan with the current time, then chains
     * cacheEverything.
     */
    public b_2 updateLastLogin(x<User> maybeUser) {
        return maybeUser.e(new i_2<User, User>() {
            @Override
            public User apply(User user) throws Exception {
                UpdateUser.Builder builder =
                        new UpdateUser.Builder()
                        .lastLogin(new Date())
                        .lastRan(new Date());
                // The timezone is sent only when the stored one is empty, so an existing value is
                // never overwritten; a null timezone throws here.
                if (user.getTimezone().isEmpty()) {
                    builder.timeZone(p.e().a());
                }

                updateUser(builder.build()).f();
                // The result of updateUser is not passed on; the original user is.
                return user;
            }
        }).e().a(cacheEverything());
    }
}
