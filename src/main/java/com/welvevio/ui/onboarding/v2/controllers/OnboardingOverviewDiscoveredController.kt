/*
 * Shows the devices found during onboarding and lets the user connect them, add one manually, skip
 * setup or leave onboarding. The device list arrives in the constructor Bundle and is handed to
 * the presenter once the view is bound. The presenter then drives the screen through the
 * DeviceSelectionView callbacks, which switch between three layout groups and feed a horizontal
 * RecyclerView. Taps on list items come back through AssistantStatusListener and are turned into
 * presenter calls. Dialog answers return through onResult, where a type string set on each dialog
 * says which one answered.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.MainActivity
import com.welvevio.fragmentless.baseControllers.BaseController
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.fragmentless.dialogs.AddAccountDialogController
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.onboarding.NewOnboardingDiscoveryBinding
import com.welvevio.onboarding.NewOnboardingDiscoveryItemBinding
import com.welvevio.ui.ArcFadeMoveChangeHandler
import com.welvevio.ui.onboarding.v2.DeviceSelectionPresenter
import com.welvevio.ui.onboarding.v2.DeviceSelectionView
import com.welvevio.ui.onboarding.v2.DiscoveredDevice
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.DeviceType
import com.welvevio.yonomilib.utilities.BundleBuilder
import com.welvevio.yonomilib.utilities.CommunicationHelper
import com.welvevio.yonomilib.utilities.WelvevioUtilities
import io.reactivex.Flowable

class OnboardingOverviewDiscoveredController(args: Bundle): MvpBaseController<DeviceSelectionView, DeviceSelectionPresenter>(args),
        DeviceSelectionView,
        AssistantStatusListener,
        AssistantConnectionCallbacks,
        ToolbarResultListener<Any> {

    /**
     * Read from the Bundle so the secondary constructor and the Bundle constructor end in the same
     * state; a missing key makes the cast fail when the controller is built.
     */
    private val discoveredDevices: ArrayList<DiscoveredDevice> = args.getParcelableArrayList<DiscoveredDevice>(DEVICES) as ArrayList<DiscoveredDevice>
    /**
     * Set in createView; any access before the view exists throws, because the property is
     * lateinit.
     */
    private lateinit var binding: NewOnboardingDiscoveryBinding

    init {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // controller.
        setHasOptionsMenu(true)
    }

    /**
     * Packs the list under DEVICES so the Bundle constructor can read it back.
     */
    constructor(devices: ArrayList<DiscoveredDevice>) : this(
            BundleBuilder()
                    .putParcelableArrayList(DEVICES, devices)
                    .build())

    override fun createView(inflater: LayoutInflater, parentView: ViewGroup): View {
        // Inflated without a parent, and the root is returned for the base controller to attach.
        binding = NewOnboardingDiscoveryBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    override fun createPresenter(): DeviceSelectionPresenter {
        // A new component graph is built each time a presenter is needed, with the application
        // component as its parent.
        return OnboardingComponent.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(WelvevioModule())
                .build().discoveredDevicesPresenter
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // Runs after the view is bound, so the show callbacks the presenter makes can already
        // touch the binding.
        presenter.setDevices(discoveredDevices)
    }

    override fun initViews(view: View) {

        // This name matches the one openHomeLocation gives its change handler, so the text view
        // animates across that transition.
        ViewCompat.setTransitionName(binding.confirmLocationText, "confirmTv")

        binding.connectButton.setOnClickListener { onConnectClicked() }
        binding.retryButton.setOnClickListener { retryDiscovery() }
        binding.manuallyAddButton.setOnClickListener { presenter.loadDevices() }
        binding.addAccountLayout.setOnClickListener { presenter.loadDevices() }
        binding.missingAccountHelp.setOnClickListener { openSupportPage() }
        binding.allDoneContinueButton.setOnClickListener { openHomeLocation() }
        binding.skipLayout.setOnClickListener { showSkipSetupDialog() }
        binding.missingSkipLayout.setOnClickListener { showSkipSetupDialog() }
    }

    override fun handleBack(): Boolean {
        // Returning true tells the router the back press was handled, so the router does not pop
        // this screen on back.
        return true
    }

    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        StatusBarUtils.setLightStatusBar(activity)
        animateToolbarHeight(false)
        disableActionBarButtons()
        // The bar is made transparent and given light content before the yellow colour is applied.
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
    }

    override fun onRefresh() {
        // Reached when the trailing "view all" list item is tapped.
        presenter.loadDevices()
    }

    fun onConnectClicked() {
        presenter.confirmSelection()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.onboarding_overview, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The skip item returns true at once; the retry item pops this controller and then still
        // reaches the super call.
        when (item.itemId) {
            R.id.more_options_skip -> {
                showSkipOnboardingDialog()
                return true
            }
            R.id.more_options_retry_discovery -> {
                retryDiscovery()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoadingState() {
        // The loading state and the nothing-found state share the same no-devices group.
        applyNoDevicesLayout()
    }

    override fun showSingleDeviceHeader() {
        super.showBubbleMessage(R.string.new_onboarding_discovered_header_single_txt)
    }

    override fun showSelectedDevices(devices: List<DiscoveredDevice>) {
        applyAllConnectedLayout()
        // Cast to a mutable list because the adapter may append its trailing entry to the list it
        // is given.
        bindDevices(devices as MutableList<DiscoveredDevice>)
    }

    override fun showRetryState() {
        super.showBubbleMessage(R.string.new_onboarding_discovered_nothing_found)
    }

    override fun showDevices(devices: List<DiscoveredDevice>) {
        applyDeviceListLayout()
        bindDevices(devices as MutableList<DiscoveredDevice>)
    }

    override fun showSelectedCount(count: Int) {
        super.showBubbleMessage(R.string.new_onboarding_discovered_header_txt, count)
    }

    /**
     * Any count other than 1 uses the plural string, so 0 and 5 both take the multiple header.
     */
    override fun showDeviceCount(count: Int) {

        if(count == 1) {
            super.showBubbleMessage(R.string.new_onboarding_discovered_done_header_singular_txt, count)
        }
        else {
            super.showBubbleMessage(R.string.new_onboarding_discovered_done_multiple_header_txt, count)
        }
    }

    override fun showDeviceTypes(deviceTypes: List<DeviceType>) {
        // This controller is passed as the dialog's host, so its choice comes back through
        // onResult.
        AddAccountDialogController(deviceTypes as ArrayList<DeviceType>).showDialogController(this)
    }

    override fun showDeviceChoices(device: DiscoveredDevice, devices: List<DiscoveredDevice>) {

        var mListSelectController: BaseController = OnboardingConnectAccountController(device, devices)
        // Called before the push, on the new controller.
        mListSelectController.pushIfController(this)

        val transaction = RouterTransaction.with(mListSelectController)
        // The device name is also the transition name onBindViewHolder sets on each icon, so the
        // tapped icon moves into the new screen; the same handler is used for the pop.
        transaction.pushChangeHandler(ArcFadeMoveChangeHandler(device.name))
        transaction.popChangeHandler(ArcFadeMoveChangeHandler(device.name))

        router.pushController(transaction)
    }

    override fun onStatusChanged(status: DiscoveredDevice) {

        // The lookup uses the list from the constructor arguments, so an id found only in the
        // adapter, such as a device added later through showDevice, sends nothing to the
        // presenter.
        val selectedDevice = discoveredDevices.firstOrNull { device -> device.id == status.id }

        if (selectedDevice != null) {
            presenter.selectDevice(selectedDevice)
        }
    }

    override fun onConnected(device: DiscoveredDevice) {
        // Connect and disconnect events only refresh the matching row; the list itself is not
        // rebuilt.
        getDeviceAdapter()?.updateDevice(device)
    }

    override fun onDisconnected(device: DiscoveredDevice) {
        getDeviceAdapter()?.updateDevice(device)
    }

    override fun showDevice(device: DiscoveredDevice) {

        // The new device goes in at position 0 and the list scrolls there, snapping its start to
        // the start of the view.
        getDeviceAdapter()?.prependDevice(device)

        val smoothScroller = object : LinearSmoothScroller(viewContext) {
            override fun getHorizontalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = 0
        binding.newOnboardingDiscoveryRecyclerview.layoutManager?.startSmoothScroll(smoothScroller)

        // Selection is posted 300 ms later on the current thread's looper, so the insert and the
        // scroll have begun before the presenter reacts.
        Handler().postDelayed({
            presenter.selectDevice(device)
        }, 300)
    }

    override fun onResult(result: Any?) {

        if (result is EmptyBody) {
            // The type is the string set with withType when the dialog was built, which tells the
            // two skip dialogs apart.
            when (result.type) {
                SKIP_SETUP -> {
                    // Skipping setup selects every device from the constructor arguments at once.
                    presenter.selectDevices(discoveredDevices)
                }
                SKIP_ONBOARDING -> {
                    completeOnboarding()
                }
            }
        }

        // Checked apart from the EmptyBody case, so any Device result goes to the presenter as a
        // newly discovered device.
        if(result is Device) {
            presenter.addDiscoveredDevice(result)
        }
    }

    private fun showSkipSetupDialog() {
        val title = resources!!.getString(R.string.new_onboarding_discovery_skip_setup_title)
        val positive = resources!!.getString(R.string.yes)
        val negative = resources!!.getString(R.string.cancel)
        val message = resources!!.getString(R.string.new_onboarding_discovery_skip_setup_message)
        val controller = MessageDialogController(title, positive, negative, message)
        // The type comes back on the dialog's EmptyBody result, where onResult matches it.
        controller.withType(SKIP_SETUP)
        controller.showDialogController(this)
    }

    private fun showSkipOnboardingDialog() {
        val title = resources!!.getString(R.string.new_onboarding_discovery_skip_onboarding_title)
        val positive = resources!!.getString(R.string.yes)
        val negative = resources!!.getString(R.string.cancel)
        // Unlike the setup dialog, this one has no message body.
        val controller = MessageDialogController(title, positive, negative)
        controller.withType(SKIP_ONBOARDING)
        controller.showDialogController(this)
    }

    private fun bindDevices(devices: MutableList<DiscoveredDevice>) {

        // The first call sets up the layout manager, the divider and the adapter; later calls diff
        // the new list into the existing adapter by id.
        if(getDeviceAdapter() == null) {
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.newOnboardingDiscoveryRecyclerview.layoutManager = layoutManager

            val dividerItemDecoration = DividerItemDecoration(binding.newOnboardingDiscoveryRecyclerview.context, layoutManager.orientation)
            // The force unwrap assumes the divider drawable resource exists.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(viewContext, R.drawable.new_onboarding_discovery_item_divider)!!)
            binding.newOnboardingDiscoveryRecyclerview.addItemDecoration(dividerItemDecoration)

            val adapter = DeviceAdapter(devices, this)
            binding.newOnboardingDiscoveryRecyclerview.adapter = adapter
        }
        else {
            getDeviceAdapter()?.updateDevices(devices) { old, new -> old.id == new.id }
        }
    }

    /**
     * Null until bindDevices has run once.
     */
    private fun getDeviceAdapter(): DeviceAdapter? = binding.newOnboardingDiscoveryRecyclerview.adapter as DeviceAdapter?

    private fun retryDiscovery() {
        // Retrying means going back to the previous controller in the router's stack.
        router.popCurrentController()
    }

    private fun openSupportPage() {
        // Opens the support page in a browser tab.
        CommunicationHelper.openChromeTab(activity, "http://support.example/", "")
    }

    private fun openHomeLocation() {
        val transaction = RouterTransaction.with(OnboardingHomeLocationController())
        // Uses the "confirmTv" transition name set in initViews.
        transaction.pushChangeHandler(ArcFadeMoveChangeHandler("confirmTv"))
        transaction.popChangeHandler(ArcFadeMoveChangeHandler("confirmTv"))

        router.pushController(transaction)
    }

    private fun completeOnboarding() {
        OnboardingHelper.markOnboardingComplete(viewContext)
        startActivity(MainActivity.createIntent(activity))
        // The current activity is finished after MainActivity starts, so back does not return to
        // onboarding.
        activity?.finish()
    }

    /**
     * Each of the three layout helpers shows exactly one group and sets the other two to
     * INVISIBLE, which keeps their space in the layout.
     */
    private fun applyAllConnectedLayout() {
        setBubbleHeaderTextAppearance(R.style.NewSignIn_allDevicesConnectedHeaderBubble)
        binding.newOnboardingDiscoveryNoDevicesGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryDevicesListGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryAllConnectedGroup.visibility = View.VISIBLE
    }

    private fun applyDeviceListLayout() {
        applyBubbleHeaderStyle()
        binding.newOnboardingDiscoveryNoDevicesGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryAllConnectedGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryDevicesListGroup.visibility = View.VISIBLE
    }

    private fun applyNoDevicesLayout() {
        setBubbleHeaderTextAppearance(R.style.NewSignIn_NothingFoundHeaderBubble)
        binding.newOnboardingDiscoveryDevicesListGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryAllConnectedGroup.visibility = View.INVISIBLE
        binding.newOnboardingDiscoveryNoDevicesGroup.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Bundle key for the device list.
         */
        private const val DEVICES: String = "DEVICES"
        /**
         * Dialog type strings matched in onResult.
         */
        private const val SKIP_SETUP: String = "SKIP_SETUP"
        private const val SKIP_ONBOARDING: String = "SKIP_ONBOARDING"
    }

    /**
     * Holds the list it is given and changes it in place, so the caller's list and the adapter's
     * items are the same object.
     */
    class DeviceAdapter(val items: MutableList<DiscoveredDevice>, connectionListener: AssistantStatusListener): RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

        inner class DeviceViewHolder(val itemBinding: NewOnboardingDiscoveryItemBinding): RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(device: DiscoveredDevice) {
                // A device with an empty name gets no content description.
                itemBinding.thingIcon.contentDescription = if(device.name.isNotEmpty()) "Connect " + device.name else null

                itemBinding.titleText.text = device.caption

                // An empty icon URL falls back to a bundled placeholder instead of loading an
                // image.
                if (device.iconUrl.isEmpty()) {
                    itemBinding.thingIcon.setImageDrawable(ContextCompat.getDrawable(itemBinding.root.context, R.drawable.ic_new_onboarding_empty_icon))
                } else WelvevioUtilities.loadImg(Flowable.just(device.iconUrl), itemBinding.thingIcon)

                // An authorized device with child devices shows their count on a badge, for
                // example 3 shows "3"; with none it shows a green check, and an unauthorized
                // device hides the badge; the text is cleared in the other branches because view
                // holders are reused.
                if(device.isAuthorized) {
                    itemBinding.thingConnectedDevicesLayout.visibility = View.VISIBLE
                    if(device.numChildDevices > 0) {
                        itemBinding.thingConnectedDevicesLayout.setBackgroundResource(R.drawable.ic_badge_devices)
                        itemBinding.childDevicesText.text = device.numChildDevices.toString()
                    }
                    else {
                        itemBinding.thingConnectedDevicesLayout.setBackgroundResource(R.drawable.ic_green_check)
                        itemBinding.childDevicesText.text = ""
                    }
                } else {
                    itemBinding.thingConnectedDevicesLayout.visibility = View.INVISIBLE
                    itemBinding.childDevicesText.text = ""
                }
            }
        }

        /**
         * The listener is held per adapter instance, so clicks reach the listener this adapter
         * was constructed with.
         */
        private var listener: AssistantStatusListener? = null

        init {
            // Copied to the field so the click listener set in onCreateViewHolder can reach it.
            listener = connectionListener

            // Long lists get a trailing "view all" entry, marked by the id "-1"
            if(itemCount >= 99 && items.firstOrNull { it.id == "-1" } == null) {
                items.add(DiscoveredDevice("-1", caption = "VIEW ALL"))
            }
        }

        fun updateDevices(devices: List<DiscoveredDevice>, isSame: (old: DiscoveredDevice, new: DiscoveredDevice) -> Boolean) {
            // The diff is worked out against the old items before they are replaced, and
            // calculateDiff runs at once, so clearing afterwards is safe; for old [A, B] and new
            // [B, C] compared by id, A is removed, C inserted and B checked with equals.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return isSame(this@DeviceAdapter.items[oldItemPosition], devices[newItemPosition])
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return this@DeviceAdapter.items[oldItemPosition] == devices[newItemPosition]
                }

                override fun getNewListSize(): Int {
                    return devices.size
                }

                override fun getOldListSize(): Int {
                    return this@DeviceAdapter.items.size
                }
            })
            // Copied first because devices may be the same object as items, and clearing items
            // would then empty it before addAll.
            val newItems = devices.toList()
            items.clear()
            items.addAll(newItems)
            result.dispatchUpdatesTo(this)
        }

        fun prependDevice(device: DiscoveredDevice) {
            // Only position 0 is reported, so rows already shown just shift down.
            items.add(0, device)
            notifyItemInserted(0)
        }

        fun updateDevice(device: DiscoveredDevice) {
            val found = items.firstOrNull { it.id == device.id }
            found?.let {
                // The existing object is changed in place, copying only the authorization flag and
                // the child count from the incoming device.
                it.isAuthorized = device.isAuthorized
                it.numChildDevices = device.numChildDevices
            }

            val index = items.indexOfFirst { it.id == device.id }
            // indexOfFirst gives -1 when no id matches, and then nothing is redrawn.
            if (index > -1) notifyItemChanged(index)
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            holder.bind(items[position])
            // The transition name is the device name, which showDeviceChoices uses for its change
            // handler.
            ViewCompat.setTransitionName(holder.itemBinding.thingIcon, items[position].name)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): DeviceViewHolder {
            var holder = DeviceViewHolder(NewOnboardingDiscoveryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            holder.itemBinding.root.setOnClickListener {
                // The position is read when the click happens, not when the holder is bound, so
                // rows shifted by prependDevice still map to the right item; the "-1" entry asks
                // for a refresh and every other row reports its device.
                if(items[holder.adapterPosition].id == "-1") listener?.onRefresh()
                else listener?.onStatusChanged(items[holder.adapterPosition])
            }
            return holder
        }
    }
}
