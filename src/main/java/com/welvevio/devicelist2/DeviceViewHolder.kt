/*
 * Binds one device cell: the icon is loaded from the device's icon URL through ImageLoader, the
 * name is shown, and a highlighted device gets a colored background.
 */
package com.welvevio.devicelist2

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class DeviceViewHolder(view: View) : BaseViewHolder<IDevice?>(view) {
    private val iconView = itemView.findViewById<ImageView>(ResourceIds.thing_icon)
    private val changesIcon = itemView.findViewById<ImageView>(ResourceIds.plug_exclamation)
    private val nameView = itemView.findViewById<TextView>(ResourceIds.name)
    private var highlightColor = Color.parseColor("#ffdd00")

    override fun bind(item: IDevice?) {
        when (item) {
            null -> {
            }
            is Device -> {
                ImageLoader.bindIcon(iconView, item.iconUrl)
                nameView.text = item.name
                // Background 0 is a fully transparent color, so a recycled cell that was
                // highlighted loses that color when it binds a device that is not highlighted.
                itemView.setBackgroundColor(if (item.isHighlighted) highlightColor else 0)
            }
            else -> {
            }
        }
    }
}
