/*
 * Shows the heading rows that LogicListAdapter inserts before each section by copying the
 * PlaceHolder's title into the row.
 */
package com.welvevio.logic.adapter

import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.logic.PlaceHolder
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic
import android.view.View

class PlaceHolderViewHolder(view: View) : BaseViewHolder<WelvevioLogic>(view) {
    private val titleView: TextView

    init {
        titleView = itemView.findViewById(ResourceIds.txtTitle) as TextView
    }

    override fun bind(logic: WelvevioLogic?) {
        if (logic != null) {
            // Only PlaceHolder items set the title; any other item, or null, leaves the view as it
            // was.
            if (logic is PlaceHolder) {
                titleView.text = logic.title
            }
        }
    }
}
