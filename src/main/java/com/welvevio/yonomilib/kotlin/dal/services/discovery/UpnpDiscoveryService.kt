/*
 * Runs SSDP discovery over an SSDPSocket, either as a stream of Discovery items or as one
 * collected list. Both methods check the Wi-Fi connection when called, not on subscribe. When it
 * is down, they return an empty result without opening a socket.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.dal.models.socket.SSDPSocket
import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.utilities.ServiceChecker

import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single

class UpnpDiscoveryService {
    private val mFirebaseCrashlytics by lazy {
        return@lazy WelvevioApplication.getFirebaseCrashlytics()
    }


    fun getMessagesAsDiscovery(checker: ServiceChecker): Observable<Discovery> {
        return if (!checker.connectedToWifi()) {
            Observable.empty()
        } else SSDPSocket().getMessagesAsDiscovery().subscribeOn(Schedulers.io())
    }

    fun startDiscovery(checker: ServiceChecker): Single<ArrayList<Discovery>> {
        return if (!checker.connectedToWifi()) {
            Single.just(ArrayList<Discovery>())
        } else Single.create(SingleOnSubscribe<ArrayList<Discovery>> { emitter ->
            val discoveries: ArrayList<Discovery> = SSDPSocket().getMessages()
            emitter.onSuccess(discoveries)
        }).retryWhen(RetryWithDelay(2, 1000))
            .onErrorReturn(Function<Throwable, ArrayList<Discovery>> { f ->
                mFirebaseCrashlytics.recordException(f)
                // Errors still left after RetryWithDelay(2, 1000) has resubscribed are recorded to
                // Crashlytics and turned into an empty list. The subscriber then sees no
                // discoveries rather than an error.
                ArrayList()
            }).subscribeOn(Schedulers.io())
    }


}
