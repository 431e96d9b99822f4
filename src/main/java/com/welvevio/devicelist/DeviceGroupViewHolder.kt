/*
 * Renders a section-header row in the device list: the holder finds the label view once at
 * construction and, on bind, shows the item's name when the item is a DeviceGroup.
 */
package com.welvevio.devicelist

import android.view.View
import android.widget.TextView
import com.welvevio.R
import com.welvevio.yonomilib.dal.models.DeviceGroup
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class DeviceGroupViewHolder : BaseViewHolder<IDevice> {
    private val nameLabel: TextView

    override fun adapterHandleOnClick(): Boolean {
        return false
    }

    constructor(itemView: View) : super(itemView) {
        nameLabel = itemView.findViewById(R.id.label)
    }

    override fun bind(`object`: IDevice?) {
        // Null items and plain devices are ignored, so a recycled header keeps its previous label
        // text.
        if (`object` != null && `object` is DeviceGroup) {
            nameLabel.text = `object`.name
        }
    }


}
