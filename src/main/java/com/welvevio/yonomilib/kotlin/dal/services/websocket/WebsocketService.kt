/*
 * Bridges OkHttp websockets into RxJava types, each subscribed on the io scheduler.
 * openWebsocketForBackAndForth keeps one socket open. It parses each text frame as a
 * RoutineResponse and forwards each routine message to a device through
 * sendSonosMessageForBackAndForth. It then writes each device reply back on the same socket.
 * sendSonosCommand is one-shot: it opens a socket, sends one command, closes it, and resolves with
 * the first reply. Socket failures are logged and recorded to Crashlytics before the error reaches
 * the subscriber.
 */
package com.welvevio.yonomilib.kotlin.dal.services.websocket

import com.welvevio.yonomilib.dal.SonosRetroService
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse
import com.welvevio.yonomilib.kotlin.dal.RetroService
import io.reactivex.SingleOnSubscribe
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.io.IOException

class WebsocketService {

    /**
     * @param webSocketUrl the URL to send the command to
     * @return error if there was a failure to connect, otherwise a completable which indicates the app stopped listening / hanging on the socket
     */
    fun openWebsocketForBackAndForth(webSocketUrl: String): Completable {
        // Completes only when the server closes the socket; a socket failure ends it with that
        // error instead.
        return Completable.create { emitter ->
            val request = Request.Builder()
                    .url(webSocketUrl)
                    .build()
            
            RetroService.okHttpClient.newWebSocket(request, object : WebSocketListener() {

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    RetroService.mFirebaseCrashlytics.log("openWebsocketForBackAndForth.onFailure()")
                    RetroService.mFirebaseCrashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(t)!!)
                    emitter.onError(t)
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    // Frames that fail to parse or have no routineMessages are ignored.
                    // flatMapSingle runs the messages concurrently, so replies may go back in a
                    // different order than the messages. The first error stops the remaining
                    // messages of that frame and is recorded.
                    RetroService.convertStringToObject(RoutineResponse::class.java, text)?.also { response ->
                        response.routineMessages?.also { messages ->
                            Observable.fromIterable(messages)
                                    .flatMapSingle { sendSonosMessageForBackAndForth(it) }
                                    .subscribe({ webSocket.send(it) }, { RetroService.mFirebaseCrashlytics.recordException(it) })
                        }
                    }
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    emitter.onComplete()
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * @return the response of the message as a [Single]
     */
    internal fun sendSonosMessageForBackAndForth(message: RoutineMessage): Single<String> {
        // requestData must hold ip and port as Strings and a non-null body, or this throws. The
        // body is sent as a JSON string. A new SonosService is built for each message, so the
        // device info is fetched again on every call.
        val ip = message.requestData["ip"] as String
        val port = message.requestData["port"] as String
        val sonosCommand = RetroService.convertObjectToJsonString(message.requestData["body"]!!)
        return SonosService(ip).sendCommandAndGetJsonString(sonosCommand)
    }

    /**
     * @param webSocketUrl the sonos web socket URL to send the given message to
     * @param sonosCommand the command to send to the Sonos service
     */
    fun sendSonosCommand(webSocketUrl: String, sonosCommand: String): Single<String> {
        // Each subscription opens its own socket.
        return Single.create(SingleOnSubscribe<String> { emitter ->
            // Send the given command to the sonos device
            val request = Request.Builder()
                    .url(webSocketUrl)
                    .build()

            SonosRetroService.okHttpClient.newWebSocket(request, object : WebSocketListener() {

                // The command is sent as soon as the socket opens, followed by a normal close
                // (code 1000). Only a reply delivered to onMessage before onClosed resolves the
                // Single.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    webSocket.send(sonosCommand)
                    webSocket.close(1000, "")
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    emitter.onError(t)
                    RetroService.mFirebaseCrashlytics.log("WebsocketService.onFailure()")
                    RetroService.mFirebaseCrashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(t)!!)
                    webSocket.close(1000, "")
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    // onSuccess disposes the emitter, which keeps the check in onClosed from
                    // raising an error afterwards.
                    emitter.onSuccess(text)
                    webSocket.close(1000, "")
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    // Reached only when the socket closed before any reply arrived.
                    if (!emitter.isDisposed) {
                        emitter.onError(IOException("WebSocket closed without a reply"))
                    }
                }
            })
        }).subscribeOn(Schedulers.io())
    }
}
