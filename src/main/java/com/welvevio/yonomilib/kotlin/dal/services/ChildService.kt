/*
 * Works out which child device types a parent device can still authorize, hands that list to an
 * optional app-supplied dialog, and then waits for broadcast intents that carry the children the
 * user picked. handleChildren drives the whole flow: it calls showChildrenPopup, which calls
 * getChildDeviceAuth, and then merges the picked lists and passes them to sendChildrenToServer.
 * sendChildrenToServer posts them as a connector update for the parent and caches the devices the
 * server returns in DeviceTable.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.content.Intent
import android.content.IntentFilter
import com.bluelinelabs.conductor.Controller
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable
import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.children.ChildrenBody
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.services.RxBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ChildService(private val parent: Device) {

    private val thingService = Welvevio.instance.thingService

    /**
     * Child devices the parent's type can authorize, leaving out types the parent already has, sorted by name.
     */
    @Suppress("DEPRECATION")
    private fun getChildDeviceAuth(parentID: String): ArrayList<ChildDeviceAuth> {
        // These are the children the parent already has, and they are used below to filter out
        // types that are already present.
        val list = thingService.getChildDevices(parentID)
        val children = ArrayList<ChildDeviceAuth>()
        // If any link in this chain is null, the whole chain yields null and the method returns an
        // empty list.
        val possibleDevices = parent.deviceType?.authorization?.authorizationDeviceTypeOption?.authorizationOptions

        possibleDevices
                ?.map { ChildDeviceAuth.Builder().type(it.deviceType).manufacturer(parent.deviceType!!.manufacturer).iconID(parent.deviceType!!.imageUrl.blockingFirst()) to it }
                ?.map {
                    val deviceType = DeviceTypeTable().getDeviceType(it.second.deviceType)
                    // Without a subtype, the name and icon come from the stored device type. With
                    // a subtype, the name comes from that subtype, or is empty if it is not found,
                    // and the icon comes from the option's own imageUrl.
                    if (it.second.subType.isNullOrBlank()) {
                        it.first.name(deviceType.name).subType("").iconID(deviceType.imageUrl.blockingFirst())
                    } else {
                        val deviceSubType = deviceType.getDeviceSubType(it.second.subType)
                        it.first.name(deviceSubType?.name ?: "").subType(it.second.subType).iconID(it.second.imageUrl.blockingFirst())
                    }
                    it.first
                }
                ?.map { it.build() }
                ?.forEach {
                    // An option is kept only if no existing child has the same type, compared
                    // case-insensitively. For example, an existing "Lock" child hides the option
                    // "lock", whatever its subtype.
                    if (list.all { device -> !device.getType().equals(it.type, true) }) {
                        children += it
                    }
                }

        // Sorts case-insensitively, so "alarm" comes before "Bulb".
        children.sortWith(Comparator { t1, t2 -> t1.name.compareTo(t2.name, true) })

        return children
    }

    private fun showChildrenPopup(controller: Controller, device: Device): Observable<Intent> {
        val devices = getChildDeviceAuth(device.id)

        // The dialog is shown only if an app has registered one, but the broadcast receiver is
        // returned either way.
        if (Welvevio.instance.iChildDialog != null) {
            Welvevio.instance.iChildDialog!!.showDialog(controller, device, devices)
        }

        val filter = IntentFilter()
        // The action that is listened for must match the tag the dialog broadcasts with: the debug
        // tag when logs are shown, and the normal tag otherwise.
        when (Welvevio.showLogs) {
            true -> filter.addAction(CHILD_OAUTH_INTENT_TAG_DEBUG)
            false -> filter.addAction(CHILD_OAUTH_INTENT_TAG)
        }

        return RxBroadcastReceiver.create(Welvevio.instance.context, filter).toObservable()
    }

    /**
     * Each intent becomes its list of picked children, or an empty list if it has neither extra.
     * toList emits only after the broadcast stream completes, so everything received up to then is
     * sent in one request.
     */
    fun handleChildren(controller: Controller): Single<ArrayList<Device>> {
        return showChildrenPopup(controller, parent)
                .map(Function<Intent, ArrayList<ChildDeviceAuth>?> { intent ->
                    if (intent.hasExtra(CHILD_OAUTH_INTENT_TAG)) {
                        return@Function intent.getParcelableArrayListExtra<ChildDeviceAuth>(CHILD_OAUTH_INTENT_TAG)
                    } else if (intent.hasExtra(CHILD_OAUTH_INTENT_TAG_DEBUG)) {
                        return@Function intent.getParcelableArrayListExtra<ChildDeviceAuth>(CHILD_OAUTH_INTENT_TAG_DEBUG)
                    } else {
                        ArrayList<ChildDeviceAuth>()
                    }
                })
                .toList()
                .flatMap(Function {
                    val newDevices = ArrayList<ChildDeviceAuth>().apply {
                        it.forEach {
                            this.addAll(it!!)
                        }
                    }
                    sendChildrenToServer(newDevices)
                })
    }

    /**
     * Every child is added to a ChildrenBody, which is serialized to a JSON string and sent as a
     * connector update addressed by the parent's id.
     */
    fun sendChildrenToServer(children: ArrayList<ChildDeviceAuth>): Single<ArrayList<Device>>{
        val body = ChildrenBody()

        for (child in children) {
            body.addChild(child)
        }
        val params = RetroService.convertObjectToJsonString(body)
        val connectorUpdate = ConnectorUpdate(parent.id, params)

        return Welvevio.instance.connectorService.updateThing(parent, connectorUpdate)
                .doOnSuccess(Consumer {
                    DeviceTable().replaceObjects(it)
                })
    }

    companion object {
        /**
         * Each tag is used both as the broadcast action and as the key of the extra that holds the
         * parent-able list.
         */
        const val CHILD_OAUTH_INTENT_TAG = "com.welvevio.yonomilib.dal.services.CHILD_OAUTH"
        const val CHILD_OAUTH_INTENT_TAG_DEBUG = "com.welvevio.debug.dal.services.CHILD_OAUTH"
    }
}
