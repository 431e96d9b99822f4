/*
 * Declares a Retrofit GET of the "info" path relative to the base URL, emitting the full HTTP
 * response through a Flowable.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.sonos.SonosInfo;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;

public interface ISonosInfo {
    @GET("info")
    Flowable<Response<SonosInfo>> getInfo();
}
