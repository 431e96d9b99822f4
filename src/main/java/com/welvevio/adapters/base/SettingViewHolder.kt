/*
 * Fills a full settings row from a WelvevioSetting: an icon, a title, optional sub text and an
 * optional switch. For a non-null setting, bind applies the enabled state and colors, the title,
 * the sub text and the switch in that order. It then sets the icon image, but only when iconID is
 * present. A null setting leaves the row untouched. A tap on the switch goes to the adapter's
 * onItemClick with the holder's adapter position.
 */
package com.welvevio.adapters.base

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

import androidx.core.content.ContextCompat

class SettingViewHolder(itemView: View): BaseViewHolder<WelvevioSetting>(itemView) {

    private val iconView = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val titleView = itemView.findViewById<TextView>(ResourceIds.txtTitle)
    private val subTextView = itemView.findViewById<TextView>(ResourceIds.txtSubText)
    private val toggleView = itemView.findViewById<Switch>(ResourceIds.toggleSwitch)

    private fun bindEnabledState(setting: WelvevioSetting) {
        itemView.isEnabled = setting.isEnabled
        iconView.isEnabled = setting.isEnabled
        titleView.isEnabled = setting.isEnabled
        subTextView.isEnabled = setting.isEnabled
        toggleView.isEnabled = setting.isEnabled

        // When enabled, the icon gets the setting's own tint, or no tint when colorFilter is null.
        // When disabled, the icon is always grey. The background resource is applied only for an
        // enabled setting that carries one.
        if (setting.isEnabled) {
            titleView.setTextColor(Color.BLACK)
            subTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.sub_text_color))
            setting.colorFilter?.let {
                iconView.setColorFilter(it)
            } ?: run {
                iconView.setColorFilter(null)
            }
            setting.backgroundResource?.let { itemView.setBackgroundResource(it) }
        } else {
            titleView.setTextColor(Color.LTGRAY)
            subTextView.setTextColor(Color.LTGRAY)
            iconView.setColorFilter(Color.LTGRAY)
        }

    }

    private fun bindSubText(setting: WelvevioSetting) {
        if (setting.subText.isNullOrBlank()) {
            subTextView.visibility = View.GONE
        } else {
            subTextView.visibility = View.VISIBLE
            subTextView.text = setting.subText
        }
    }

    private fun bindTitle(setting: WelvevioSetting) {
        when {
            setting.title != null -> this.titleView.text = setting.title
            setting.titleID != null -> this.titleView.setText(setting.titleID!!)
            else -> this.titleView.text = ""
        }
    }

    private fun bindToggle(setting: WelvevioSetting) {
        // The checked state is set whether or not the switch is shown. A visible switch reads
        // adapterPosition when it is clicked, not when it is bound, so the position reflects any
        // moves since binding. A hidden switch has its listener removed, so it cannot report
        // clicks.
        toggleView.isChecked = setting.isToggleChecked
        if (setting.isShowToggle) {
            toggleView.visibility = View.VISIBLE
            toggleView.setOnClickListener { iAdapter.onItemClick(adapterPosition) }
        } else {
            toggleView.visibility = View.GONE
            toggleView.setOnClickListener(null)
        }
    }

    override fun bind(setting: WelvevioSetting?) {
        setting?.let {
            bindEnabledState(it)
            bindTitle(it)
            bindSubText(it)
            bindToggle(it)
            // Without an iconID, the image view keeps whatever drawable it already had.
            setting.iconID?.let {
                iconView.setImageResource(it)
            }
        }
    }
}
