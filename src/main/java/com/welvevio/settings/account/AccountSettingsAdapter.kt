/*
 * Builds and drives the account settings screen for one Device. The factory adds the rows in a
 * fixed order: a preference header, the name row, a manage header, the refresh and disconnect rows
 * when the device is authorized, and the delete row. onSettingClicked maps the tapped row's title
 * resource to the matching call on the supplied IAccountSettings. Rows are told apart only by
 * titleID, so the ids set in create must match the ones checked in onSettingClicked.
 */
package com.welvevio.settings.account

import android.graphics.Color

import com.welvevio.R
import com.welvevio.adapters.base.SettingsAdapter
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.interfaces.ISelect

class AccountSettingsAdapter(itemsToAdd: List<WelvevioSetting>, private val accountSettings: ISelect.IAccountSettings) : SettingsAdapter(itemsToAdd) {

    override fun onSettingClicked(setting: WelvevioSetting) {
        // Headers, and any row whose titleID matches none of the four strings, fall through with
        // no action.
        when (setting.titleID) {
            R.string.name_for_device -> accountSettings.changeAccountName()
            R.string.disconnect_this_account -> accountSettings.disconnectAccount()
            R.string.delete_this_account -> accountSettings.deleteAccount()
            R.string.refresh_account -> accountSettings.refreshAccount()
        }
    }

    companion object Factory {
        fun create(device: Device, settings: ISelect.IAccountSettings): AccountSettingsAdapter {
            val list = mutableListOf<WelvevioSetting>()
            with(WelvevioSetting()) {
                this.isHeader = true
                this.titleID = R.string.account_preference
                list.add(this)
            }

            with(WelvevioSetting()) {
                this.titleID = R.string.name_for_device
                this.iconID = R.drawable.ic_label_black_24dp
                // The device's current name appears under the row title. A null or blank name
                // hides the sub text line.
                this.subText = device.name
                this.colorFilter = Color.parseColor("#757575")
                list.add(this)
            }

            with(WelvevioSetting()) {
                this.isHeader = true
                this.titleID = R.string.manage_account
                list.add(this)
            }

            // An unauthorized device gets only the name row and the delete row under its two
            // headers.
            if (device.isAuthorized) {
                with (WelvevioSetting()) {
                    this.titleID = R.string.refresh_account
                    this.iconID = R.drawable.ic_refresh_white_24dp
                    this.colorFilter = Color.parseColor("#757575")
                    list.add(this)
                }
            }

            if (device.isAuthorized) {
                with (WelvevioSetting()) {
                    this.titleID = R.string.disconnect_this_account
                    this.iconID = R.drawable.ic_action_delete_grey
                    this.colorFilter = Color.parseColor("#757575")
                    list.add(this)
                }
            }

            with (WelvevioSetting()) {
                this.titleID = R.string.delete_this_account
                this.iconID = R.drawable.ic_action_discard_grey
                this.colorFilter = Color.parseColor("#757575")
                list.add(this)
            }

            return AccountSettingsAdapter(list, settings)
        }
    }
}
