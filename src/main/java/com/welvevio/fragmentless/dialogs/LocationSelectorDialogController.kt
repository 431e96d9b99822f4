/*
 * Dialog that lists locations in a RecyclerView and returns the one tapped. The convenience
 * constructor packs the title, buttons, message, current selection and list into a Bundle. The
 * Bundle constructor hands that Bundle to the base dialog, which exposes the list and selection as
 * objects and selectedObject. getCustomView makes this controller the adapter's listener, so a tap
 * lands in onLocationSelected, which reports the location and closes the dialog.
 */
package com.welvevio.fragmentless.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.welvevio.R
import com.welvevio.fragmentless.baseControllers.BaseDialogController
import com.welvevio.yonomilib.dal.database.tables.LocationTable
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.utilities.BundleBuilder

class LocationSelectorDialogController : BaseDialogController<WelvevioLocationNEW>, LocationSelectListener {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    constructor(title: String,
                positive: String?,
                negative: String,
                messgae: String,
                curSelection: WelvevioLocationNEW?,
                locations: java.util.ArrayList<WelvevioLocationNEW>)
            : this(buildBundle(title, positive, negative, messgae, curSelection, locations).build())

    constructor(args: Bundle?) : super(args) {}

    @SuppressLint("InflateParams")
    override fun getCustomView(): View {
        // activity!! throws if the controller is not attached; the null parent is why
        // InflateParams is suppressed.
        val view = activity!!.layoutInflater.inflate(R.layout.recyclerview_layout, null, false)
        ButterKnife.bind(this, view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = LocationSortAdapter.create(objects, selectedObject, this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        return view
    }

    override fun onLocationSelected(locationId: String) {
        // Looked up by ID in LocationTable, not in objects; an unknown ID makes the toast read
        // "Location Selected: null".
        val currentLocation = LocationTable().getLocation(locationId)
        Toast.makeText(activity, "Location Selected: ${currentLocation?.name}", Toast.LENGTH_SHORT).show()

        // A second lookup supplies the result, so the listener receives null when the ID is not
        // stored.
        dialogOptionListener?.onResult(LocationTable().getLocation(locationId))
        popDialogController()
    }

    companion object {

        fun buildBundle(title: String,
                        positive: String?,
                        negative: String,
                        message: String,
                        curSelection: Any?,
                        locations: java.util.ArrayList<*>?): BundleBuilder {
            // Unchecked cast: only the list reference is retyped and its elements are not checked.
            return buildArguments(title, positive, negative, message, curSelection, locations as java.util.ArrayList<Any?>?)
        }
    }
}
