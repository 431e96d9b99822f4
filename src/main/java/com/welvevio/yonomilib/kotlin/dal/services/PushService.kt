/*
 * Sends a push request to the IPushMessage endpoint and returns the resulting WelvevioFcm.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.models.PushrequestData
import com.welvevio.yonomilib.dal.models.gcm.WelvevioFcm
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IPushMessage
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import io.reactivex.Single

class PushService : WelvevioService<IPushMessage> {

    override val clazz: Class<IPushMessage>
        get() = IPushMessage::class.java

    constructor(iDal: IPushMessage) : super(iDal)
    constructor(url: String) : super(url)

    fun getPushRequest(s: String): Single<WelvevioFcm>{
        // The string is wrapped in PushrequestData, and the call is retried through retryWithAuth.
        return dal.getGcmRequest(PushrequestData(s)).retryWithAuth()
    }

}
