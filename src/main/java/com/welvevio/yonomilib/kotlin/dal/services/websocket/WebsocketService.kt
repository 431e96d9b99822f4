package com.welvevio.yonomilib.kotlin.dal.services.websocket

import com.welvevio.yonomilib.dal.SonosRetroService
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse
import com.welvevio.yonomilib.kotlin.dal.RetroService
import f.a.b0
import f.a.b_2
import f.a.o0.a_2
import f.a.q
import f.a.x
import h.a0
import h.c0
import h.g0
import h.h0

class WebsocketService {

    /**
     * @param webSocketUrl the URL to send the command to
     * @return error if there was a failure to connect, otherwise a completable which indicates the app stopped listening / hanging on the socket
     */
    fun openWebsocketForBackAndForth(webSocketUrl: String): b_2 {
        return b_2.a { emitter ->
            val request = a0.a_2()
                    .b(webSocketUrl)
                    .a()
            
            RetroService.okHttpClient.a(request, object : h0() {

                override fun onFailure(webSocket: g0, t: Throwable, response: c0?) {
                    super.onFailure(webSocket, t, response)
                    RetroService.mFirebaseCrashlytics.log("openWebsocketForBackAndForth.onFailure()")
                    RetroService.mFirebaseCrashlytics.recordException(c.a.a.a.b_2.a(t)!!)
                    emitter.onError(t)
                }

                override fun onMessage(webSocket: g0, text: String) {
                    super.onMessage(webSocket, text)
                    RetroService.convertStringToObject(RoutineResponse::class.java, text)?.also { response ->
                        response.routineMessages?.also { messages ->
                            q.a(messages)
                                    .d { sendSonosMessageForBackAndForth(it) }
                                    .b { webSocket.a(it) }
                        }
                    }
                }

                override fun onClosed(webSocket: g0, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    emitter.onComplete()
                }
            })
        }.b(a_2.b())
    }

    /**
     * @return the response of the message as a [x]
     */
    internal fun sendSonosMessageForBackAndForth(message: RoutineMessage): x<String> {
        val ip = message.requestData["ip"] as String
        val port = message.requestData["port"] as String
        val sonosCommand = RetroService.convertObjectToJsonString(message.requestData["body"]!!)
        return SonosService(ip).sendCommandAndGetJsonString(sonosCommand)
    }

    /**
     * @param webSocketUrl the sonos web socket URL to send the given message to
     * @param sonosCommand the command to send to the Sonos service
     */
    fun sendSonosCommand(webSocketUrl: String, sonosCommand: String): x<String> {
        return x.a(b0<String> { emitter ->
            // Send the given command to the sonos device
            val request = a0.a_2()
                    .b(webSocketUrl)
                    .a()

            SonosRetroService.okHttpClient.a(request, object : h0() {

                override fun onOpen(webSocket: g0, response: c0) {
                    super.onOpen(webSocket, response)
                    webSocket.a(sonosCommand)
                    webSocket.close(1000, "")
                }

                override fun onFailure(webSocket: g0, t: Throwable, response: c0?) {
                    super.onFailure(webSocket, t, response)
                    emitter.onError(t)
                    RetroService.mFirebaseCrashlytics.log("WebsocketService.onFailure()")
                    RetroService.mFirebaseCrashlytics.recordException(c.a.a.a.b_2.a(t)!!)
                    webSocket.close(1000, "")
                }

                override fun onMessage(webSocket: g0, text: String) {
                    super.onMessage(webSocket, text)
                    emitter.onSuccess(text)
                    webSocket.close(1000, "")
                }
            })
        }).b(a_2.b())
    }
}
