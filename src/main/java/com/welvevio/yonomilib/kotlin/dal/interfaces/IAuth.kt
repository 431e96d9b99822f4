/*
 * Posts a WelvevioOAuthRequest to oauth2/token and parses the reply into a WelvevioOAuth token
 * object, delivered through a Single.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuthRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface IAuth {

    @POST("oauth2/token")
    fun getOauthToken(@Body loginRequest: WelvevioOAuthRequest): Single<WelvevioOAuth>

}
