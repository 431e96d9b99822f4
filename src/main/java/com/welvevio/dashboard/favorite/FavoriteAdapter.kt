/*
 * Lists favorites, opens one through the handler when its row is clicked, and lets rows be
 * reordered in the backing list; each row is drawn by a FavoriteViewHolder that shares the same
 * handler.
 */
package com.welvevio.dashboard.favorite

import android.view.ViewGroup
import com.welvevio.R
import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.interfaces.IFavorite
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class FavoriteAdapter(list: List<Favorite>, private val handler: IFavorite.Handler) : BaseAdapter<Favorite>(list) {

    fun isCountDifferent(count: Int): Boolean {
        return items.size != count
    }

    /**
     * Moves one favorite in the list itself, so getItems() gives the new order to save.
     */
    fun moveObjects(fromPosition: Int, toPosition: Int) {
        // Remove, then insert: moving 0 to 2 in [A, B, C, D] gives [B, C, D], then [B, C, A, D],
        // which matches the positions passed to notifyItemMoved.
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemClick(index: Int) {
        super.onItemClick(index)
        handler.runFavorite(index)
    }
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder<Favorite> {
        return FavoriteViewHolder(getView(group, R.layout.fragment_dashboard_favorite_item), handler)
    }
}
