/*
 * Turns a list of icon ids into selectable favorite icons and shows them in a list, with at most
 * the icon at the given index selected at creation. Each icon's image URL is the configured
 * favorite-icon base URL plus "/id.png". A click marks the tapped icon selected, then updatedItem
 * clears the flag on every other selected icon and redraws each changed row. getSelectedId reads
 * the choice back afterwards.
 */
package com.welvevio.favorites

import android.view.ViewGroup

import com.welvevio.R
import com.welvevio.yonomilib.dal.models.ui.FavoriteIcon
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

//region Adapter Definition
class FavoriteIconAdapter : BaseAdapter<FavoriteIcon> {

    constructor(items: List<FavoriteIcon>) : super(items)

    override fun updatedItem(item: FavoriteIcon) {
        notifyItemChanged(items.indexOf(item))

        // Every other selected icon is cleared and redrawn, so only the updated item stays
        // selected.
        for (icon in items) {
            if (icon != item && icon.isSelected) {
                icon.isSelected = false
                notifyItemChanged(items.indexOf(icon))
            }
        }
    }

    /**
     * Null when no icon is selected.
     */
    fun getSelectedId(): String? = items.firstOrNull { it.isSelected }?.id

    override fun onItemClick(position: Int) {
        super.onItemClick(position)

        selectItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FavoriteIcon> = FavoriteIconViewHolder(getView(parent, R.layout.fragment_dashboard_favorites_icon))

    /**
     * Position must be inside items, or the list access throws.
     */
    fun selectItem(position: Int) {
        items[position].isSelected = true
        updatedItem(items[position])
    }

    //endregion

    //region Companion
    companion object Factory {
        fun createAdapter(icons: List<String>, selectedIndex: Int): FavoriteIconAdapter = FavoriteIconAdapter(createIcons(icons, selectedIndex))

        fun createIcons(icons: List<String>, selectedIndex: Int): List<FavoriteIcon> {
            val mapped = mutableListOf<FavoriteIcon>()

            for (id in icons) {
                // blockingGet runs once per id and blocks the calling thread until the config is
                // available.
                val data = Welvevio.instance.welvevioConfig.blockingGet().welvevioData
                // For example, id "star" gives "<favoriteIconUrl>/star.png".
                val imgUrl = "${data.favoriteIconUrl}/$id.png"

                // The icon at selectedIndex starts out selected
                if (mapped.count() == selectedIndex) {
                    // mapped.count() is the index this id is about to take, so selectedIndex 2
                    // selects only the third id, and a negative or too-large index selects none.
                    mapped.add(FavoriteIcon(id, imgUrl, true))
                } else {
                    mapped.add(FavoriteIcon(id, imgUrl))
                }
            }

            return mapped
        }
    }
    //endregion
}
