/*
 * Binds a real device row. It loads the device's icon from its URL through ImageLoader and shows
 * the device's name and subtype name; a null device leaves the row's views as they were.
 */
package com.welvevio.devices.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class DeviceViewHolder(itemView: View) : BaseViewHolder<Device>(itemView) {
    private val iconView = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val nameView = itemView.findViewById<TextView>(ResourceIds.txtDevice)
    private val typeView = itemView.findViewById<TextView>(ResourceIds.txtType)

    override fun bind(device: Device?) {
        device?.let {
            val iconUrl = device.iconUrl
            ImageLoader.bindIcon(iconView, iconUrl)
            nameView.text = device.name
            typeView.text = device.subtypeName
        }
    }
}
