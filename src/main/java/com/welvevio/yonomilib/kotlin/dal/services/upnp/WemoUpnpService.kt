/*
 * Builds a SoapRequest from a Device and a WemoRequest for UpnpService.makeRequest(Device,
 * WemoRequest). Properties and headers are copied into ContentValues, skipping any pair whose name
 * or value is null.
 */
package com.welvevio.yonomilib.kotlin.dal.services.upnp

import android.content.ContentValues

import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.gateway.GatewayResultData
import com.welvevio.yonomilib.dal.models.requests.SoapRequest
import com.welvevio.yonomilib.dal.models.wemo.WemoRequest

class WemoUpnpService {

    fun getSoapRequest(thing: Device, wemoRequest: WemoRequest): SoapRequest {
        val requestProperties = wemoRequest.requestProperties.filter { property -> property.name != null && property.value != null }
        val params = ContentValues()
        for (param in requestProperties) {
            // A repeated name keeps its last value.
            params.put(param.name, param.value)
        }

        val headerProperties = wemoRequest.headerProperties.filter { property -> property.name != null && property.value != null }
        val headerParams = ContentValues()
        for (param in headerProperties) {
            headerParams.put(param.name, param.value)
        }

        // Unlike GenericUpnpService, the result field and key are fixed as "DeviceLists" and
        // "devices".
        val gatewayResultData = GatewayResultData()
        gatewayResultData.field = "DeviceLists"
        gatewayResultData.key = "devices"

        return SoapRequest(thing.id, wemoRequest.method, wemoRequest.nameSpace, wemoRequest.uri, params, headerParams, gatewayResultData)

    }
}
