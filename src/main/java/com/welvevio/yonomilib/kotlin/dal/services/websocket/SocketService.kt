package com.welvevio.yonomilib.kotlin.dal.services.websocket

import android.util.Base64
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.dal.models.socket.SocketInfo
import f.a.b_2
import f.a.o0.a_2
import f.a.x

class SocketService {

    /**
     * Sends a message via net sockets.
     *
     * @param info The [SocketInfo] that wraps up the relevant information to establish the connection
     * @return The response from the socket request
     */
    fun makeRequest(info: SocketInfo): x<ArrayList<String>> {
        return x.a(info)
                .e { info.messages }
                .b(a_2.b())
    }

    /**
     * @param message the whole [RoutineMessage] which has info needed to send the socket message
     * @return A [b_2] which indicates completion of the socket request
     */
    fun makeRequest(message: RoutineMessage): b_2 {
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
                .e()
    }
}
