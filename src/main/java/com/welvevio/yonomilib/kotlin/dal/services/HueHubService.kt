/*
 * Talks to one Hue hub over local HTTP and passes its state on to the connector service. auth()
 * polls the hub's login until it succeeds. It then runs simpleAuth, marks the device authorized,
 * sends the credentials and bulb list through updateThing, and stores the resulting devices in
 * DeviceTable. getHueForServer fetches bulb data and turns any failure into an empty list.
 * fireHubCommand sends a routine's request to whatever hub address its URI names.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.HueLogin
import com.welvevio.yonomilib.dal.models.HueModel
import com.welvevio.yonomilib.dal.models.HueSuccess
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.errorHandling.RetryWithDelay
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError
import com.welvevio.yonomilib.errors.errorTypes.NullError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IHueHub

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import org.json.JSONArray
import org.json.JSONTokener

class HueHubService(val account: Device)  {

    val iDal:IHueHub

    init {
        // The client is bound to the hub IP once, at construction, so a later IP change needs a
        // new service instance.
        iDal = RetroService().createForLocalHttp(IHueHub::class.java, account.deviceMetaData.ip)
    }


     fun getHueForServer(userName:String = this.account.deviceCredentials.userName): Single<ArrayList<Device>> {
        return iDal.getHueBulbData(userName)
                .map { RetroService.convertObjectToJsonString(it) }
                .map {
                    // A JSON array reply counts as an error, not bulb data; with the onErrorReturn
                    // below, it and every other failure give an empty list.
                    if (JSONTokener(it).nextValue() is JSONArray) throw NullError()
                    ConnectorUpdate(account.id, it, "devices")
                }
                .flatMap { Welvevio.instance.connectorService.updateThing(account, it) }
                .onErrorReturn { arrayListOf<Device>() }
    }

    private fun getHueModel(): Single<HueModel> {
        return iDal.login(HueLogin())
                .map { it.first() }
                .map {
                    // The login reply is a list, and only its first entry is checked.
                    if(it.hueSuccess != null) return@map it
                    val type = it.hueError.type
                    when(type) {
                        // Every error, 101 included, reaches the retryWhen below, so login is
                        // tried again under RetryWithDelay(60, 1000).
                        101-> throw BadRequestError("Button not pressed")
                        else-> throw BadRequestError("Error: ${it.hueError.type}")
                    }
                }
                .retryWhen(RetryWithDelay(60, 1000))
    }

    private fun notifyHue(success: HueSuccess):Single<ArrayList<Device>> {
        // Set before updateThing receives account.
        account.isAuthorized=true
        // zipWith waits for both singles, then appends the bulb list to the list from the
        // credential update.
        return Welvevio.instance.connectorService.updateThing(account, ConnectorUpdate(account.id, success))
                .zipWith(getHueForServer(success.userName), BiFunction{ thingAtrbs1,  thingAtrbs2 ->
                    thingAtrbs1.also { it.addAll(thingAtrbs2) }
                })
    }

     fun auth(): Single<ArrayList<Device>> {
        return getHueModel()
                .flatMap { Welvevio.instance.authService.simpleAuth(account).andThen(notifyHue(it.hueSuccess!!)) }
                .doOnSuccess { DeviceTable().replaceObjects(it) }
    }


    fun fireHubCommand(message: RoutineMessage):Completable{
        val requestData = message.value[LocalActionService.REQUEST_DATA] as HashMap<String, Any>
        val url = requestData["uri"].toString().replace("http://", "")
        val body = requestData["body"] as HashMap<String, Any>

        // First path segment is the hub address, the rest forms the endpoint
        val split = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val baseUrl = split[0]

        var endpoint = ""

        for (i in 1 until split.size)
            endpoint += split[i] + "/"

        // Removes the trailing slash the loop adds after the last segment.
        endpoint = endpoint.substring(0, endpoint.length - 1)

        return RetroService().createForLocalHttp(IHueHub::class.java, baseUrl)
                .fireHueCommand(endpoint, body)
                .retryWhen(RetryWithDelay(3, 1000))
    }
}
