package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.authorization.LoginCredentials;

/**
 * Body of a simple device login (POST devices/{deviceID}/login).
 */
public class WelvevioUsernamePassword {

    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;

    public WelvevioUsernamePassword(LoginCredentials loginCredentials) {
        this.username = loginCredentials.getUsername();
        this.password = loginCredentials.getPassword();
    }
}
