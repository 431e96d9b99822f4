package com.welvevio.yonomilib.kotlin.dal.services.websocket

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.sonos.SonosInfo
import com.welvevio.yonomilib.dal.models.sonos.SonosResponse
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ISonos
import f.a.x
import java.net.ConnectException

class SonosService : WelvevioService<ISonos> {

    private val mFirebaseCrashlytics by lazy { WelvevioApplication.firebaseCrashlytics }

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
    fun sendCommand(command: String): x<ArrayList<SonosResponse>> {
        return sendCommandAndGetJsonString(command)
                .e { responseString -> RetroService.convertStringToArray(SonosResponse::class.java, responseString) }
                .g { ArrayList() }
    }

    fun sendCommandAndGetJsonString(message: String): x<String> {
        return fetchSonosInfo()
                .a { WebsocketService().sendSonosCommand(it.webSocketUrl, message) }
                .f { error ->
                    when (error) {
                        is ConnectException -> x.a(error)
                        else -> {
                            mFirebaseCrashlytics.recordException(error)
                            error.printStackTrace()
                            x.a("")
                        }
                    }
                }
    }

    private fun fetchSonosInfo(): x<SonosInfo> {
        if (sonosInfo != null) {
            val hasInfo = x.a(sonosInfo!!)
            if (hasInfo != null)
                return hasInfo
        }

        return dal.info.d { sonosInfoValue -> sonosInfo = sonosInfoValue }
    }
}
