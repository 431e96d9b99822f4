/*
 * Shows one favorite icon in a list row. The icon's image is loaded from its URL, and a highlight
 * background is set only while the icon is selected.
 */
package com.welvevio.favorites

import android.view.View
import android.widget.ImageView

import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.ui.FavoriteIcon
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class FavoriteIconViewHolder : BaseViewHolder<FavoriteIcon> {

    private val iconView: ImageView

    constructor(view: View) : super(view) {
        iconView = view.findViewById(ResourceIds.imgIcon)
    }

    /**
     * A null item leaves the row unchanged.
     */
    override fun bind(item: FavoriteIcon?) {
        item?.let {
            ImageLoader.newRequest(itemView.context, item.url).into(iconView)

            // Background 0 clears the highlight, so a reused row doesn't keep a previous icon's
            // selection.
            iconView.setBackgroundResource(if(item.isSelected) R.drawable.favorite_list_item else 0)
        }
    }
}
