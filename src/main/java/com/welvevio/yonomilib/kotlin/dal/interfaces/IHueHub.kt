/*
 * Calls against a Hue hub: reading the lights of a user name, sending a command to an arbitrary
 * endpoint, and logging in.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.HueLogin
import com.welvevio.yonomilib.dal.models.HueModel
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IHueHub {

    /**
     * The reply is typed as Any, so its runtime shape depends on the converter and callers must
     * cast it.
     */
    @GET("api/{hueUserName}/lights")
    fun getHueBulbData(@Path("hueUserName") userName: String): Single<Any>

    /**
     * endPoint is marked encoded, so a multi-segment path can be passed whole, and the command map
     * is serialized as the request body.
     */
    @PUT("{endPoint}")
    fun fireHueCommand(@Path(value = "endPoint", encoded = true) endPoint: String, @Body command: HashMap<String, Any>): Completable

    /**
     * The login reply is parsed as a list of HueModel, not as a single object.
     */
    @POST("api")
    fun login(@Body request: HueLogin): Single<ArrayList<HueModel>>

}
