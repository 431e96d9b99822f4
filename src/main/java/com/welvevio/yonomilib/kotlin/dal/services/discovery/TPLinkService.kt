/*
 * Converts each TPLinkInfo packet from a TpDiscoverySocket into a Discovery of type "tplink". Its
 * data holds the sender's IP address and the packet's JSON, parsed into a LinkedHashMap that keeps
 * the JSON key order.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.fasterxml.jackson.core.type.TypeReference
import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.dal.models.discovery.DiscoveryData
import com.welvevio.yonomilib.dal.models.socket.TpDiscoverySocket
import com.welvevio.yonomilib.dal.models.tpLink.TPLinkInfo
import com.welvevio.yonomilib.kotlin.dal.RetroService

import io.reactivex.functions.Function
import io.reactivex.Observable
import java.io.IOException

class TPLinkService {

    fun startDiscoveryObservables(): Observable<Discovery> {
        return TpDiscoverySocket().getMessagesAsObservable().flatMap(Function<TPLinkInfo, Observable<Discovery>> { info ->
            var discoveryData = DiscoveryData()
            discoveryData.ipAddress = info.ipAddress
            try {
                discoveryData.setPayload(
                    RetroService.objectMapper.readValue(
                        info.getData(),
                        object : TypeReference<LinkedHashMap<String, Any>>() {})
                )
            } catch (e: IOException) {
                // A packet that fails to parse becomes an empty Observable, so one bad reply is
                // dropped without ending the stream. Exceptions other than IOException still error
                // it.
                return@Function Observable.empty()
            }
            var discovery = Discovery()
            discovery.type = "tplink"
            discovery.discoveryData = discoveryData
            Observable.just(discovery)
        })
    }

}
