/*
 * Shows one discovered device during onboarding, lets the user authorize it through the presenter,
 * and then moves on to the next unauthorized device or back to the discovered-devices overview.
 * The device and the queue of remaining devices travel in the args bundle, so each pushed
 * controller carries its own slice of the queue. The controller acts as the presenter's view and
 * is also passed as the auth-type handler, so results come back through the show and handle
 * methods. Deleting a child device row goes from the adapter's popup menu, through a listener held
 * in the adapter's companion, to onSelection and the presenter, and returns in showDeviceReplaced.
 * Every view method reads the lateinit binding, so it must only run after createView.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.onboarding.NewOnboardingConnectAccountBinding
import com.welvevio.onboarding.NewOnboardingConnectAccountItemBinding
import com.welvevio.ui.onboarding.v2.DiscoveredDevice
import com.welvevio.ui.onboarding.v2.DiscoveryPresenter
import com.welvevio.ui.onboarding.v2.DiscoveryView
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.kotlin.dal.services.AuthService
import com.welvevio.yonomilib.utilities.AnimatorHelper
import com.welvevio.yonomilib.utilities.BundleBuilder
import com.welvevio.yonomilib.utilities.WelvevioUtilities
import io.reactivex.Flowable

class OnboardingConnectAccountController(args: Bundle?) : MvpBaseController<DiscoveryView, DiscoveryPresenter>(args), DiscoveryView, AuthService.authTypeHandler, AssistantSelectionHandler {
    /**
     * Null when the bundle lacks "DEVICE"; every device?.let below then does nothing.
     */
    private val device: DiscoveredDevice? = this.args.getParcelable("DEVICE")
    /**
     * Devices still waiting after this one; showNextDeviceController takes its head and passes on
     * the rest.
     */
    private var nextDevices: MutableList<DiscoveredDevice>? = null
    private lateinit var binding : NewOnboardingConnectAccountBinding
    /**
     * Picasso holds targets only weakly, so this field keeps the anonymous Target alive until the
     * bitmap arrives.
     */
    private var backgroundTarget: Target? = null

    init{
        this.args.getParcelableArrayList<DiscoveredDevice>("CHILD_DEVICES")
        nextDevices = this.args.getParcelableArrayList("KEY_NEXT_DEVICES")
    }

    /**
     * Packs the device and a copy of the queue into the bundle that the primary constructor reads
     * back, so the controller can be rebuilt from args alone; the copy is needed because
     * putParcelableArrayList takes an ArrayList.
     */
    constructor(device: DiscoveredDevice, nextDevices: List<DiscoveredDevice>) : this(BundleBuilder()
            .putParcelable("DEVICE", device)
            .putParcelableArrayList("KEY_NEXT_DEVICES", ArrayList(nextDevices)).build())

    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        setStatusBarColor2(Color.parseColor("#00000000"))
        animateToolbarHeight(true)
        clearBubbleHeader()

        StatusBarUtils.setLightStatusBar(activity)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // The view is not attached to container here; the router adds the returned root itself.
        binding = NewOnboardingConnectAccountBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }
    
    override fun createPresenter(): DiscoveryPresenter {
        // A new component, and so a new presenter, is built each time the framework asks for one.
        val component = OnboardingComponent.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(WelvevioModule()).build()

        return component.deviceSetupPresenter
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // A missing device sends a null id to the presenter.
        presenter.loadDevice(device?.id)
    }

    override fun onDestroyView(view: View) {
        // Detaching the adapter runs its onDetachedFromRecyclerView, which clears the shared
        // selection listener if it still points at this controller.
        binding.newOnboardingConnectAcctDevicesRv.adapter = null
        super.onDestroyView(view)
    }

    /**
     * Names containing "phone" in any case, such as "iPhone", get the call-events text; any other
     * name, for example "Hue Bridge", gives "Connect your Hue Bridge to use your Hue Bridge
     * devices with Hubwise." A null device falls to the second branch, where the JVM StringBuilder
     * appends "null".
     */
    private fun buildSummary(device: DiscoveredDevice?): String {
        val sb = StringBuilder()
        if (device?.name?.contains("phone", true) == true) {
            sb.append("Connect your ")
                    .append("phone")
                    .append(" to use phone call events with Routines,")
                    .append(" like pausing your music automatically when receiving a call. ")
        } else {
            sb.append("Connect your ")
                    .append(device?.name)
                    .append(" to use your ")
                    .append(device?.name)
                    .append(" devices with Hubwise.")
        }
        return sb.toString()
    }

    override fun initViews(view: View) {
        binding.root.setTransitionListener(object : MotionLayout.TransitionListener{
            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {}

            override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

            // showDeviceAdded animates to connectedSwipeUp, so the success panel appears only
            // after that animation finishes.
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                if (currentId == R.id.connectedSwipeUp) {
                    showSuccessPanel()
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}

        })

        // Lets a shared-element transition match the logo by device name.
        ViewCompat.setTransitionName(binding.logoImage, device?.name)
        var source = Flowable.just(device?.iconUrl)
        WelvevioUtilities.loadImg(source, binding.logoImage)
        binding.nameText.text = device?.name ?: ""
        setSummary(buildSummary(device))

        // Skip and continue do the same thing: leave this device and open the next one.
        binding.skipText.setOnClickListener {
            showNextDeviceController()
        }

        binding.continueButton.setOnClickListener {
            showNextDeviceController()
        }
    }

    @OnClick
    fun onConnect() {
        // Disabled until the presenter answers. showAuthorizeError, showDeviceAdded and showEmptyState
        // enable it again.
        binding.newOnboardingConnectAcctBtn.isEnabled = false
        // Passing this as the handler makes the handle*Type methods below receive the auth type
        // the presenter resolves.
        device?.let { presenter.authorizeDevice(it, this) }
    }

    /**
     * Reached from the row menu's delete item; the presenter's answer arrives in
     * showDeviceReplaced.
     */
    override fun onSelection(selectedItem: DiscoveredDevice) {
        device?.let { presenter.replaceDevice(it, selectedItem) }
    }

    fun goBackToDiscovered(): Boolean {
        // Pops every controller above the overview's tag; returning true reports that the
        // navigation was handled.
        router.popToTag(OnboardingOverviewDiscoveredController::class.java.name)
        return true
    }

    //region View
    override fun showNoChildDevices() {
        showSuccessPanel()
        binding.noDevicesText.visibility = View.VISIBLE
        binding.newOnboardingConnectAcctDevicesRv.visibility = View.GONE
    }

    override fun showChildDevices(parent: DiscoveredDevice?, children: MutableList<DiscoveredDevice>) {
        showDevices(children)
    }

    override fun showDeviceReplaced(parentDevice: DiscoveredDevice, removedDevice: DiscoveredDevice) {
        // Assumes showChildDevices has already installed the adapter; otherwise the cast throws.
        val adapter = binding.newOnboardingConnectAcctDevicesRv.adapter as DiscoveredChildrenDevicesAdapter
        adapter.removeDevice(removedDevice.id)
        // Tells the controller that pushed this one that the parent device is connected.
        getConnectionCallbacks()?.onConnected(parentDevice)
    }

    override fun showBackgroundImage(imageUrl: String) {
        Picasso.get()
                .load(imageUrl)
                .into(object : Target {
                    init { backgroundTarget = this }

                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                        // Colors the status bar to suit the bitmap before the image is shown.
                        StatusBarUtils.adaptStatusBarToImage(activity, bitmap)
                        binding.backgroundImage.setImageBitmap(bitmap)
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                })
    }

    override fun showAuthorizeError(deviceId: String) {
        binding.newOnboardingConnectAcctBtn.isEnabled = true
        Toast.makeText(activity, "An error occurred", Toast.LENGTH_SHORT).show()
    }

    override fun showDeviceAdded(device: DiscoveredDevice) {
        // The transition listener in initViews picks up the end state and shows the success panel.
        OnboardingHelper.animateTo(binding.root, R.id.introComplete, R.id.connectedSwipeUp)
        binding.newOnboardingConnectAcctBtn.isEnabled = true
        getConnectionCallbacks()?.onDisconnected(device)
    }

    override fun showEmptyState() {
        binding.newOnboardingConnectAcctBtn.isEnabled = true
        showSetupDialog()
    }

    override fun showDeviceNotFound() {
        Toast.makeText(viewContext, "Error loading device data", Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteError(deviceName: String) {
        Toast.makeText(activity, "Failed to delete device", Toast.LENGTH_SHORT).show()
    }
    //endregion

    fun getConnectionCallbacks(): AssistantConnectionCallbacks? {
        // Null when no target controller was set; a target of another type makes the cast throw.
        return targetController as AssistantConnectionCallbacks?
    }

    //region Drawer animation helpers
    fun setSummary(summarys: String) {
        binding.summaryText.setText(summarys)
    }

    /**
     * The reverse of showSuccessPanel: swaps the success panel back to the setup dialog, or just
     * shows the dialog.
     */
    private fun showSetupDialog() {
        // Fades the setup dialog in over the success panel for 1000 ms when the panel is showing.
        if (binding.newOnboardingConnectAcctSuccessConnected.visibility == View.VISIBLE) {
            AnimatorHelper.crossfade(binding.newOnboardingConnectAcctSetupDialog, binding.newOnboardingConnectAcctSuccessConnected, 1000)
        } else {
            binding.newOnboardingConnectAcctSetupDialog.visibility = View.VISIBLE
        }
    }

    private fun showSuccessPanel() {
        // When the setup dialog is not visible, only the device list is shown and no crossfade
        // runs.
        if (binding.newOnboardingConnectAcctSetupDialog.visibility == View.VISIBLE) {
            // Check if this changes visibility to the animated object
            AnimatorHelper.crossfade(binding.newOnboardingConnectAcctSuccessConnected, binding.newOnboardingConnectAcctSetupDialog, 1000)
        } else {
            binding.newOnboardingConnectAcctDevicesRv.visibility = View.VISIBLE
        }
    }

    private fun setupDevicesList(items: MutableList<DiscoveredDevice>) {
        // The first call sets the layout manager and adds the divider once; later calls only swap
        // the data, so dividers do not stack.
        var adapter = getDevicesAdapter()
        if (adapter == null) {
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val dividerItemDecoration = DividerItemDecoration(binding.newOnboardingConnectAcctDevicesRv.context, mLayoutManager.orientation)
            binding.newOnboardingConnectAcctDevicesRv.layoutManager = mLayoutManager
            binding.newOnboardingConnectAcctDevicesRv.addItemDecoration(dividerItemDecoration)
            adapter = DiscoveredChildrenDevicesAdapter(items, this)
            binding.newOnboardingConnectAcctDevicesRv.adapter = adapter
        } else {
            adapter.updateItems(items)
        }
    }

    override fun handleEmailPasswordType() {
        Toast.makeText(activity, "Handle EmailPassword-type Auth", Toast.LENGTH_SHORT).show()
    }

    override fun handleUserPasswordType() {
        Toast.makeText(activity, "Handle UserPassword-type Auth", Toast.LENGTH_SHORT).show()
    }

    override fun handleOauthType() {
        // activity!! throws if the controller is detached when the presenter answers.
        device?.let { presenter.startDeviceSetup(activity!!, it) }
    }

    override fun handleCompletedType() {
        Toast.makeText(activity, "Handle Completed Type Auth", Toast.LENGTH_SHORT).show()
    }

    override fun handleCompletedInAppType() {
        Toast.makeText(activity, "Handle Completed In App Auth", Toast.LENGTH_SHORT).show()
    }

    override fun handleCustomType() {
        device?.let { presenter.authorizeHub(activity!!, it) }
    }

    override fun handleSimpleType() {
        device?.let { presenter.authorizeSimpleDevice(activity!!, it) }
    }

    override fun handleRequestDataType() {

    }

    /**
     * With an empty or null queue, the controller returns to the overview and stops. Otherwise,
     * for a queue [A, B(authorized), C], it opens A and gives it [C]; the head is taken even when
     * it is itself authorized.
     */
    private fun showNextDeviceController() {
        if (nextDevices.isNullOrEmpty()) goBackToDiscovered()
        val first = nextDevices?.firstOrNull()
        if (nextDevices == null || first == null) return
        val next = ArrayList<DiscoveredDevice>()
        nextDevices?.iterator()?.forEach {
            // Matching uses equals, so a device equal to the head is also left out.
            if (!it.isAuthorized && it != first) next.add(it)
        }
        val controller = OnboardingConnectAccountController(first, next)
        controller.pushIfController(getConnectionCallbacks())
        // The same horizontal slide plays forward and back.
        router.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(HorizontalChangeHandler())
            popChangeHandler(HorizontalChangeHandler())
        })
    }

    private fun getDevicesAdapter(): DiscoveredChildrenDevicesAdapter? {
        // Returns null until setupDevicesList has run once.
        return binding.newOnboardingConnectAcctDevicesRv.adapter as DiscoveredChildrenDevicesAdapter?
    }

    /**
     * Fills the list first so the success panel reveals rows that are already populated.
     */
    private fun showDevices(children: MutableList<DiscoveredDevice>) {
        setupDevicesList(children)
        showSuccessPanel()
    }
    //endregion

    internal class DiscoveredChildrenDevicesAdapter// Provide a suitable constructor (depends on the kind of dataset)
    (private var items: MutableList<DiscoveredDevice>, listener: AssistantSelectionHandler) : RecyclerView.Adapter<DiscoveredChildrenDevicesAdapter.DeviceViewHolder>() {

        // Kept so the detach hook can tell whether the shared listener is still this adapter's.
        private val ownListener = listener

        init {
            // The listener lives in the companion, so the newest adapter's listener replaces any
            // earlier one for all rows.
            adapterListener = listener
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            // The identity check keeps an older adapter from clearing a newer adapter's listener
            // when it detaches.
            if (adapterListener === ownListener) adapterListener = null
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        internal class DeviceViewHolder(
                val itemBinding: NewOnboardingConnectAccountItemBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(deviceItem: DiscoveredDevice) {
                itemBinding.deviceNameText.text = deviceItem.name

                // An empty icon URL shows the question-mark drawable in place of loading an image.
                if (deviceItem.iconUrl.isNotEmpty()) {
                    WelvevioUtilities.loadImg(Flowable.just(deviceItem.iconUrl), itemBinding.deviceImage)
                } else {
                    itemBinding.deviceImage.setImageResource(R.drawable.ic_question_mark)
                }
            }
        }


        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            // create a new view
            val binding = NewOnboardingConnectAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val vh = DeviceViewHolder(binding)
            // The position is read at click time, so the menu targets whatever item the holder
            // shows now.
            vh.itemBinding.optionsLayout.setOnClickListener { showItemMenu(it, items[vh.adapterPosition]) }
            return vh
        }

        // Only the delete item is handled, which sends the device to the shared listener and
        // consumes the click; every other item returns false.
        fun showItemMenu(botton: View, onboardingDevice: DiscoveredDevice) {
            val popup = PopupMenu(botton.context, botton)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.onboard_child_item, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.onboard_menu_delete -> {
                        adapterListener?.onSelection(onboardingDevice)
                        return@setOnMenuItemClickListener true
                    }
                }
                false
            }
            popup.show()
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.bind(items[position])
        }


        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = items.size

        // Replaces the list reference and redraws every row.
        fun updateItems(result: MutableList<DiscoveredDevice>) {
            items = result
            notifyDataSetChanged()
        }

        fun removeDevice(devicesId: String?) {
            // Removes only the first device with that id; for ids [a, b, c] and "b", index 1 goes
            // and only that row animates out, while an unknown id gives -1 and changes nothing.
            val index = items.indexOfFirst { it.id == devicesId }
            if (index > -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        // Shared by every adapter instance in the process.
        companion object {
            var adapterListener: AssistantSelectionHandler? = null
                private set
        }
    }
}
