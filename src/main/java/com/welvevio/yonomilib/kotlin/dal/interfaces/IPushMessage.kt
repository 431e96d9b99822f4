package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.PushrequestData
import com.welvevio.yonomilib.dal.models.gcm.WelvevioFcm
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface IPushMessage {

    /**
     * Posts the push request data and parses the reply as WelvevioFcm.
     */
    @POST("pushrequests")
    fun getGcmRequest(@Body pushRequestData: PushrequestData): Single<WelvevioFcm>

}
