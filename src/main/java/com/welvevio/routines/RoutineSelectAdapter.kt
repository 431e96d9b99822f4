/*
 * Lists routines for picking one to turn into a favorite. The routines are sorted by name, and a
 * placeholder entry for creating a new routine sits at the top. A click on that first row asks the
 * callback to create a routine, and any other row passes its routine to the callback.
 */
package com.welvevio.routines

import android.view.ViewGroup

import com.welvevio.R
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.interfaces.IFavorite
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

import kotlin.comparisons.compareValues

class RoutineSelectAdapter(items: MutableList<Routine>, private val callback: IFavorite.Routine) : BaseAdapter<Routine>(items) {
    /**
     * View type of the placeholder row at position 0, matched in onCreateViewHolder.
     */
    private var createViewType = 0
    private val routineViewType = 1

    init {
        // Sorts the caller's list in place, ignoring case, and does so before the placeholder is
        // inserted, so the placeholder stays first.
        items.sortWith(NameComparator())

        // Position 0 holds a placeholder entry for creating a new routine
        items.add(0, Routine())
    }

    class NameComparator : Comparator<Routine> {
        override fun compare(o1: Routine, o2: Routine) = compareValues(o1.name.toLowerCase(), o2.name.toLowerCase())
    }

    override fun getItemViewType(position: Int) = if (position == 0) createViewType else routineViewType

    override fun onItemClick(position: Int) {
        super.onItemClick(position)

        // Position 0 is always the placeholder because of the insert in init.
        when (position) {
            0 -> callback.createRoutine()
            else -> callback.createFavoriteFromRoutine(items[position])
        }
    }

    /**
     * Both view types inflate the same layout and differ only in how they bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Routine> = if (viewType == createViewType) CreateRoutineViewHolder(getView(parent, R.layout.select_dialog_routine_item)) else RoutineViewHolder(getView(parent, R.layout.select_dialog_routine_item))
}
