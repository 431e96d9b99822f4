/*
 * Shows a section header row from a WelvevioSetting. The title is its literal title if set, else
 * its string resource, else empty text. A null setting changes nothing.
 */
package com.welvevio.adapters.base

import android.view.View
import android.widget.TextView

import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class HeaderViewHolder(itemView: View): BaseViewHolder<WelvevioSetting>(itemView) {

    private val titleView = itemView.findViewById<TextView>(ResourceIds.txtTitle)

    override fun bind(setting: WelvevioSetting?) {
        if (setting != null) {
            when {
                setting.title != null -> this.titleView.text = setting.title!!
                setting.titleID != null -> this.titleView.setText(setting.titleID!!)
                else -> this.titleView.text = ""
            }
        }
    }

    /**
     * Answers false where the base class asks whether the adapter handles a click on this row.
     */
    override fun adapterHandleOnClick(): Boolean = false
}
