/*
 * Sends command strings to one device over a websocket and returns its replies. fetchSonosInfo
 * fetches the device info through dal.getInfo() and keeps it in sonosInfo;
 * sendCommandAndGetJsonString passes that info's webSocketUrl and the command to
 * WebsocketService.sendSonosCommand; sendCommand parses the reply string into a list of
 * SonosResponse. A ConnectException is passed on to the caller, while other errors are recorded to
 * Crashlytics and become an empty string.
 */
package com.welvevio.yonomilib.kotlin.dal.services.websocket

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.sonos.SonosInfo
import com.welvevio.yonomilib.dal.models.sonos.SonosResponse
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ISonos
import io.reactivex.Single
import java.net.ConnectException

class SonosService : WelvevioService<ISonos> {

    private val mFirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    var sonosInfo: SonosInfo? = null

    protected override val clazz: Class<ISonos>
        get() = ISonos::class.java

    /**
     * @param webSocketUrl the host of the sonos device to get class instance for
     */
    constructor(webSocketUrl: String) : super("http://${webSocketUrl}:1400/")

    /**
     * @param iDal the dal instance to use
     */
    constructor(iDal: ISonos) : super(iDal)

    /**
     * Sends the given command to the given ip address sonos device
     */
    fun sendCommand(command: String): Single<ArrayList<SonosResponse>> {
        // onErrorReturn turns every upstream error, including the ConnectException let through
        // below, into an empty list.
        return sendCommandAndGetJsonString(command)
                .map { responseString -> RetroService.convertStringToArray(SonosResponse::class.java, responseString) }
                .onErrorReturn { ArrayList() }
    }

    fun sendCommandAndGetJsonString(message: String): Single<String> {
        // Errors from either the info fetch or the socket land here.
        return fetchSonosInfo()
                .flatMap { WebsocketService().sendSonosCommand(it.webSocketUrl, message) }
                .onErrorResumeNext { error ->
                    when (error) {
                        is ConnectException -> Single.error(error)
                        else -> {
                            // Any error other than ConnectException is recorded and replaced by an
                            // empty reply, so the Single still succeeds.
                            mFirebaseCrashlytics.recordException(error)
                            error.printStackTrace()
                            Single.just("")
                        }
                    }
                }
    }

    private fun fetchSonosInfo(): Single<SonosInfo> {
        if (sonosInfo != null) {
            val hasInfo = Single.just(sonosInfo!!)
            if (hasInfo != null)
                return hasInfo
        }

        // The first successful result is stored in sonosInfo, so later calls on this instance skip
        // the network fetch.
        return dal.getInfo().doOnSuccess { sonosInfoValue -> sonosInfo = sonosInfoValue }
    }
}
