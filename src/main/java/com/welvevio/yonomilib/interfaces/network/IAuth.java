/*
 * Retrofit definition of the token request: it posts a WelvevioOAuthRequest body to oauth2/token,
 * relative to the client's base URL. The result is wrapped in Response, so an HTTP error status
 * arrives as a value the caller must check. Only network or parsing failures reach the Flowable as
 * errors.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth;
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuthRequest;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAuth {

  // **********************************************************************************************
  // PASSWORD
  // **********************************************************************************************
  @POST("oauth2/token") Flowable<Response<WelvevioOAuth>> getPasswordToken(
    @Body WelvevioOAuthRequest body);
}
