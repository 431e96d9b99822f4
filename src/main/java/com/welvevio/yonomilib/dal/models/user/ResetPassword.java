package com.welvevio.yonomilib.dal.models.user;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of POST newpassword: the address the reset mail goes to.
 */
public class ResetPassword {

    @JsonProperty("email")
    private String email;

    public ResetPassword(String email) {
        this.email = email;
    }
}
