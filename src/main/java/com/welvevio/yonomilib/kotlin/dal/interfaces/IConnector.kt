/*
 * Five overloads of notifyConnector all post to {deviceType}/notify. Kotlin picks one by the
 * static type of the update argument, and that choice also sets how the reply is read.
 * PhoneCallState, LocationConnectorUpdate and WifiConnectorUpdate calls only report completion,
 * while UpnpUpdate and ConnectorUpdate calls return the Device list parsed from the reply.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.LocationConnectorUpdate
import com.welvevio.yonomilib.dal.models.PhoneCallState
import com.welvevio.yonomilib.dal.models.UpnpUpdate
import com.welvevio.yonomilib.dal.models.WifiConnectorUpdate
import com.welvevio.yonomilib.dal.models.device.Device
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface IConnector {

    /**
     * deviceType is a non-encoded path value, so Retrofit URL-encodes it and a slash in it becomes
     * %2F rather than a new path segment.
     */
    @POST("{deviceType}/notify")
    fun notifyConnector(@Path("deviceType") deviceType: String, @Body update: PhoneCallState): Completable

    @POST("{deviceType}/notify")
    fun notifyConnector(@Path("deviceType") deviceType: String, @Body update: UpnpUpdate): Single<ArrayList<Device>>

    @POST("{deviceType}/notify")
    fun notifyConnector(@Path("deviceType") deviceType: String, @Body update: LocationConnectorUpdate): Completable

    @POST("{deviceType}/notify")
    fun notifyConnector(@Path("deviceType") deviceType: String, @Body update: ConnectorUpdate): Single<ArrayList<Device>>

    @POST("{deviceType}/notify")
    fun notifyConnector(@Path("deviceType") deviceType: String, @Body update: WifiConnectorUpdate): Completable

}
