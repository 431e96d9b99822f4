package com.welvevio.yonomilib.kotlin.absClasses.recyclerView

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welvevio.yonomilib.absClasses.IAdapterHandler

/**
 * Base holder for BaseAdapter rows. The adapter sets itself as iAdapter on every bind; unless
 * adapterHandleOnClick returns false, a tap on the row goes to its onItemClick.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var iAdapter: IAdapterHandler<*>

    init {
        // This runs in the constructor, so an override must not read subclass fields.
        if (adapterHandleOnClick()) {
            itemView.setOnClickListener { iAdapter.onItemClick(adapterPosition) }
        }
    }

    abstract fun bind(item: T?)

    open fun adapterHandleOnClick(): Boolean = true

    /**
     * False for RecyclerView.NO_POSITION (-1) and for positions past the adapter's last item.
     */
    fun isAdapterPositionValid(position: Int): Boolean = position >= 0 && position < iAdapter.itemSize()
}
