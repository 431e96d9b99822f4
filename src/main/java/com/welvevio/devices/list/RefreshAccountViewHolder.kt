/*
 * Renders the refresh row that DeviceAdapter always appends last. bind ignores its placeholder
 * item and sets the refresh_account string, and tapping the row makes the adapter call
 * refreshAccount.
 */
package com.welvevio.devices.list

import android.widget.ImageView
import android.widget.TextView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import android.view.View

class RefreshAccountViewHolder(itemView: View) : BaseViewHolder<Device>(itemView) {
    private val imgIcon = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val messageView = itemView.findViewById<TextView>(ResourceIds.txtMessage)
    override fun bind(device: Device?) {
        messageView.setText(R.string.refresh_account)
    }
}
