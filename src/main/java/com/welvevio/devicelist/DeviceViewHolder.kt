/*
 * Renders one device row: the title is the device name, the icon comes from ImageLoader, and the
 * subtitle's text and color depend on whether the device is a client and whether it is authorized.
 * For authorized non-client devices, the subtitle shows a count of child devices. The count is
 * fetched from ThingService on the io scheduler and posted back on the main thread. The holder
 * keeps one Disposable for that fetch and disposes it before each subtitle update, so a recycled
 * row does not show the count of a previously bound device.
 */
package com.welvevio.devicelist

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.R
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.dal.services.ThingService
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DeviceViewHolder : BaseViewHolder<IDevice>  {

    private val titleView: TextView = itemView.findViewById(R.id.txtName)
    val subtitleView: TextView = itemView.findViewById(R.id.txtSubTitle)
    private val iconView: ImageView = itemView.findViewById(R.id.imgIcon)
    private val thingService: ThingService
    /**
     * Holds the pending child-count fetch; it stays null until an authorized non-client device is
     * first bound.
     */
    private var childCountSubscription: Disposable? = null

    constructor(itemView: View) : super(itemView) {
        DeviceTable()
        thingService = Welvevio.instance.thingService
    }

    override fun bind(`object`: IDevice?) {
        if (`object` != null && `object` is Device) {
            titleView.text = `object`.name
            updateSubtitle(`object`)

            val iconUrl = `object`.iconUrl
            ImageLoader.bindIcon(iconView, iconUrl)
        }
    }

    private fun updateSubtitle(device: Device) {
        childCountSubscription?.dispose()
        // A client shows the manage prompt whatever its authorization. An unauthorized non-client
        // shows the connect prompt.
        if (device.deviceType.isClient) {
            subtitleView.setText(R.string.tap_to_manage_interface)
        } else if (device.isAuthorized) {
            loadChildCount(device)
        } else {
            subtitleView.setText(R.string.tap_to_connect_account)
        }

        // The color depends only on authorization, so an unauthorized client device gets the
        // second color.
        val color = if (device.isAuthorized) "#AAAAAA" else "#FF7777"

        subtitleView.setTextColor(Color.parseColor(color))
    }

    private fun loadChildCount(device: Device) {
        // Blanks the subtitle so a recycled row does not show stale text while the count loads.
        subtitleView.text = ""
        if (childCountSubscription != null) childCountSubscription!!.dispose()

        // getChildDevices runs off the main thread and only the view update runs on it. For
        // example, 3 children show "3 " followed by the devices_connected string.
        childCountSubscription = io.reactivex.Flowable.just(device)
                .map { device -> thingService.getChildDevices(device.id).size }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { integer ->
                    subtitleView.text = integer.toString() + " " +
                            itemView.context.getString(R.string.devices_connected)
                }
    }
}
