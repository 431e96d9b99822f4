/*
 * Binds one client row: the client's name, an "Added" line with its creation date, and a delete
 * icon that passes its row position to the adapter's onItemClick, which opens the delete
 * confirmation.
 */
package com.welvevio.clients.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class ClientViewHolder(itemView: View) : BaseViewHolder<Client>(itemView) {
    private val nameView = itemView.findViewById<TextView>(ResourceIds.txtName)
    private val addedView = itemView.findViewById<TextView>(ResourceIds.txtAdded)
    private val imgDelete = itemView.findViewById<ImageView>(ResourceIds.imgDelete)
    /**
     * Formats dates as the full month name, a two-digit day and a four-digit year in the device
     * locale.
     */
    private val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())

    override fun adapterHandleOnClick() = false

    override fun bind(client: Client?) {
        client?.let {
            nameView.text = it.name
            addedView.text = "Added ${dateFormat.format(it.createDate)}"

            val currentClient = it.isCurrentClient
            // The current device gets no delete icon, so it cannot be chosen for deletion from its
            // own row.
            imgDelete.visibility = if (currentClient) View.GONE else View.VISIBLE
        }
        imgDelete.setOnClickListener {
            iAdapter.onItemClick(adapterPosition)
        }
    }
}
