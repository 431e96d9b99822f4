/*
 * Shows devices and device groups in a grid, and opens a tapped device on the screen that suits
 * the hosting controller. DeviceListBuilder flattens the enabled and disabled lists into one item
 * list, both at construction and in refreshItems. getItemViewType sends groups to
 * DeviceGroupViewHolder and all other items to DeviceViewHolder. setupRecyclerView gives the
 * RecyclerView a span lookup that asks this adapter for each item. Clicks go through onItemClick
 * to openDevice, which picks the navigation by the controller's runtime type.
 */
package com.welvevio.devicelist2

import android.content.res.Configuration
import android.widget.Toast
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.welvevio.R
import com.welvevio.fragmentless.routineEditor.RoutineDeviceController
import com.welvevio.fragmentless.routineEditor.RoutineLogicController
import com.welvevio.fragmentless.routineEditor.RoutineScenesController
import com.welvevio.fragmentless.routineEditor.RoutineThingsController
import com.welvevio.fragmentless.things.ThingController
import com.welvevio.fragmentless.things.ThingsController
import com.welvevio.runaction.DeviceListBuilder
import com.welvevio.yonomilib.dal.models.DeviceGroup
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.IDevice
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.utilities.WelvevioUtilities

/**
 * The controller must be attached when the adapter is made, because applicationContext is forced
 * non-null. A ThingsController host sets the builder's flag.
 */
class DeviceAdapter(enabledList: List<Device>, disabledList: List<Device>, private val controller: Controller) : BaseAdapter<IDevice>(DeviceListBuilder(controller.applicationContext!!, enabledList, disabledList, controller is ThingsController).build()) {
    private val groupViewType = 0
    private val itemViewType = 1

    fun refreshItems(enabledList: List<Device>, disabledList: List<Device>) {
        val isThings = controller is ThingsController
        // The whole list is rebuilt rather than patched, so notifyDataSetChanged redraws every row
        // and span sizes are asked for again.
        items = DeviceListBuilder(controller.applicationContext!!, enabledList, disabledList, isThings).build()
        notifyDataSetChanged()
    }

    /**
     * Groups get view type 0 and every other item gets 1. onCreateViewHolder maps the same values
     * back to the two holder classes.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is DeviceGroup) groupViewType else itemViewType

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        val item = items[position]
        // Clicking a group does nothing here beyond the base class handling.
        if (item is Device) {
            openDevice(item)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<IDevice?>, position: Int) {
        holder.iAdapter = this
        // A position past the end binds null, which both holders ignore, and it skips
        // onHolderBound.
        if (position >= items.size)
            holder.bind(null)
        else {
            holder.bind(items[position])
            onHolderBound(holder, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, matchingViewType: Int): BaseViewHolder<IDevice?> {
        return when (matchingViewType) {
            groupViewType -> DeviceGroupViewHolder(getView(parent, R.layout.device_group_row))
            else -> DeviceViewHolder(getView(parent, R.layout.fragment_dashboard_things_item))
        }
    }

    fun onHolderBound(holder: BaseViewHolder<IDevice?>?, position: Int) {
    }

    private fun openDevice(device: Device) {
        // Unable to view a invalid device
        if (device.id.isNullOrBlank())
            Toast.makeText(controller.activity, R.string.unable_to_load_thing, Toast.LENGTH_SHORT).show()
        else {
            // Each routine editor pushes RoutineLogicController with its own type. Any other host,
            // ThingsController included, pushes ThingController with a vertical transition.
            when (controller) {
                is RoutineDeviceController -> openRoutineDevice(controller, device)
                is RoutineThingsController -> openRoutineThings(controller, device)
                is RoutineScenesController -> openRoutineScenes(controller, device)
                else -> ThingController(device).pushController(controller, VerticalChangeHandler())
            }
        }
    }

    fun openRoutineDevice(controller: RoutineDeviceController, device: Device) {
        RoutineLogicController(controller.type, device).pushControllerHorizontal(controller)
    }

    fun openRoutineThings(controller: RoutineThingsController, device: Device) {
        RoutineLogicController(controller.type, device).pushControllerHorizontal(controller)
    }

    fun openRoutineScenes(controller: RoutineScenesController, device: Device) {
        RoutineLogicController(controller.type, device).pushControllerHorizontal(controller)
    }

    companion object {
        fun setupRecyclerView(view: RecyclerView) {
            val orientation = view.context.resources.configuration.orientation
            val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT

            // Tablets get 4 columns in portrait and 6 in landscape; phones get 3 and 6. On a phone
            // held upright, three devices share a row and a group spans all 3 cells.
            val spanCount = if (WelvevioUtilities.isTablet(Welvevio.instance.context)) {
                when (isPortrait) {
                    true -> 4
                    else -> 6
                }
            } else {
                when (isPortrait) {
                    true -> 3
                    else -> 6
                }
            }
            val layoutManager = GridLayoutManager(view.context, spanCount)
            layoutManager.spanSizeLookup = GroupSpanSizeLookup(view, spanCount)
            view.layoutManager = layoutManager
        }

        // Device groups take the full row, devices a single cell
        private class GroupSpanSizeLookup(private val view: RecyclerView, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With no adapter attached, every position gets span 0. Otherwise the attached
                // adapter is assumed to be a DeviceAdapter.
                val adapter = view.adapter ?: return 0
                return if ((adapter as DeviceAdapter).getItem(position) is DeviceGroup) spanCount else 1
            }
        }
    }
}
