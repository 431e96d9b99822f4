/*
 * Sends a UPnP SUBSCRIBE request with a fixed NT header and per-call TIMEOUT and CALLBACK headers.
 * Because eventUrl is marked encoded, it goes into the path as given, slashes included.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import io.reactivex.Completable
import retrofit2.http.Header
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Path

interface IEventCallback {

    // UPnP event subscription request
    @Headers("NT: upnp:event")
    @HTTP(method = "SUBSCRIBE", path = "{eventUrl}", hasBody = false)
    fun subscribeEvent(@Path(value = "eventUrl", encoded = true) eventUrl: String, @Header("TIMEOUT") timeout: String, @Header("CALLBACK") callback: String): Completable

}
