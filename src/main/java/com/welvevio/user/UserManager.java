package com.welvevio.user;

import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Date;

import org.threeten.bp.ZoneId;

public class UserManager {

    private UserService2 userService;

    public UserManager(UserService2 userService) {
        this.userService = userService;
    }

    public Completable createUser(CreateUser createUser) {
        return userService.createUser(createUser);
    }

    public User getCurrentUser() {
        return userService.getCurrentUser();
    }

    public String getEmail() {
        // Throws NullPointerException when no user is cached, so check isLoggedIn first.
        return getCurrentUser().getEmail();
    }

    public Single<User> fetchUser() {
        return userService.getUser2();
    }

    public Boolean isLoggedIn() {
        // Checks for null here as well, independent of the service implementation.
        return getCurrentUser() != null && userService.isLoggedIn();
    }

    public Single<User> updateUser(final UpdateUser updateUser) {
        return userService.updateUser(updateUser);
    }

    public Single<User> loginWithCredentials(String email, String password) {
        return userService.loginWithCredentials(email, password);
    }

    public Completable cacheEverything() {
        return userService.cacheEverything2();
    }

    /**
     * For the emitted user, stamps lastLogin and lastRan with the current time, then chains
     * cacheEverything.
     */
    public Completable updateLastLogin(Single<User> maybeUser) {
        return maybeUser.flatMap(new Function<User, Single<User>>() {
            @Override
            public Single<User> apply(User user) throws Exception {
                UpdateUser.Builder builder =
                        new UpdateUser.Builder()
                        .lastLogin(new Date())
                        .lastRan(new Date());
                // The timezone is sent only when the stored one is empty, so an existing value is
                // never overwritten; a null timezone throws here.
                if (user.getTimezone().isEmpty()) {
                    builder.timeZone(ZoneId.systemDefault().getId());
                }

                // The update completes before cacheEverything runs; a failed update does not stop
                // sign-in.
                return updateUser(builder.build()).onErrorReturnItem(user);
            }
        }).ignoreElement().andThen(cacheEverything());
    }
}
