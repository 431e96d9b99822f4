/*
 * Builds and drives a single-choice list of color swatches. The factory turns color strings into
 * ColorIcon items and marks the one at selectedIndex. Each row is drawn by ColorViewHolder, which
 * gets the same toolbar. A click marks the tapped icon selected, then updatedItem clears every
 * other selected icon and refreshes the changed rows.
 */
package com.welvevio.dashboard.color

import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.yonomilib.dal.models.ui.ColorIcon
import com.welvevio.yonomilib.interfaces.IToolbar
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class ColorAdapter(items: List<ColorIcon>, private val toolbar: IToolbar) : BaseAdapter<ColorIcon>(items) {

    companion object ColorAdapterFactory {

        fun create(list: List<String>, selectedIndex: Int, toolbar: IToolbar): ColorAdapter {
            return ColorAdapter(parseColors(list, selectedIndex), toolbar)
        }

        /**
         * colors.size equals the index of the current string, so for ["0xFF0000", "0x00FF00"] with
         * selectedIndex 1 only "#00FF00" is selected, and an index outside the list selects
         * nothing. Replacing 0x with # gives the form Color.parseColor reads.
         */
        fun parseColors(list: List<String>, selectedIndex: Int): List<ColorIcon> {
            val colors = ArrayList<ColorIcon>()
            for (s in list) {
                colors.add(if (colors.size == selectedIndex)
                    ColorIcon(s.replace("0x", "#"), true)
                else
                    ColorIcon(s.replace("0x", "#")))
            }
            return colors
        }
    }

    override fun updatedItem(icon: ColorIcon) {
        notifyItemChanged(items.indexOf(icon))
        for (currIcon in items) {
            if (currIcon != icon && currIcon.isSelected) {
                currIcon.isSelected = false
                notifyItemChanged(items.indexOf(currIcon))
            }
        }
    }

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        val icon = items[position]
        icon.isSelected = true
        updatedItem(icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ColorIcon> {
        return ColorViewHolder(getView(parent, R.layout.fragment_dashboard_favorites_color), toolbar)
    }
}
