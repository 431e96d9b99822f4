/*
 * Builds the rows of a device's settings screen and sends taps on those rows to an
 * ISelect.IDeviceSettings callback. Factory.create fills one flat list from up to two sections: a
 * device section and a manage section, which is always added. Each row is identified by its
 * titleID, and onSettingClicked switches on that same value, so a row reacts to taps only when its
 * titleID matches a branch there. Location and room names are read from LocationTable once, when
 * the list is built. The location permission row rereads the real permission state after each
 * request.
 */
package com.welvevio.devicesettings

import android.graphics.Color

import com.welvevio.R
import com.welvevio.adapters.base.SettingsAdapter
import com.welvevio.fragmentless.baseControllers.BaseController
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.LocationTable
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.ISelect
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.PermissionUtils
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The adapter keeps the controller only to reach its activity for the permission request. All
 * other actions go to deviceSettings.
 */
class DeviceSettingsList(
        itemsToAdd: List<WelvevioSetting>,
        private val controller: BaseController,
        private val deviceSettings: ISelect.IDeviceSettings
) : SettingsAdapter(itemsToAdd) {

    /**
     * Dispatch depends only on titleID. A titleID that matches no branch, including header and
     * message rows, does nothing.
     */
    override fun onSettingClicked(setting: WelvevioSetting) {

        when (setting.titleID) {
            R.string.name_for_device -> {
                deviceSettings.changeDeviceName()
            }
            R.string.location_for_device -> {
                deviceSettings.setDeviceLocation()
            }
            R.string.room_for_device -> {
                deviceSettings.setRoomLocation()
            }
            R.string.disconnect_this_device -> {
                deviceSettings.disconnectDevice()
            }
            R.string.manage_device_id -> {
                deviceSettings.manageAccount(setting.additionalID)
            }
            R.string.delete_this_device -> {
                deviceSettings.deleteDevice()
            }
            // Preference items
            213 -> {
                // Rows with the literal titleID 213 forward their additionalID. No row built in
                // this file uses that value.
                deviceSettings.onPreferenceClicked(setting.additionalID)
            }
            R.string.location_permission -> {
                val authService = Welvevio.instance.authService
                // The controller must be attached to an activity here, because the !! throws
                // otherwise.
                authService.askForFineLocationPermission(controller.activity!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The toggle is set from the permission check after the request
                            // completes, not from the request's own result. updatedItem then
                            // redraws the row. observeOn places this on the main thread.
                            setting.toggleChecked = PermissionUtils.hasFineAndCoarseLocationPermissions(Welvevio.instance.context)
                            updatedItem(setting)
                        }
            }
        }
    }

    companion object Factory {

        /**
         * Only the device section is conditional. For example, a service of type "phone" has
         * isService true and isPhone true, so it still gets the device section. A service of type
         * "location" skips it and starts at the manage header.
         */
        fun create(device: Device, controller: BaseController, settings: ISelect.IDeviceSettings): DeviceSettingsList {
            val isService = device.deviceType.isService
            val isPhone = device.type.equals("phone", ignoreCase = true)
            val list = mutableListOf<WelvevioSetting>()

            // Device Settings
            if (!isService || isPhone)
                addDeviceSection(list, device)

            // Manage Account/Device Settings
            addManageSection(list, device)
            return DeviceSettingsList(list, controller, settings)
        }

        private fun addDeviceSection(list: MutableList<WelvevioSetting>, device: Device) {
            // Section Start
            var item = WelvevioSetting().apply {
                header = true
                titleID = R.string.device_preference
            }
            list.add(item)

            item = WelvevioSetting().apply {
                titleID = R.string.name_for_device
                iconID = R.drawable.ic_label_black_24dp
                subText = device.name
                colorFilter = Color.parseColor("#757575")
                // The name row is shown for every device, but it is disabled when type equals
                // "sonos", ignoring case.
                enabled = !device.type.equals("sonos", ignoreCase = true)
            }
            list.add(item)

            // The vendor message row appears only for a non-blank vendorName, and it sits directly
            // under the name row.
            if (!device.vendorName.isNullOrBlank()) {
                val text = "Welvevio discovered this device from \"${device.vendorName}\""
                item = WelvevioSetting().apply {
                    message = true
                    title = text
                }
                list.add(item)
            }

            // Unauthorized devices show only the header, name and optional vendor rows. The room
            // row also requires that the device's location exists in LocationTable, so a room
            // can't be picked before a location.
            if (device.isAuthorized) {
                // Device Location
                item = WelvevioSetting().apply {
                    titleID = R.string.location_for_device
                    iconID = R.drawable.ic_location_on_black_24dp
                    subText = getLocationName(device)
                    colorFilter = Color.parseColor("#757575")
                    enabled = true
                }
                list.add(item)

                // Device Room
                if (hasLocation(device)) {
                    item = WelvevioSetting().apply {
                        titleID = R.string.room_for_device
                        iconID = R.drawable.ic_room_filled_24dp
                        subText = getRoomName(device)
                        colorFilter = Color.parseColor("#757575")
                        enabled = true
                    }
                    list.add(item)
                }
            }
        }

        private fun addManageSection(list: MutableList<WelvevioSetting>, device: Device) {
            val isService = device.deviceType.isService
            val isLocation = device.type.equals("location", ignoreCase = true)
            val isPhone = device.type.equals("phone", ignoreCase = true)
            val isChild = device.isChild
            // authorization may be null, so isAuthorizable is a nullable Boolean. The later ==
            // true check treats null the same as false.
            val isAuthorizable = device.deviceType.authorization?.isRequired

            var item: WelvevioSetting

            // Section Start
            item = WelvevioSetting().apply {
                header = true
                titleID = R.string.manage_device
            }
            list.add(item)

            if (isLocation) {
                item = WelvevioSetting().apply {
                    titleID = R.string.location_permission
                    showToggle = true
                    toggleChecked = PermissionUtils.hasFineAndCoarseLocationPermissions(Welvevio.instance.context)
                    // This toggle's state is never driven by the user. It is set here and in the
                    // click handler only from the permission check.
                    toggleCheckable = false
                    iconID = R.drawable.ic_location_on_black_24dp
                    colorFilter = Color.parseColor("#ffc800")
                }
                list.add(item)
            }

            // Disconnect needs four things: the device is not a service, or is a phone or
            // location; authorization is required; the device is not a child; and it is
            // authorized. For example, an authorized location device with required authorization
            // gets the row, along with the warning subText.
            if ((!isService || isPhone || isLocation) && isAuthorizable == true) {
                if (!isChild && device.isAuthorized) {

                    // Disconnect this Device
                    item = WelvevioSetting().apply {
                        titleID = R.string.disconnect_this_device
                        subText = if (isLocation) "Disconnecting Location will disable location events on all devices" else null
                        iconID = R.drawable.ic_action_delete_grey
                        colorFilter = Color.parseColor("#757575")
                    }
                    list.add(item)
                }
            }

            if (isChild) {
                // Manage parent devices
                device.parentIDs.forEach {
                    // Each parent ID is looked up in DeviceTable. A parent that isn't found, or
                    // whose deviceType has no name, is skipped without a row. Every kept row
                    // shares titleID manage_device_id, so tapping it passes that parent's id to
                    // manageAccount.
                    val parentDevice = DeviceTable().getDevice(it)
                    val parentTitle = parentDevice?.deviceType?.name

                    if (parentTitle != null) {
                        item = WelvevioSetting().apply {
                            title = WelvevioApplication.getStringFromResource(R.string.manage_x, parentTitle)
                            titleID = R.string.manage_device_id
                            additionalID = parentDevice?.id
                            iconID = R.drawable.ic_action_home_grey
                            colorFilter = Color.parseColor("#757575")
                        }
                        list.add(item)
                    }
                }
            }

            // Delete Device/Service
            item = WelvevioSetting().apply {
                // The delete row is added for every device, and it is always the last row of the
                // list.
                titleID = R.string.delete_this_device
                iconID = R.drawable.ic_action_discard_grey
                colorFilter = Color.parseColor("#757575")
            }
            list.add(item)
        }

        private fun hasLocation(device: Device): Boolean {
            // A blank ID short-circuits before any table lookup. A non-blank ID still counts only
            // if LocationTable returns a location for it.
            return !device.locationId.isNullOrBlank() && findLocation(device.locationId) != null
        }

        private fun hasRoom(device: Device): Boolean {
            // A room is looked up within the device's locationId, so a roomId alone is not enough.
            return !device.roomId.isNullOrBlank() && findRoom(device.locationId, device.roomId) != null
        }

        private fun getLocationName(device: Device): String? {
            // If no location is found, the text is "Not Set". The ?.name call can still yield null
            // when a found location has a null name.
            return if (hasLocation(device)) {
                findLocation(device.locationId)?.name
            } else {
                "Not Set"
            }
        }

        private fun getRoomName(device: Device): String? {
            return if (hasRoom(device)) {
                findRoom(device.locationId, device.roomId)?.name
            } else {
                "Not Set"
            }
        }

        private fun findLocation(locationId: String?): WelvevioLocationNEW? {
            return LocationTable().getLocation(locationId)
        }

        private fun findRoom(locationId: String?, roomId: String?): WelvevioRoom? {
            return LocationTable().getRoomById(locationId, roomId)
        }
    }

}
