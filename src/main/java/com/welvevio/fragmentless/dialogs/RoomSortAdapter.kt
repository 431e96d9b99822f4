/*
 * Shows rooms as a single-choice list of checkable names and reports the chosen room's id to the
 * listener. The factory fills the entry list and the id list in one pass, so a row position
 * indexes both. A click unchecks all rows, checks the clicked one, redraws and passes on the id.
 */
package com.welvevio.fragmentless.dialogs

import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.fragmentless.dialogs.sort.SortViewHolder
import com.welvevio.yonomilib.absClasses.AbsAdapter
import com.welvevio.yonomilib.absClasses.AbsViewHolder
import com.welvevio.yonomilib.dal.models.CheckableString
import com.welvevio.yonomilib.dal.models.WelvevioRoom

class RoomSortAdapter(list: List<CheckableString>, private val roomIds: List<String?>, private val listener: RoomSelectListener) : AbsAdapter<CheckableString>(list) {


    override fun onItemClick(position: Int) {
        super.onItemClick(position)

        for (i in items)
            i?.isChecked = false

        items[position]!!.isChecked = true
        notifyDataSetChanged()
        // A null id reaches the listener as the text "null", because Kotlin's toString() on null
        // does not throw.
        listener.onRoomSelected(roomIds[position].toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CheckableString> {
        return SortViewHolder(getView(parent, R.layout.checkable_string))
    }

    companion object {
        fun create(list: ArrayList<WelvevioRoom?>, current_room: WelvevioRoom?, listener: RoomSelectListener): RoomSortAdapter {
            val current = if (current_room == null) null else current_room.name
            val o = ArrayList<CheckableString>()
            val ids = ArrayList<String?>()

            for (i in list) {
                val name = i?.name

                // The initial check comes from a case-insensitive name comparison. Two null names
                // count as equal, so when no room is current, only nameless rooms start checked.
                o.add(CheckableString(name.equals(current, ignoreCase = true), name))
                ids.add(i?.id)
            }

            return RoomSortAdapter(o, ids, listener)
        }
    }
}
