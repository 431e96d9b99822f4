/*
 * Shows locations as a single-choice list of checkable names and reports the chosen location's id
 * to the listener. The companion factory builds two parallel lists in the same order, display
 * entries and ids, so one row position indexes both. A click clears every check, checks the
 * clicked row, redraws all rows and passes that row's id on.
 */
package com.welvevio.fragmentless.dialogs

import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.fragmentless.dialogs.sort.SortViewHolder
import com.welvevio.yonomilib.absClasses.AbsAdapter
import com.welvevio.yonomilib.absClasses.AbsViewHolder
import com.welvevio.yonomilib.dal.models.CheckableString
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW

class LocationSortAdapter(list: List<CheckableString>, private val locationIds: List<String?>, private val listener: LocationSelectListener) : AbsAdapter<CheckableString>(list) {

    override fun onItemClick(position: Int) {
        super.onItemClick(position)

        for (i in items)
            i?.isChecked = false

        items[position]!!.isChecked = true
        notifyDataSetChanged()
        // Kotlin's toString() on a null id gives the text "null" instead of throwing.
        listener.onLocationSelected(locationIds[position].toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CheckableString> {
        return SortViewHolder(getView(parent, R.layout.checkable_string))
    }

    companion object {
        fun create(list: ArrayList<WelvevioLocationNEW?>, current_location: WelvevioLocationNEW?, listener: LocationSelectListener): LocationSortAdapter {
            val current = if (current_location == null) null else current_location.name
            val o = ArrayList<CheckableString>()
            val ids = ArrayList<String?>()

            for (i in list) {
                val name = i?.name

                // Case-insensitive name match decides the initial check, so every location sharing
                // the current name starts checked; with no current location, only entries with a
                // null name match.
                o.add(CheckableString(name.equals(current, ignoreCase = true), name))
                ids.add(i?.id)
            }

            return LocationSortAdapter(o, ids, listener)
        }
    }
}
