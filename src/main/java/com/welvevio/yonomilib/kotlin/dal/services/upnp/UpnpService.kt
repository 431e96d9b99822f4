/*
 * Sends UPnP requests for devices and turns every reply into a UpnpUpdate. makeRequest(Device)
 * walks the device's gateways: the "websocket-sonos" protocol sends a JSON array through
 * SonosService, and any other protocol builds a SoapRequest from the gateway and posts it with
 * ksoap2 over HTTP. The Wemo and JSON overloads get their SoapRequest from WemoUpnpService or
 * GenericUpnpService. All of them then go through makeUpnpRequest, which runs on the IO scheduler
 * with retries and turns SOAP failures into empty results.
 */
package com.welvevio.yonomilib.kotlin.dal.services.upnp

import android.content.ContentValues

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.UpnpUpdate
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.gateway.DeviceGateway
import com.welvevio.yonomilib.dal.models.device.meta.DeviceMetaData
import com.welvevio.yonomilib.dal.models.requests.SoapRequest
import com.welvevio.yonomilib.dal.models.requests.WelvevioSoap
import com.welvevio.yonomilib.dal.models.wemo.WemoRequest
import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.errors.errorTypes.NotOnWifiError
import com.welvevio.yonomilib.errors.errorTypes.NullError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.websocket.SonosService

import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single

import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope

import org.json.JSONArray
import org.json.JSONObject

class UpnpService {

    /**
     * Fetched on first use, which is when a SOAP failure is recorded.
     */
    private val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }
    /**
     * Compared against the lowercased gateway protocol, so matching ignores case.
     */
    private val WEB_SOCKET = "websocket-sonos"

    /**
     * A missing soapString or requestField key becomes "", so a UpnpUpdate always gets non-null
     * strings for these.
     */
    private fun convertSoapObject(welvevioSoap: WelvevioSoap): UpnpUpdate {
        val soapString = welvevioSoap.soapString ?: ""
        val key = welvevioSoap.requestField?.key ?: ""
        return UpnpUpdate(welvevioSoap.deviceID, key, soapString)
    }

    private fun getSoapRequest(deviceID: String, deviceMetaData: DeviceMetaData?, gateway: DeviceGateway): SoapRequest {
        // This requires deviceMetaData to be non-null. A null throws inside makeRequest's
        // flatMapSingle mapper and ends that Observable with an error.
        val startingURL = "http://" + deviceMetaData!!.ip + ":" + deviceMetaData.port
        val requestData = gateway.gatewayRequestData
        val method = requestData.method
        val nameSpace = requestData.nameSpace
        var uri = requestData.url
        val endPoint = requestData.endPoint

        if (uri.isEmpty()) {
            if (endPoint.isNotEmpty()) {
                uri = startingURL + requestData.endPoint
            }
        }

        val requestProperties = requestData.requestProperties.filter { it.name != null }

        val params = ContentValues()
        for (param in requestProperties) {
            // A null value is sent as "" and is also written back into the gateway's property
            // object.
            if (param.value == null) {
                param.value = ""
            }
            params.put(param.name, param.value)
        }

        // Unlike request properties, headers with a null value are dropped.
        val headerProperties = requestData.requestHeaderProperties.filter { it.name != null && it.value != null }
        val headerParams = ContentValues()
        for (param in headerProperties) {
            headerParams.put(param.name, param.value)
        }

        return SoapRequest(deviceID, method, nameSpace, uri, params, headerParams, gateway.gatewayResultData)

    }

    /**
     * Nothing runs until subscription, and each retry runs the whole block again on the IO
     * scheduler.
     */
    private fun makeSoapRequest(request: SoapRequest): Single<WelvevioSoap> {
        return Single.create(SingleOnSubscribe<WelvevioSoap> { emitter ->
            if (!Welvevio.instance.serviceChecker.connectedToWifi()) {
                throw NotOnWifiError()
            }
            val soapObject = SoapObject(request.namespace, request.method)
            for (name in request.requestProperties.keySet()) {
                soapObject.addProperty(name, request.requestProperties.getAsString(name))
            }
            // 110 is ksoap2's version constant for SOAP 1.1.
            val envelope = SoapSerializationEnvelope(110)
            envelope.setOutputSoapObject(soapObject)
            val setHeaders = request.headerProperties.keySet()
            val headerProperties = ArrayList<org.ksoap2.HeaderProperty>()
            for (name in setHeaders) {
                val headerProperty = org.ksoap2.HeaderProperty(name, request.headerProperties.getAsString(name))
                headerProperties.add(headerProperty)
            }
            // This is the quoted SOAPAction, "namespace#method". For example, "urn:x:service:1"
            // and "GetState" give "\"urn:x:service:1#GetState\"".
            val namespace = "\"" + request.namespace + "#" + request.method + "\""
            val androidHttpTransport = org.ksoap2.transport.HttpTransportSE(request.uri)
            androidHttpTransport.debug = true
            androidHttpTransport.call(namespace, envelope, headerProperties)

            // If envelope.bodyIn is not a SoapObject, response stays null and a WelvevioSoap with a null
            // response is still emitted.
            var response: SoapObject? = null
                try {
                    response = envelope.bodyIn as SoapObject
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

                androidHttpTransport.reset()

                // The reply is tagged with the request's device ID and result field so
                // convertSoapObject can build the update.
                emitter.onSuccess(WelvevioSoap(request.deviceID, request.requestField, response))
            })
                .retryWhen(RetryWithDelay(2, 1000))
                .onErrorReturn(Function<Throwable, WelvevioSoap> {
                    // Every failure, including the Wi-Fi check above, is recorded and replaced by
                    // an empty WelvevioSoap, so callers never see the error.
                    mFirebaseCrashlytics.recordException(it)
                    WelvevioSoap()
                })
                .subscribeOn(Schedulers.io())

    }

    /**
     * Because makeSoapRequest already replaces failures, an empty WelvevioSoap still passes
     * through convertSoapObject. The UpnpUpdate() fallback only covers errors raised later in the
     * chain.
     */
    private fun makeUpnpRequest(request: SoapRequest): Single<UpnpUpdate> {
        return makeSoapRequest(request)
                .map(Function<WelvevioSoap, UpnpUpdate> { this.convertSoapObject(it) })
                .onErrorReturn(Function<Throwable, UpnpUpdate> { UpnpUpdate() })
    }

    /**
     * The gateway's properties are packed as a two-element array of header and body, such as
     * [{"a":"1"},{"b":"2"}]. With org.json, putting a null value removes the name instead of
     * storing it.
     */
    private fun updateSonos(device: Device, gateway: DeviceGateway): Single<UpnpUpdate> {
        val jsonArray = JSONArray()
        val headerObject = JSONObject()
        val bodyObject = JSONObject()

        val requestData = gateway.gatewayRequestData

        val headers = requestData.requestHeaderProperties.filter { it.name != null }
        for (property in headers) {
            headerObject.put(property.name, property.value)
        }

        val body = requestData.bodyProperties.filter { it.name != null }
        for (property in body) {
            bodyObject.put(property.name, property.value)
        }

        jsonArray.put(headerObject)
        jsonArray.put(bodyObject)

        val json = jsonArray.toString()

        val metaData = device.deviceMetaData
        // This throws synchronously inside makeRequest's mapper. This path also has no
        // onErrorReturn, so SonosService errors reach the subscriber.
        val deviceIP = metaData?.ip ?: throw NullError()

        return SonosService(deviceIP).sendCommandAndGetJsonString(json).map(Function<String, UpnpUpdate> { response ->
            val id = device.id
            val key = gateway.gatewayResultData?.key ?: ""
            UpnpUpdate(id, key, response)
        })
    }

    /**
     * Each gateway yields one update. flatMapSingle merges them, so they arrive in completion
     * order rather than gateway order. A device with no gateways completes without emitting.
     */
    fun makeRequest(thing: Device): Observable<UpnpUpdate> {
        return Observable.fromIterable(thing.gateways)
                .flatMapSingle<UpnpUpdate> { gateway ->
                    when (gateway.protocol.toLowerCase()) {
                        WEB_SOCKET -> {
                            updateSonos(thing, gateway)
                        }
                        else -> {
                            makeUpnpRequest(getSoapRequest(thing.id, thing.deviceMetaData, gateway))
                        }
                    }
                }
    }

    /**
     * Emits exactly one update, built from the Wemo-specific SoapRequest.
     */
    fun makeRequest(device: Device, request: WemoRequest): Observable<UpnpUpdate> {
        return makeUpnpRequest(WemoUpnpService().getSoapRequest(device, request)).toObservable()
    }

    /**
     * Emits one update. Its device ID is empty because GenericUpnpService sets none.
     */
    fun makeRequest(jsonObject: JSONObject, requestAddress: String?): Observable<UpnpUpdate> {
        return makeUpnpRequest(GenericUpnpService().getSoapRequest(jsonObject, requestAddress)).toObservable()
    }

}
