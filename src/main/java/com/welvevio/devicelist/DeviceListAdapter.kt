/*
 * Turns a flat device list into sections for a RecyclerView. It strips any old header items, sorts
 * the devices by name and regroups them under up to three headers in order: interfaces, not
 * connected, connected. A header is left out when its section is empty. Header items use
 * DeviceGroupViewHolder and device items use DeviceViewHolder, chosen through getItemViewType.
 * Tapping a device row pushes an AccountController for that device onto the hosting controller
 * with a vertical transition.
 */
package com.welvevio.devicelist

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.welvevio.R
import com.welvevio.fragmentless.accounts.AccountController
import com.welvevio.yonomilib.dal.models.DeviceGroup
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import java.util.Collections

class DeviceListAdapter(data: List<IDevice>, private val controller: Controller) : BaseAdapter<IDevice>(data) {
    /**
     * These view-type codes link getItemViewType to onCreateViewHolder; any type other than
     * headerViewType creates a device row.
     */
    private val headerViewType = 0
    private val itemViewType = 1

    init {
        // Sections the list as soon as the adapter is constructed, before the first bind.
        handleUpdatingItems()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<IDevice> {
        return if (viewType == headerViewType) {
            DeviceGroupViewHolder(getView(parent, R.layout.fragment_accounts_header))
        } else DeviceViewHolder(getView(parent, R.layout.fragment_accounts_item))// default

    }

    override fun onItemClick(position: Int) {
        if (!isValidPosition(position)) return

        val device = items[position]
        // Header rows are DeviceGroup, not Device, so tapping them does nothing.
        if (device is Device) {
            AccountController(device.id).pushController(controller, VerticalChangeHandler())
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is DeviceGroup) headerViewType else itemViewType
    }

    /**
     * The base update runs first, then the sections are rebuilt. Old headers are removed before
     * regrouping, so repeated updates do not stack duplicate headers.
     */
    override fun handleUpdatingItems() {
        super.handleUpdatingItems()
        rebuildItems()
    }

    fun isValidPosition(position: Int): Boolean {
        return !items.isEmpty() && position >= 0 && position < items.size
    }

    private fun rebuildItems() {

        // Copies the items first, so headers can be removed from items without iterating the list
        // being changed.
        val groups = mutableListOf<IDevice>()

        for (i in items.indices) {
            groups.add(items[i])
        }

        val deviceGroups = groups.filterIsInstance(DeviceGroup::class.java)

        for (group in deviceGroups) {
            items.remove(group)
        }

        sortItems()

        // Example: [Lamp (client), Hub (authorized), Tv (unauthorized)] becomes [Interfaces, Lamp,
        // Not connected, Tv, Connected, Hub]. Each Device falls in exactly one section, and
        // IDevice items that are not Device are dropped.
        val goodItems = ArrayList<IDevice>()
        addInterfacesSection(goodItems)
        addNotConnectedSection(goodItems)
        addConnectedSection(goodItems)

        // Replaces the contents in place, so the adapter keeps the same items list instance.
        items.clear()
        items.addAll(goodItems)
    }

    private fun sortItems() {
        Collections.sort(items, DeviceGroupNameComparator.instance)
    }

    private fun addInterfacesSection(goodItems: ArrayList<IDevice>) {
        val group = DeviceGroup()

        // Needs the controller to have resources; the `!!` throws when resources is null.
        group.name = controller.resources!!.getString(R.string.interfaces)

        goodItems.add(group)

        var hasAddedItem = false

        for (device in items) {
            if (device is Device) {
                if (device.deviceType.isClient) {
                    goodItems.add(device)
                    hasAddedItem = true
                }
            }
        }

        // The header is added before the scan and removed again when no device matched, so an
        // empty section shows no header.
        if (!hasAddedItem) {
            goodItems.remove(group)
        }
    }

    private fun addNotConnectedSection(goodItems: ArrayList<IDevice>) {
        val group = DeviceGroup()

        group.name = controller.resources!!.getString(R.string.not_connected)

        goodItems.add(group)

        var hasAddedItem = false

        for (device in items) {
            if (device is Device) {
                // Clients are excluded here because the interfaces section already lists them,
                // whatever their authorization.
                if (!device.isAuthorized && !device.deviceType.isClient) {
                    goodItems.add(device)
                    hasAddedItem = true
                }
            }
        }

        if (!hasAddedItem) {
            goodItems.remove(group)
        }
    }

    private fun addConnectedSection(goodItems: ArrayList<IDevice>) {
        val group = DeviceGroup()

        group.name = controller.resources!!.getString(R.string.connected)

        goodItems.add(group)

        var hasAddedItem = false

        for (device in items) {
            if (device is Device) {
                if (device.isAuthorized && !device.deviceType.isClient) {
                    goodItems.add(device)
                    hasAddedItem = true
                }
            }
        }

        if (!hasAddedItem) {
            goodItems.remove(group)
        }
    }

    /**
     * Puts a DeviceGroup on the left side first and compares other items by their lowercased
     * names. For example, "Beta" vs "alpha" compares "beta" with "alpha" and gives a positive
     * result, so alpha sorts first.
     */
    internal class DeviceGroupNameComparator private constructor() : Comparator<IDevice> {

        override fun compare(lhs: IDevice, rhs: IDevice): Int {
            if (lhs is DeviceGroup) {
                return -1
            }

            return if (rhs is DeviceGroup) {
                1
            } else lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase())

        }

        companion object {

            /**
             * A single shared instance; the private constructor prevents other instances.
             */
            val instance = DeviceGroupNameComparator()
        }
    }
}
