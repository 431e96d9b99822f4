/*
 * Fills one settings row that shows a title, optional sub text and a check mark, all taken from a
 * WelvevioSetting. For a non-null setting, bind runs four steps: enabled state and colors, then
 * title, then sub text, then check icon visibility. A null setting leaves the views as an earlier
 * binding left them. The three child views are looked up once when the holder is built and reused
 * on every rebind.
 */
package com.welvevio.adapters.base

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

import androidx.core.content.ContextCompat

class CheckableViewHolder(itemView: View): BaseViewHolder<WelvevioSetting>(itemView) {

    private val titleView = itemView.findViewById<TextView>(ResourceIds.txtTitle)
    private val subTextView = itemView.findViewById<TextView>(ResourceIds.txtSubText)
    private val checkedView = itemView.findViewById<ImageView>(ResourceIds.imgChecked)

    private fun bindCheckedIcon(setting: WelvevioSetting) {
        // Visibility follows the checked state for every setting; a disabled one shows its check
        // greyed by bindEnabledState.
        if (setting.isToggleChecked) {
            checkedView.visibility =  View.VISIBLE
        } else {
            checkedView.visibility = View.GONE
        }
    }

    /**
     * Copies the enabled flag to the row and to each child view, then sets colors by hand. An
     * enabled row gets a black title, the sub_text_color resource for the sub text and no tint on
     * the check. A disabled row gets light grey text and a light grey check. Both branches set all
     * three colors, so a recycled holder shows none left over from its previous setting.
     */
    private fun bindEnabledState(setting: WelvevioSetting) {
        itemView.isEnabled = setting.isEnabled
        titleView.isEnabled = setting.isEnabled
        subTextView.isEnabled = setting.isEnabled
        checkedView.isEnabled = setting.isEnabled

        if (setting.isEnabled) {
            titleView.setTextColor(Color.BLACK)
            subTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.sub_text_color))
            checkedView.clearColorFilter()
        } else {
            titleView.setTextColor(Color.LTGRAY)
            subTextView.setTextColor(Color.LTGRAY)
            checkedView.setColorFilter(Color.LTGRAY)
        }
    }

    private fun bindSubText(setting: WelvevioSetting) {
        // A null or blank sub text hides the view with GONE, so it takes no space in the row; any
        // other value is shown as given.
        if (setting.subText.isNullOrBlank()) {
            subTextView.visibility = View.GONE
        } else {
            subTextView.visibility = View.VISIBLE
            subTextView.text = setting.subText
        }
    }

    private fun bindTitle(setting: WelvevioSetting) {
        // A literal title takes precedence over the string resource id. With neither one set, the
        // text is cleared, so a reused holder does not show an older title.
        when {
            setting.title != null -> this.titleView.text = setting.title!!
            setting.titleID != null -> this.titleView.setText(setting.titleID!!)
            else -> this.titleView.text = ""
        }
    }

    override fun bind(setting: WelvevioSetting?) {
        setting?.let {
            bindEnabledState(it)
            bindTitle(it)
            bindSubText(it)
            bindCheckedIcon(it)
        }
    }
}
