/*
 * Shows logic items as a sectioned list, with a PlaceHolder heading row before each section.
 * Construction seeds two hint entries when there are no items, then runs regroupItems once.
 * getItemViewType tags PlaceHolder rows, so onCreateViewHolder builds a PlaceHolderViewHolder for
 * them and a LogicViewHolder for every other row.
 */
package com.welvevio.logic.adapter

import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.logic.Action
import com.welvevio.yonomilib.dal.models.logic.Condition
import com.welvevio.yonomilib.dal.models.logic.PlaceHolder
import com.welvevio.yonomilib.dal.models.logic.Trigger
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic

class LogicListAdapter(items: MutableList<WelvevioLogic>) : BaseAdapter<WelvevioLogic>(items) {
    private var placeholderViewType = 0
    private val logicViewType = 1

    init {
        // An empty list gets a Trigger and an Action whose emptyTitle and warning icon act as
        // hints. After regrouping, the list reads: When heading, no-events trigger,
        // Run-these-actions heading, no-actions action. The conditions section is left out because
        // it is empty.
        if (this.items.isEmpty()) {
            var t: WelvevioLogic = Trigger().apply {
                emptyTitle = WelvevioApplication.getStringFromResource(R.string.no_events)
                iconID = R.drawable.ic_action_warning_grey
            }

            this.items.add(t)
            t = Action().apply {
                emptyTitle = WelvevioApplication.getStringFromResource(R.string.no_actions_edit)
                iconID = R.drawable.ic_action_warning_grey
            }
            this.items.add(t)
        }

        regroupItems()
    }

    // Rebuilds the list as sections: triggers, then actions and other logic by order, then conditions
    private fun regroupItems() {
        val triggerPlaceholder = ArrayList<WelvevioLogic>()
        val triggers = ArrayList<WelvevioLogic>()
        val actions = ArrayList<WelvevioLogic>()
        val conditions = ArrayList<WelvevioLogic>()
        // Anything that is not a Trigger, Action or Condition lands in triggerPlaceholder and is
        // shown in the actions section. This includes any PlaceHolder already in the list.
        items.forEach { logic ->
            when (logic) {
                is Trigger -> triggers.add(logic)
                is Action -> actions.add(logic)
                is Condition -> conditions.add(logic)
                else -> triggerPlaceholder.add(logic)
            }
        }

        val newItems = ArrayList<WelvevioLogic>()

        if (triggers.size > 0) {
            newItems.add(PlaceHolder(WelvevioApplication.getStringFromResource(R.string.`when`)))
            newItems.addAll(triggers)
        }

        // Only this section is ordered by order, and sortedBy keeps equal orders in input order.
        // Triggers and conditions keep the order they had in items.
        val sortedItems = (actions + triggerPlaceholder).sortedBy { it.order }
        if (sortedItems.size > 0) {
            newItems.add(PlaceHolder(WelvevioApplication.getStringFromResource(R.string.run_these_actions)))
            newItems.addAll(sortedItems)
        }

        if (conditions.size > 0) {
            newItems.add(PlaceHolder(WelvevioApplication.getStringFromResource(R.string.but_only_if)))
            newItems.addAll(conditions)
        }

        // Replaces the contents of the adapter's own list instead of assigning a new one. A
        // heading row is added only when its section is non-empty.
        this.items.clear()
        this.items.addAll(newItems)
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PlaceHolder -> placeholderViewType
            else -> logicViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WelvevioLogic> {
        return when (viewType) {
            placeholderViewType -> PlaceHolderViewHolder(getView(parent, R.layout.routine_placeholder_row))
            else -> LogicViewHolder(getView(parent, R.layout.routine_row))
        }
    }
}
