/*
 * Binds a device group row by putting the group's id into the title view; a null item or a plain
 * device leaves the row as it was.
 */
package com.welvevio.devicelist2

import android.view.View
import android.widget.TextView

import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.DeviceGroup
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class DeviceGroupViewHolder(view: View) : BaseViewHolder<IDevice?>(view) {
    private val titleView = itemView.findViewById<TextView>(ResourceIds.txtTitle)
    override fun bind(item: IDevice?) {
        when (item) {
            null -> {
            }
            is DeviceGroup -> {
                titleView.text = item.id
            }
            else -> {
            }
        }
    }
}
