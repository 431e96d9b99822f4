/*
 * Declares a Retrofit call that posts a list of command objects as the request body to the base
 * URL itself, since the path is empty, and emits the wrapped HTTP response through a Flowable.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.sonos.SonosCommand;
import com.welvevio.yonomilib.dal.models.sonos.SonosResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISonos {
    @POST("")
    Flowable<Response<SonosResponse>> sendSonosCommand(@Body List<SonosCommand> sonosCommands);
}
