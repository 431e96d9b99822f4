/*
 * Turns a JSON description of a SOAP call into a SoapRequest, resolving the target URI and copying
 * the name/value pairs from the JSON arrays "requestProperties" and "headerProperties".
 * UpnpService.makeRequest(JSONObject, String?) is what sends the result.
 */
package com.welvevio.yonomilib.kotlin.dal.services.upnp

import android.content.ContentValues

import com.welvevio.yonomilib.dal.models.device.gateway.GatewayResultData
import com.welvevio.yonomilib.dal.models.requests.SoapRequest

import org.json.JSONException
import org.json.JSONObject

class GenericUpnpService {

    fun getSoapRequest(jsonObject: JSONObject, requestAddress: String?): SoapRequest {
        var method: String? = null
        var namespace: String? = null
        var requestProperties: ContentValues? = null
        var headerProperties: ContentValues? = null
        var uri: String? = null
        // A JSONException ends parsing but is only printed, so the request is still built from
        // whatever was read. For example, if "headerProperties" is missing, the request properties
        // are filled but headerProperties stays null.
        try {
            method = jsonObject.getString("method")
            namespace = jsonObject.getString("namespace")
            uri = jsonObject.optString("uri", "")
            val endPoint = jsonObject.optString("endpoint", "")
            if (requestAddress != null) {
                if (uri!!.isEmpty() && endPoint.isNotEmpty()) {
                    uri = requestAddress + endPoint
                }
            }
            val properties = jsonObject.getJSONArray("requestProperties")
            requestProperties = ContentValues()
            for (i in 0 until properties.length()) {
                val name = properties.getJSONObject(i).optString("name")
                val value = properties.getJSONObject(i).optString("value")
                if (name != null && value != null) {
                    // ContentValues is keyed by name, so a repeated name keeps the last value.
                    requestProperties.put(name, value)
                }
            }
            val headerPropertiesArray = jsonObject.getJSONArray("headerProperties")
            headerProperties = ContentValues()
            for (i in 0 until headerPropertiesArray.length()) {
                val name = headerPropertiesArray.getJSONObject(i).optString("name")
                val value = headerPropertiesArray.getJSONObject(i).optString("value")
                if (name != null && value != null) {
                    headerProperties.put(name, value)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The device ID and the result field and key are all left empty.
        val gatewayResultData = GatewayResultData()
        gatewayResultData.field = ""
        gatewayResultData.key = ""
        return SoapRequest("", method, namespace, uri, requestProperties, headerProperties, gatewayResultData)
    }

}
