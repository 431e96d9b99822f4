package com.welvevio.yonomilib.kotlin.dal.services.websocket

import android.util.Base64
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.dal.models.socket.SocketInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class SocketService {

    /**
     * Sends a message via net sockets.
     *
     * @param info The [SocketInfo] that wraps up the relevant information to establish the connection
     * @return The response from the socket request
     */
    fun makeRequest(info: SocketInfo): Single<ArrayList<String>> {
        return Single.just(info)
                .map { info.messages }
                .subscribeOn(Schedulers.io())
    }

    /**
     * @param message the whole [RoutineMessage] which has info needed to send the socket message
     * @return A [Completable] which indicates completion of the socket request
     */
    fun makeRequest(message: RoutineMessage): Completable {
        val ipAddress = message.requestData["ipAddress"] as String
        val port = message.requestData["port"] as Int
        val encodedMessage = message.requestData["message"] as String
        val decodedMessage = Base64.decode(encodedMessage, Base64.DEFAULT)
        val socketInfo = SocketInfo.Builder()
                .ipAddress(ipAddress)
                .port(port)
                .message(decodedMessage)
                .closeSocket(true)
                .build()
        return makeRequest(socketInfo)
                .ignoreElement()
    }
}
