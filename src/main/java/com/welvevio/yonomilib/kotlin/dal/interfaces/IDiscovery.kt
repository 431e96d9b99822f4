/*
 * Posts the whole list of Discovery entries in one request to discoveries and parses the reply as
 * a list of DiscoveryDevice objects.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.dal.models.discovery.DiscoveryDevice
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.POST

interface IDiscovery {

    @POST("discoveries")
    fun getDiscoveryDevices(@Body discoveries: ArrayList<Discovery>): Single<ArrayList<DiscoveryDevice>>

}
