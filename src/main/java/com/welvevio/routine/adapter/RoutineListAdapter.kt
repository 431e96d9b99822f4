/*
 * Lists routines sorted by the saved preference, either alphabetical or last ran. Unless ungrouped
 * is set, it splits them into Active and Paused sections, each led by a placeholder Routine with
 * id headerTag. init loads the labels and calls applySorting, and handleUpdatingItems calls it
 * again. applySorting saves the preference, strips headers, sorts, and then regroups. Clicking a
 * row either opens the editor or pushes a RoutineController.
 */
package com.welvevio.routine.adapter

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.welvevio.R
import com.welvevio.fragmentless.routineEditor.RoutineRoutinesController
import com.welvevio.fragmentless.routines.RoutineController
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.interfaces.IRoutine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.utilities.SharedPreferenceManager

/**
 * controller supplies the activity strings and is the target for navigation. handler is passed to
 * every RoutineViewHolder for its context menu. ungrouped skips the Active/Paused sections.
 */
class RoutineListAdapter(
        items: MutableList<Routine>,
        private val controller: Controller,
        private val handler: IRoutine.IHandler,
        private var ungrouped: Boolean
) :
        BaseAdapter<Routine>(items) {
    /**
     * The labels are shared by every instance and overwritten by each adapter's init. They stay
     * empty until one is built. They are also the values written to the routineSorting preference.
     */
    companion object {
        private var alphabeticalLabel: String = ""
        private var lastRanLabel: String = ""

        fun getAlphabeticalLabel(): String {
            return alphabeticalLabel
        }

        fun getLastRanLabel(): String {
            return lastRanLabel
        }
    }

    private val headerTag = "headerTag"
    private val headerViewType = 0
    private val itemType = 1

    init {

        // The controller must be attached to an activity here, or the !! throws.
        alphabeticalLabel = controller.activity!!.getString(R.string.alphabetical)
        lastRanLabel = controller.activity!!.getString(R.string.last_ran)
        this.applySorting()
    }

    /**
     * Moves the unpaused routines out of items into listItems, keeping their sorted order. A
     * header is added only before the first match. After removeAt, i-- makes the loop recheck the
     * slot the next routine shifted into. For [A active, B paused, C active], listItems gets
     * [Active, A, C] and items keeps [B].
     */
    private fun addActiveRoutines(listItems: MutableList<Routine>) {
        var added = false
        val activeHeader = Routine()
        activeHeader.id = headerTag
        activeHeader.name = WelvevioApplication.getStringFromResource(R.string.active)

        var i = 0
        while (i < this.items.size) {
            val routine = this.items[i]
            if (!routine.isPaused) {
                if (!added) {
                    listItems.add(activeHeader)
                    added = true
                }
                listItems.add(routine)
                this.items.removeAt(i)
                i--
            }
            i++
        }
    }

    /**
     * Runs after addActiveRoutines, so it scans what that step left behind and appends a Paused
     * header plus those routines.
     */
    private fun addPausedRoutines(listItems: MutableList<Routine>) {
        var added = false
        val pausedHeader = Routine()
        pausedHeader.id = headerTag
        pausedHeader.name = WelvevioApplication.getStringFromResource(R.string.paused)

        var i = 0
        while (i < this.items.size) {
            val routine = this.items[i]
            if (routine.isPaused) {
                if (!added) {
                    listItems.add(pausedHeader)
                    added = true
                }
                listItems.add(routine)
                this.items.removeAt(i)
                i--
            }
            i++
        }
    }

    /**
     * Both passes move every routine out of items, so clearing it and adding listItems yields the
     * Active section followed by the Paused section.
     */
    private fun groupByPauseState() {
        val listItems = ArrayList<Routine>()
        addActiveRoutines(listItems)
        addPausedRoutines(listItems)

        this.items.clear()
        this.items.addAll(listItems)
    }

    /**
     * This is called on every applySorting, so the preference is rewritten even when it did not
     * change. Headers are removed before sorting so they are not sorted in among routines or
     * duplicated when regrouping.
     */
    private fun saveLastRanSort() {
        SharedPreferenceManager.getInstance().saveString("routineSorting", lastRanLabel)

        removeHeaders()
        sortByLastRan()
    }

    private fun saveAlphabeticalSort() {
        SharedPreferenceManager.getInstance().saveString("routineSorting", alphabeticalLabel)

        removeHeaders()
        sortAlphabetically()
    }

    // Header rows are placeholder routines whose id is headerTag
    private fun removeHeaders() {
        var i = 0
        while (i < this.items.size) {
            // Each row is compared with the headerTag string through the row's equals method.
            if (getItem(i).equals(headerTag)) {
                this.items.removeAt(i)
                i--
            }
            i++
        }
    }

    private fun sortAlphabetically() {
        this.items.sortWith(NameComparator())
    }

    private fun sortByLastRan() {
        // Puts the most recently run routines first and routines with a null lastUpdated last.
        this.items.sortWith(LastUpdatedComparator)
    }

    fun applySorting() {
        // Falls back to alphabetical when nothing is stored. Any stored value other than
        // lastRanLabel, compared ignoring case, also means alphabetical. For example, "LAST RAN"
        // matches "Last ran".
        val sortPref = SharedPreferenceManager.getInstance().getString("routineSorting", alphabeticalLabel)
        if (sortPref.equals(lastRanLabel, true)) {
            saveLastRanSort()
        } else {
            saveAlphabeticalSort()
        }

        // When ungrouped, the result is a flat sorted list with no header rows.
        if (ungrouped) return
        groupByPauseState()
    }

    override fun getItemViewType(position: Int): Int {
        // Header detection uses the same equals comparison with headerTag as removeHeaders.
        return if (items[position].equals(headerTag)) {
            headerViewType
        } else {
            itemType
        }
    }

    override fun handleUpdatingItems() {
        super.handleUpdatingItems()
        // Sorting and grouping are reapplied after the base class updates the items.
        applySorting()
    }

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        // position indexes the grouped list, which may include header rows.
        val routine = this.items[position]
        if (controller is RoutineRoutinesController) {
            // Inside the routine editor, the editor is opened; from any other controller, a
            // RoutineController is pushed horizontally.
            controller.openRoutineEditor(routine)
        } else {
            RoutineController(routine).pushControllerHorizontal(controller)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Routine> {
        return when (viewType) {
            headerViewType -> RoutineHeaderViewHolder(getView(parent, R.layout.fragment_dashboard_routines_header))
            else -> RoutineViewHolder(getView(parent, R.layout.fragment_dashboard_routines_item), handler)
        }
    }
}
