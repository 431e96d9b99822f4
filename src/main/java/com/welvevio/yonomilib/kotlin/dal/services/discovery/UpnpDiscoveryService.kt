package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.dal.models.socket.SSDPSocket
import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.utilities.ServiceChecker

import f.a.b0
import f.a.h0.i_2
import f.a.o0.a_2
import f.a.q
import f.a.x

class UpnpDiscoveryService {
    private val mFirebaseCrashlytics by lazy {
        return@lazy WelvevioApplication.getFirebaseCrashlytics()
    }


    fun getMessagesAsDiscovery(checker: ServiceChecker): q<Discovery> {
        // Without Wi-Fi, no SSDPSocket is opened at all.
        return if (!checker.connectedToWifi()) {
            q.j()
        } else SSDPSocket().getMessagesAsDiscovery().b(a_2.b())
    }

    fun startDiscovery(checker: ServiceChecker): x<ArrayList<Discovery>> {
        return if (!checker.connectedToWifi()) {
            // Without Wi-Fi, this returns an empty list, so callers cannot tell that case apart
            // from a search that found nothing.
            x.a(ArrayList<Discovery>())
        } else x.a(b0<ArrayList<Discovery>> { emitter ->
            val discoveries: ArrayList<Discovery> = SSDPSocket().getMessages()
            emitter.onSuccess(discoveries)
        }).h(RetryWithDelay(2, 1000))
            .g(i_2<Throwable, ArrayList<Discovery>> { f ->
                mFirebaseCrashlytics.recordException(f)
                // The Throwable is recorded and then turned into an empty list, so callers get no
                // error value.
                ArrayList()
            }).b(a_2.b())
    }


}
