/*
 * Retrofit definition of an event subscription. eventUrl is inserted unencoded, so it can carry
 * slashes and several path segments. The NT header is fixed, while TIMEOUT and CALLBACK come from
 * the caller. The Completable completes on a 2xx status and errors with the HTTP failure
 * otherwise.
 */
package com.welvevio.yonomilib.interfaces.network;

import io.reactivex.Completable;

import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface IEventCallback {

  // Sends a UPnP SUBSCRIBE request to the device's event URL.
  @HTTP(method = "SUBSCRIBE", path = "{eventUrl}", hasBody = false)
  @Headers("NT: upnp:event")
  Completable subscribe(@Path(value = "eventUrl", encoded = true) String eventUrl,
    @Header("TIMEOUT") String timeoutHeader, @Header("CALLBACK") String callback);

}
