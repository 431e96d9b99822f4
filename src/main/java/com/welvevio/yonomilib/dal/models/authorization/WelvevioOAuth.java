package com.welvevio.yonomilib.dal.models.authorization;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token reply of POST oauth2/token.
 */
public class WelvevioOAuth {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("expires_in")
    private long expiresIn;

    @JsonProperty("token_type")
    private String tokenType;

    public WelvevioOAuth() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
