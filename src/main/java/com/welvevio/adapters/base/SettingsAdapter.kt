/*
 * Base adapter for settings lists that gives each item one of three row layouts and passes clicks
 * on to a subclass. getItemViewType maps each setting to a header, message or row code.
 * onCreateViewHolder turns that code into a holder through three open factory methods, which a
 * subclass may override to use other layouts. onItemClick calls the base handler first, then
 * onSettingClicked with the setting at that position.
 */
package com.welvevio.adapters.base

import android.view.ViewGroup

import com.welvevio.R
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

abstract class SettingsAdapter(list: List<WelvevioSetting>): BaseAdapter<WelvevioSetting>(list) {

    private val headerType = 0
    private val rowType = 1
    private val messageType = 2

    open fun createHeaderViewHolder(parent: ViewGroup): BaseViewHolder<WelvevioSetting> =
            HeaderViewHolder(getView(parent, R.layout.row_setting_header))

    open fun createMessageViewHolder(parent: ViewGroup): BaseViewHolder<WelvevioSetting> =
            MessageViewHolder(getView(parent, R.layout.row_setting_message))

    open fun createSettingViewHolder(parent: ViewGroup): BaseViewHolder<WelvevioSetting> =
            SettingViewHolder(getView(parent, R.layout.row_setting))

    override fun getItemViewType(position: Int): Int {
        val setting = items[position]
        // isHeader is checked before isMessage, so a setting with both flags set shows as a
        // header. A setting with neither flag is a normal row.
        return when {
            setting.isHeader -> headerType
            setting.isMessage -> messageType
            else -> rowType
        }
    }

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        onSettingClicked(items[position])
    }

    protected abstract fun onSettingClicked(setting: WelvevioSetting)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WelvevioSetting> {
        return when (viewType) {
            headerType -> createHeaderViewHolder(parent)
            messageType -> createMessageViewHolder(parent)
            else -> createSettingViewHolder(parent)
        }
    }
}
