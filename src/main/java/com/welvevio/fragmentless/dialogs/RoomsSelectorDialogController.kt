/*
 * Dialog that lists the rooms of one location, lets the user pick one and lets them create a new
 * room. getCustomView shows either an empty-state text or the room list, followed by a line of
 * tappable name suggestions. A suggestion or the create button opens an
 * EditMessageDialogController targeted at this controller. Its EmptyBody reply reaches onResult,
 * which sends a create request through the location service and, on success, reloads the rooms
 * from LocationTable and redraws. Picking a room reports the matching WelvevioRoom to
 * dialogOptionListener and closes the dialog.
 */
package com.welvevio.fragmentless.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.welvevio.R
import com.welvevio.fragmentless.baseControllers.BaseDialogController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.yonomilib.dal.database.tables.LocationTable
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.newWelvevioRoom
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.BundleBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

class RoomsSelectorDialogController : BaseDialogController<WelvevioRoom>, RoomSelectListener, ToolbarResultListener<EmptyBody> {

    private val defaultRoomNames = listOf("Living Room", "Bedroom", "Kitchen", "Dining Room")
    /**
     * Rebuilt on each read as the defaults followed by the current room names, with null names
     * dropped and duplicates kept; rooms named Kitchen and Office give six entries, with Kitchen
     * twice.
     */
    private val roomSuggestions: List<String>
        get() {
            // A null list and an empty list both fall back to the defaults alone.
            objects?.run {
                if (isNullOrEmpty()) {
                    return defaultRoomNames
                }
                // it!! throws NullPointerException if the list holds a null room.
                val currentRoomNames = map { it!!.name }.filterNotNull().toList()
                return defaultRoomNames + currentRoomNames
            } ?: run {
                return defaultRoomNames
            }
        }

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.emptyTv)
    lateinit var roomEmptyTv: TextView
    @BindView(R.id.roomSuggestionsTV)
    lateinit var roomSuggestionsTV: TextView
    @BindView(R.id.roomCreateBtn)
    lateinit var roomCreateRoomBtn: Button

    /**
     * Set by the convenience constructor and kept in the arguments under "locationId", so a
     * restored dialog reads it back. Empty when no location ID is given.
     */
    private var locationId: String = ""

    /**
     * Passes no message and stores the location ID under "locationId" alongside the other
     * arguments; a null ID is saved as empty.
     */
    constructor(title: String,
                positive: String?,
                negative: String,
                idLocationNEW: String?,
                curSelection: WelvevioRoom?,
                locations: java.util.ArrayList<WelvevioRoom>)
            : this(buildBundle(title, positive, negative, null, curSelection, locations).putString("locationId", idLocationNEW ?: "").build()) {
        locationId = idLocationNEW ?: ""
    }

    constructor(args: Bundle?) : super(args) {
        // Restores the ID saved by the other constructor; a Bundle without that key leaves
        // locationId empty.
        locationId = args?.getString("locationId") ?: ""
    }

    @SuppressLint("InflateParams")
    override fun getCustomView(): View {
        val view = activity!!.layoutInflater.inflate(R.layout.rooms_layout, null, false)
        ButterKnife.bind(this, view)
        if (objects.isNullOrEmpty()){
            showEmptyState()
        }else{
            showRoomList()
        }
        updateSuggestions()
        roomCreateRoomBtn.setOnClickListener { showRoomNameDialog("") }
        return view
    }

    override fun onRoomSelected(roomId: String) {
        // Matches by ID within the current list; if no room matches, the listener receives null.
        dialogOptionListener?.onResult(objects.firstOrNull { it?.id == roomId })
        popDialogController()
    }

    override fun onResult(body: EmptyBody?) {
        // The type check also filters out a null body, and blank names are ignored.
        if (body is EmptyBody) {
            val text = body.data
            if (text.isNotBlank()) {
                Toast.makeText(activity, "Creating new Room", Toast.LENGTH_SHORT).show()
                createRoom(text)
            }
        }
    }

    private fun createRoom(roomName: String) {
        if (roomName.isNotBlank()) {
            // !! throws if LocationTable has no location for locationId. Results are observed on
            // the main thread because both callbacks show toasts and touch views.
            Welvevio.instance.locationService.createRoom(LocationTable().getLocation(locationId)!!, newWelvevioRoom(roomName))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Toast.makeText(activity, "Created a new Room", Toast.LENGTH_SHORT).show()
                        // The new room appears only if LocationTable already holds it, since
                        // refreshRooms reads the table rather than the response.
                        refreshRooms()
                    }, {
                        Toast.makeText(activity, "An error occurred trying to create new Room", Toast.LENGTH_SHORT).show()
                    })
        }

    }

    private fun showEmptyState() {
        roomEmptyTv.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    /**
     * Sets a fresh layout manager and adapter on every call, so a refresh redraws from the current
     * objects.
     */
    private fun showRoomList() {
        recyclerView.visibility = View.VISIBLE
        roomEmptyTv.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = RoomSortAdapter.create(objects, selectedObject, this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun refreshRooms()  {
        // Unchecked cast of the stored rooms; a missing location yields null and so the empty
        // state, while a rooms list that is not an ArrayList makes the cast throw
        // ClassCastException.
        objects = LocationTable().getLocation(locationId)?.rooms as ArrayList<WelvevioRoom>?
        if (objects.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showRoomList()
        }
        updateSuggestions()
    }

    private fun updateSuggestions() {
        if (roomSuggestions.isNotEmpty()) {
            roomSuggestionsTV.visibility = View.VISIBLE
            setSuggestionText(roomSuggestionsTV)
            // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
            // hides the pressed-link background.
            roomSuggestionsTV.movementMethod = LinkMovementMethod.getInstance()
            roomSuggestionsTV.highlightColor = Color.TRANSPARENT
        } else {
            roomSuggestionsTV.visibility = View.GONE
        }
    }

    private fun setSuggestionText(tv: TextView) {
        tv.text = buildSuggestionText(roomSuggestions)
    }

    /**
     * Example: [Bedroom] gives "Suggestion: Bedroom", and [Bedroom, Kitchen] gives "Suggestions:
     * Bedroom, Kitchen".
     */
    private fun buildSuggestionText(suggestions: List<String>): Spannable {
        val spanText = SpannableStringBuilder("Suggestion")
        if (suggestions.size > 1)
            spanText.append("s")
        spanText.append(": ")
        suggestions.forEachIndexed { i, suggestion ->
            appendSuggestion(spanText, suggestion, suggestions, i)
        }
        return spanText
    }

    private fun appendSuggestion(builder: SpannableStringBuilder, suggestion: String, suggestions: List<String>, i: Int) {
        // Recorded before appending, so the span covers just this name and not the following ", "
        // separator.
        val start = builder.length

        builder.append(suggestion)

        if (suggestions.size > i + 1)
            builder.append(", ")

        // With "Suggestions: " already present (13 characters), "Kitchen" spans 13 to 20, and a
        // tap opens the name dialog prefilled with it.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showRoomNameDialog(suggestion)
            }
        }, start, start + suggestion.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun showRoomNameDialog(text: String?) {
        // These resource strings are null when the controller has no activity.
        val title = activity?.resources?.getString(R.string.title_create_new_room)
        val positive = activity?.resources?.getString(R.string.ok_string)
        val negative = activity?.resources?.getString(R.string.cancel)
        val newDialog = EditMessageDialogController(title, positive, negative, text)
        // Shown with this controller as its target. EmptyBody results are handled in onResult
        // here.
        newDialog.withType("CREATE_ROOM")
        newDialog.showDialogController(this)
    }

    companion object {

        fun buildBundle(title: String,
                        positive: String?,
                        negative: String,
                        message: String?,
                        curSelection: Any?,
                        locations: java.util.ArrayList<*>?): BundleBuilder {
            // Same unchecked retyping as in the location dialog's buildBundle; the elements are
            // not checked.
            return buildArguments(title, positive, negative, message, curSelection, locations as java.util.ArrayList<Any?>?)
        }
    }
}
