package com.welvevio.yonomilib.dal.models.user;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the password change on PUT /users/@me. Only the new password is sent.
 */
public class UpdatePassword {

    @JsonProperty("password")
    private String password;

    public UpdatePassword(String password) {
        this.password = password;
    }
}
