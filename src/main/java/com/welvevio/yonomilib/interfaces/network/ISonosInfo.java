package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.sonos.SonosInfo;

import f.a.i_2;

import retrofit2.Response;
import retrofit2.http.GET;

public interface ISonosInfo {
    /**
     * The path is relative to the base URL of the Retrofit instance that builds it.
     */
    @GET("info")
    i_2<Response<SonosInfo>> getInfo();
}
