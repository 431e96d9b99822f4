/*
 * Renders the trailing "add a device" row of the device list. The bound item is only a placeholder
 * carrying an id, so bind ignores it and always shows the add_a_device string.
 */
package com.welvevio.devices.list

import android.widget.ImageView
import android.widget.TextView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import android.view.View

class AddDeviceViewHolder(itemView: View) : BaseViewHolder<Device>(itemView) {
    private val imgIcon = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val messageView = itemView.findViewById<TextView>(ResourceIds.txtMessage)
    override fun bind(device: Device?) {
        messageView.setText(R.string.add_a_device)
    }
}
