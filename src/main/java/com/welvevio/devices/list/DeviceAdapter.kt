/*
 * Adapts an account's devices into a list with extra control rows. handleUpdatingItems sorts real
 * devices by name, or inserts a placeholder when there are none. It then appends an optional
 * add-device row and a refresh row, all built as Device objects told apart only by sentinel ids.
 * getItemViewType and onItemClick map those ids to row layouts and actions, and a tap on a real
 * device opens a ThingController.
 */
package com.welvevio.devices.list

import android.view.ViewGroup
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.welvevio.R
import com.welvevio.fragmentless.things.ThingController
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IAccount
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class DeviceAdapter(list: MutableList<Device>, private val router: Router, private val refreshListener: IAccount.IRefresh, private val showAddDevice: Boolean) : BaseAdapter<Device>(list) {
    private val refreshViewType = 1
    private val addDeviceViewType = 2
    private val deviceViewType = 3
    private var noChildrenViewType = 0
    /**
     * Sentinel ids that getItemViewType, handleUpdatingItems and onItemClick must share. They are
     * declared before init, so they are already set when init calls handleUpdatingItems.
     */
    private val noChildrenId = "noChildren"
    private val refreshAccountId = "refreshAccount"
    private val addDeviceId = "addDevice"

    init {
        handleUpdatingItems()
    }

    override fun getItemViewType(position: Int): Int {
        val id = items[position].id
        return when (id) {
            noChildrenId -> noChildrenViewType
            refreshAccountId -> refreshViewType
            addDeviceId -> addDeviceViewType
            else -> deviceViewType
        }
    }

    override fun handleUpdatingItems() {

        // Example: [Lamp, bulb] with showAddDevice true becomes [bulb, Lamp, addDevice,
        // refreshAccount]. An empty list becomes [noChildren, addDevice, refreshAccount]. The
        // refresh row is always last.
        if (this.items.isEmpty()) {
            val noDevice = Device().apply { id = noChildrenId }
            this.items.add(noDevice)
        } else {
            this.items.sortWith(DeviceNameComparator())
        }

        if (showAddDevice) {
            val addDevice = Device().apply { id = addDeviceId }
            this.items.add(addDevice)
        }
        val refreshAccount = Device().apply { id = refreshAccountId }
        this.items.add(refreshAccount)
    }

    override fun onItemClick(position: Int) {
        val id = items[position].id
        // The no-devices placeholder row does nothing when clicked.
        if (id != noChildrenId) {
            when (id) {
                refreshAccountId -> refreshListener.refreshAccount()
                addDeviceId -> refreshListener.scanForChildren()
                else -> {
                    // Any id other than a sentinel is treated as a real device and opened with a
                    // vertical transition.
                    ThingController(items[position]).pushRouter(router, VerticalChangeHandler())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Device> {
        return when (viewType) {
            noChildrenViewType -> NoChildrenViewHolder(getView(parent, R.layout.row_account_no_child))
            refreshViewType -> RefreshAccountViewHolder(getView(parent, R.layout.row_account_refresh))
            addDeviceViewType -> AddDeviceViewHolder(getView(parent, R.layout.row_account_add))
            else -> DeviceViewHolder(getView(parent, R.layout.row_account_device))
        }
    }

    class DeviceNameComparator<T> : Comparator<T> {
        override fun compare(o: T, o1: T): Int {
            // Compares lowercased names so letter case does not affect order, and compareValues
            // places null names before all others. The casts assume the list holds only Device
            // objects.
            return compareValues((o as Device).name?.toLowerCase(), (o1 as Device).name?.toLowerCase())
        }
    }
}
