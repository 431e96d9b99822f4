/*
 * Holds the placeholder row shown when an account has no devices. bind does nothing, so the row
 * shows only what its layout defines.
 */
package com.welvevio.devices.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class NoChildrenViewHolder(itemView: View) : BaseViewHolder<Device>(itemView) {
    private val imgIcon = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val messageView = itemView.findViewById<TextView>(ResourceIds.txtNoDevice)
    override fun bind(device: Device?) {

    }
}
