/*
 * Binds one non-heading row of LogicListAdapter. It looks up the icon, title and subtitle views
 * once, then fills them from the item's device, its type and any emptyTitle on each bind. A null
 * item leaves the row untouched.
 */
package com.welvevio.logic.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.routine.logic.Subroutine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic
import com.welvevio.yonomilib.utilities.WelvevioUtilities

class LogicViewHolder(view: View) : BaseViewHolder<WelvevioLogic>(view) {

    private val iconView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView

    init {
        iconView = itemView.findViewById(ResourceIds.imgIcon) as ImageView
        titleView = itemView.findViewById(ResourceIds.txtTitle) as TextView
        subtitleView = itemView.findViewById(ResourceIds.txtMessage) as TextView
    }

    override fun bind(logic: WelvevioLogic?) {
        if (logic != null) {
            // Priority for the icon is: a device with an id loads its icon URL, a Subroutine gets
            // the routines icon, and anything else gets a question mark. Every branch sets an
            // image, so recycled rows never keep an older icon.
            if (logic.device?.id != null) {
                ImageLoader.bindIcon(iconView, logic.device!!.iconUrl)
            } else {
                if (logic is Subroutine) {
                    iconView.setImageResource(R.drawable.ic_new_tab_routines_selected)
                } else {
                    iconView.setImageResource(R.drawable.ic_question_mark)
                }
            }

            val emptyTitle = logic.emptyTitle
            // Hint entries seeded by LogicListAdapter take this branch, which shows only the hint
            // text. Both branches set subtitle visibility, because the view may be recycled from
            // the other kind of row.
            if (emptyTitle != null && !emptyTitle.isBlank()) {
                titleView.text = emptyTitle
                subtitleView.visibility = View.GONE
            } else {
                if (logic is Subroutine) {
                    titleView.text = itemView.resources.getString(R.string.welvevio_routine)
                } else {
                    // The title may end up null when the item has no device.
                    titleView.text = logic.device?.name
                }

                // The display name is rendered as HTML, so markup in it is shown as formatting.
                subtitleView.text = WelvevioUtilities.getHtmlText(logic.getDisplayName(true))
                subtitleView.visibility = View.VISIBLE
            }
        }
    }
}
