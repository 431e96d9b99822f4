package com.welvevio.runaction

import android.content.Context
import com.welvevio.R
import com.welvevio.yonomilib.dal.models.DeviceGroup
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.utilities.SharedPreferenceManager

/**
 * Builds the rows of the device grid. The first list (the services, empty on the things screen
 * until a sort is picked) comes under one header. The second list is grouped by the sort option
 * the things screen's sort dialog saved: by type, by manufacturer, or else by first letter. Other
 * hosts always get the first-letter groups. Each header is a DeviceGroup whose id is its title;
 * headers and the devices under them are in name order, ignoring case.
 */
class DeviceListBuilder(private val context: Context,
                        private val enabledList: List<Device>,
                        private val disabledList: List<Device>,
                        private val isThings: Boolean = false) {

    fun build(): MutableList<IDevice> {
        val items = ArrayList<IDevice>()

        if (enabledList.isNotEmpty()) {
            items.add(newGroup(context.getString(R.string.device_group_services)))
            items.addAll(enabledList.sortedBy { nameKey(it.name) })
        }

        val sortOption = if (isThings) SharedPreferenceManager.getInstance().getString(SharedPreferenceManager.DEVICES_SORT_BY_NEWNEW, null) else null
        val groups = disabledList.sortedBy { nameKey(it.name) }.groupBy { groupTitle(it, sortOption) }
        for (title in groups.keys.sortedBy { nameKey(it) }) {
            items.add(newGroup(title))
            items.addAll(groups.getValue(title))
        }

        return items
    }

    private fun groupTitle(device: Device, sortOption: String?): String {
        val title = when (sortOption) {
            context.getString(R.string.type) -> device.deviceType?.name
            context.getString(R.string.manufacturer) -> device.deviceType?.manufacturer
            else -> device.name?.trim()?.firstOrNull()?.uppercaseChar()?.toString()
        }
        return if (title.isNullOrBlank()) context.getString(R.string.device_group_other) else title
    }

    private fun nameKey(name: String?): String = name?.lowercase() ?: ""

    private fun newGroup(title: String): DeviceGroup = DeviceGroup().apply {
        id = title
        name = title
    }
}
