package com.welvevio.yonomilib.dal.models.authorization;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

/**
 * Body of POST oauth2/token. The constructor picks the grant: no arguments asks a token for the
 * device client, one argument refreshes, two arguments sign in with email and password. Unused
 * fields stay null and are left out of the JSON.
 */
public class WelvevioOAuthRequest {

    @JsonProperty("grant_type")
    private String grantType;

    @JsonProperty("client_id")
    private String clientID;

    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;

    @JsonProperty("refresh_token")
    private String refreshToken;

    public WelvevioOAuthRequest() {
        this.grantType = "client_credentials";
        this.clientID = Welvevio.instance.getOauthDeviceID();
    }

    public WelvevioOAuthRequest(String refreshToken) {
        this.grantType = "refresh_token";
        this.clientID = Welvevio.instance.getOauthClientID();
        this.refreshToken = refreshToken;
    }

    public WelvevioOAuthRequest(String username, String password) {
        this.grantType = "password";
        this.clientID = Welvevio.instance.getOauthClientID();
        this.username = username;
        this.password = password;
    }
}
