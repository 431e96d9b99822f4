package com.welvevio.yonomilib.dal.models.user;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the password change on PUT /users/@me: the new password and the current one, which the
 * server checks.
 */
public class UpdatePassword {

    @JsonProperty("password")
    private String password;

    @JsonProperty("old_password")
    private String oldPassword;

    public UpdatePassword(String password, String oldPassword) {
        this.password = password;
        this.oldPassword = oldPassword;
    }
}
