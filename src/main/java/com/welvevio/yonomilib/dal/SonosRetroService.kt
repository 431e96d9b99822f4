package com.welvevio.yonomilib.dal

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

/**
 * Client for requests to players on the local network. Unlike RetroService's client it adds no
 * app headers and no user token, so nothing of the account is sent to a device.
 */
class SonosRetroService {

    companion object {

        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
