/*
 * Displays a section header row in the client list, showing the header client's name, such as
 * "This Device" or "Other Devices", and returning false from adapterHandleOnClick.
 */
package com.welvevio.clients.list

import android.view.View
import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class ClientHeaderViewHolder(itemView: View) : BaseViewHolder<Client>(itemView) {
    private val nameView = itemView.findViewById<TextView>(ResourceIds.txtName)

    override fun adapterHandleOnClick() = false

    override fun bind(client: Client?) {
        client?.let {
            nameView.text = it.name
        }
    }
}
