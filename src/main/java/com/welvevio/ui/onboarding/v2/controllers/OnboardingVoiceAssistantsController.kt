/*
 * Onboarding screen that lists voice assistants, lets the user link one, and then finishes
 * onboarding. Once the view is created, it styles the status bar and toolbar and asks the
 * presenter to load assistants. showAssistants installs the adapter on its first call and swaps
 * the items on later calls. Tapping one of the two known rows opens a LINK_ASSISTANT dialog, and
 * the continue button opens a COMPLETE_ONBOARDING dialog. onResult dispatches on the EmptyBody
 * type that matches those tags, either linking the assistant or leaving for MainActivity. The
 * adapter reaches this controller through a listener stored in its companion object, which is
 * cleared when the adapter detaches.
 */
package com.welvevio.ui.onboarding.v2.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.onboarding.OnboardingVoiceAssistantItemBinding
import com.welvevio.onboarding.OnboardingVoiceAssistantsBinding
import com.welvevio.di.OnboardingComponent
import com.welvevio.di.WelvevioModule
import com.welvevio.fragmentless.MainActivity
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.ui.onboarding.v2.RoutinePresenter
import com.welvevio.ui.onboarding.v2.RoutineView
import com.welvevio.ui.onboarding.v2.VoiceAssistant
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.utilities.CommunicationHelper

class OnboardingVoiceAssistantsController : MvpBaseController<RoutineView, RoutinePresenter>(), RoutineView, AssistantLinkListener, ToolbarResultListener<Any> {
    /**
     * Set in createView; every other method reads it, so calling them before createView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: OnboardingVoiceAssistantsBinding

    init {
        setHasOptionsMenu(true)
    }

    private fun showCompleteDialog() {
        val controller = MessageDialogController(resources!!.getString(R.string.new_onboarding_voice_complete_title), resources!!.getString(R.string.yes), resources!!.getString(R.string.cancel), resources!!.getString(R.string.new_onboarding_voice_complete))
        // The tag lets onResult route this dialog's result to completeOnboarding.
        controller.withType("COMPLETE_ONBOARDING")
        controller.showDialogController(this)
    }

    private fun completeOnboarding() {
        // Completion is persisted before MainActivity is started and the current activity is
        // finished; finish is skipped if the activity is already null.
        OnboardingHelper.markOnboardingComplete(viewContext)
        startActivity(MainActivity.createIntent(activity))
        activity?.finish()
    }

    private fun requestCompletion() {
        showCompleteDialog()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // Both parameters are ignored: the layout is inflated with the activity's inflater and no
        // parent.
        binding = OnboardingVoiceAssistantsBinding.inflate(LayoutInflater.from(activity))
        return binding.root
    }

    override fun initViews(view: View) {
        binding.continueButton.setOnClickListener { requestCompletion() }
    }

    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        // The status bar is made transparent, then tinted yellow, and the light-status-bar
        // appearance is applied last.
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
        animateToolbarHeight(false)
        showBubbleMessage(R.string.new_onboarding_voice_header_bubble_text)
        setBubbleHeaderTextAppearance(R.style.NewOnboarding_Voice_headerbubble)
        StatusBarUtils.setLightStatusBar(activity)
    }

    fun onAssistantSelected(id: String) {
        // Only the two exact names react; any other id is ignored. For "Amazon Alexa", the row is
        // marked connected locally, the presenter is told, and then the Alexa screen is opened.
        when (id) {
            "Amazon Alexa" -> {
                markAssistantConnected(id)
                presenter.markAssistantConnected(id)
                CommunicationHelper.showAlexa(viewContext)
            }
            "Google Assistant" -> {
                markAssistantConnected(id)
                presenter.markAssistantConnected(id)
                CommunicationHelper.showGoogleAssistant(viewContext)
            }
        }
    }

    private fun markAssistantConnected(id: String) {
        // Returns quietly if showAssistants has not run yet. If no item has a matching name,
        // indexOfFirst gives -1 and nothing changes.
        val adapter = getAssistantAdapter() ?: return
        val index = adapter.items.indexOfFirst { it.name == id }
        if (index >= 0) {
            // The item is mutated in place, so only that row is rebound and shows "Connected".
            adapter.items[index].isConnected = true
            adapter.notifyItemChanged(index)
        }
    }

    override fun onDestroyView(view: View) {
        // Removing the adapter triggers its onDetachedFromRecyclerView, which clears the companion
        // listener so it does not keep referring to this controller.
        binding.recyclerView.adapter = null
        super.onDestroyView(view)
    }

    /**
     * Null until showAssistants has installed an adapter.
     */
    fun getAssistantAdapter(): AssistantAdapter? {
        return binding.recyclerView.adapter as AssistantAdapter?
    }

    override fun showAssistants(items: List<VoiceAssistant>) {
        // The first call sets a vertical layout manager and an adapter that uses this controller
        // as listener. Later calls go through the items setter, which redraws every row.
        if (getAssistantAdapter() == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            binding.recyclerView.adapter = AssistantAdapter(items, this)
        } else {
            getAssistantAdapter()?.items = items
        }
    }

    override fun showLinkNotice(deviceName: String) {
        val controller = MessageDialogController("Heads up!", resources!!.getString(R.string.ok_string), resources!!.getString(R.string.cancel),
                resources!!.getString(R.string.new_onboarding_voice_notice_message, deviceName))
        controller.withType("LINK_ASSISTANT")
        // The device name travels with the dialog so that onResult can pass it back to
        // onAssistantSelected as it.data.
        controller.withValue(deviceName)
        controller.showDialogController(this)
    }

    override fun createPresenter(): RoutinePresenter {
        // Each call builds a new OnboardingComponent on top of the application component and takes
        // its assistantPresenter.
        return OnboardingComponent.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(WelvevioModule())
                .build()
                .assistantPresenter
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Styling runs on every view creation, before the assistants are requested.
        onPushCompleted()
        presenter.loadAssistants()
    }

    override fun onResult(data: Any?) {
        // Null results, non-EmptyBody results and unknown types are ignored. For example, type
        // "LINK_ASSISTANT" with data "Google Assistant" marks that row connected and opens Google
        // Assistant.
        data?.let {
            when (it) {
                is EmptyBody -> when (it.type) {
                    "COMPLETE_ONBOARDING" -> completeOnboarding()
                    "LINK_ASSISTANT" -> onAssistantSelected(it.data)
                }
            }
        }
    }


    class AssistantAdapter(items: List<VoiceAssistant>, listener: AssistantLinkListener) : RecyclerView.Adapter<AssistantAdapter.AssistantViewHolder>() {
        /**
         * Assigning a new list redraws all rows through notifyDataSetChanged.
         */
        var items: List<VoiceAssistant> = items
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        companion object {
            /**
             * Shared by every adapter instance: the most recently constructed adapter's listener
             * wins, and only the adapter can write it.
             */
            var listener: AssistantLinkListener? = null
                private set
        }

        inner class AssistantViewHolder(private val binding: OnboardingVoiceAssistantItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: VoiceAssistant) {
                // A null or empty name leaves the title text that the recycled row already had.
                if (!item.name.isNullOrEmpty()) {
                    binding.titleText.text = item.name
                }
                // A connected row hides the button but keeps its space, and shows the checkmark.
                // An unconnected row removes the checkmark from the layout.
                if (item.isConnected) {
                    binding.subtitleText.setTextColor(binding.root.context.resources.getColor(R.color.new_onboarding_voice_connected_green))
                    binding.subtitleText.text = "Connected"
                    binding.button.visibility = View.INVISIBLE
                    binding.checkmark.visibility = View.VISIBLE
                } else {
                    binding.subtitleText.text = "Not connected"
                    binding.button.text = "Connect"
                    binding.button.visibility = View.VISIBLE
                    binding.checkmark.visibility = View.GONE
                }
                binding.button.isActivated = item.isConnected
                when {
                    // A positive drawableRes takes priority; otherwise a non-blank imageUrl is
                    // loaded with Picasso. With drawableRes 0 and a blank URL, the image is left
                    // unchanged.
                    item.drawableRes > 0 -> binding.image.setImageResource(item.drawableRes)
                    item.imageUrl?.isNotBlank() == true -> Picasso.get().load(item.imageUrl).into(binding.image)
                }
            }
        }

        /**
         * Kept so that detach can compare identity with the shared listener.
         */
        private val ownListener = listener

        init {
            Companion.listener = listener
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            // If adapter A is replaced by adapter B, B's constructor has already overwritten the
            // shared listener, so A detaching leaves B's listener in place.
            if (Companion.listener === ownListener) Companion.listener = null
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantViewHolder {
            val inflater = OnboardingVoiceAssistantItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AssistantViewHolder(inflater).apply {
                // adapterPosition is read at click time because rows may have moved since
                // creation. The item is marked connected once the notice dialog is confirmed.
                // Only the two known names react.
                inflater.root.setOnClickListener {
                    val voiceAssistant = items[adapterPosition]
                    when (voiceAssistant.name) {
                        "Google Assistant" -> {
                            // Inside this method, listener resolves to the companion property,
                            // because the constructor parameter is only visible in initializers.
                            // Once detach clears it, taps do nothing.
                            listener?.showLinkNotice("Google Assistant")
                        }
                        "Amazon Alexa" -> {
                            listener?.showLinkNotice("Amazon Alexa")
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: AssistantViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }
}
