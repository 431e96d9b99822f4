/*
 * Adapts a list of clients for a device-removal screen. The constructor and setObjects reorder
 * items so the current device sits under a "This Device" header, followed by an "Other Devices"
 * header when other clients exist. Tapping a row's delete control stores that client and shows a
 * confirmation dialog. deleteSelectedClient then deletes the stored client through the client
 * service and removes it from the list when the call completes.
 */
package com.welvevio.clients.list

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.welvevio.R
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback

class ClientAdapter(list: MutableList<Client>, private val router: Controller) : BaseAdapter<Client>(list) {
    private var selectedClient: Client? = null
    /**
     * Header rows use view type 0 and client rows view type 1; getItemViewType and
     * onCreateViewHolder both depend on these two values.
     */
    private var clientHeaderViewType = 0
    private val clientViewType = 1

    init {
        placeCurrentClientFirst()
    }

    private fun placeCurrentClientFirst() {
        // Requires a current client in items, because first throws if none matches. Size is read
        // before removal, so size > 1 means at least one other client exists.
        val currentClient = items.first { it.isCurrentClient }
        val hasOthers = items.size > 1

        val currentHeader = Client().apply { name = "This Device" }
        // Example: [A, B current, C] becomes [This Device, B, Other Devices, A, C]. With only B it
        // becomes [This Device, B], and no second header is added.
        removeItem(currentClient)
        items.add(0, currentHeader)
        items.add(1, currentClient)
        if (hasOthers) {
            val otherHeader = Client().apply {
                name = "Other Devices"
            }
            items.add(2, otherHeader)
        }
    }

    fun setSelectedClient(deviceToBeRemoved: Client?) {
        selectedClient = deviceToBeRemoved
    }

    class DeleteClientCallback(private val client: Client, private val adapter: ClientAdapter) : WelvevioCompletedCallback() {

        /**
         * Runs when deletion completes. It drops the row and clears the selection, so a later
         * deleteSelectedClient does nothing until another row is tapped.
         */
        override fun onComplete() {
            adapter.removeItem(client)
            adapter.setSelectedClient(null)
        }
    }

    fun deleteSelectedClient() {
        selectedClient?.let {
            // Results are observed on the Android main thread, so the callback's list change runs
            // on the UI thread.
            Welvevio.instance.clientService.deleteClient(it).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(DeleteClientCallback(it, this))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Header entries are bare Client objects given only a name, so a null id is what marks a
        // row as a header.
        if (items[position].id == null) return clientHeaderViewType
        return clientViewType
    }

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        // Skips -1, the position RecyclerView reports for a holder that is no longer bound.
        if (position > -1) {
            // show the dialog asking them if they are sure they want to delete the device
            selectedClient = items[position]
            val message = "Would you like to delete ${selectedClient!!.name}?"
            MessageDialogController("Delete Client", "YES", "NO", message).showDialogController(router)
        }
    }

    fun setObjects(itemsToAdd: MutableList<Client>) {
        // Reapplies the header layout after the base adapter takes the new list. The new list must
        // also contain a current client.
        super.setItems(itemsToAdd)
        placeCurrentClientFirst()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Client> {

        return when (viewType) {
            clientHeaderViewType -> ClientHeaderViewHolder(getView(parent, R.layout.row_client_header))
            else -> ClientViewHolder(getView(parent, R.layout.row_client))
        }
    }
}
