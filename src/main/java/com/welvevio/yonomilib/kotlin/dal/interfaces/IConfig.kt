/*
 * Fetches the Android configuration from configs/android, parsed into a WelvevioConfig.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.WelvevioConfig
import io.reactivex.Single
import retrofit2.http.GET

interface IConfig {

    @GET("configs/android")
    fun getConfig(): Single<WelvevioConfig>

}
