/*
 * Binds one action row. It looks up the device type's matching action, copies the row's parameters
 * onto it and shows its clickable label. If the first parameter offers a value whose id is ERROR
 * in any letter case, the play button shows an error icon and only toasts that value's label.
 * Otherwise the button runs the action through the adapter's onItemClick and toasts a running
 * message. Parameter taps arrive in handleParameter, which opens the adapter's picker unless the
 * action is in that error state.
 */
package com.welvevio.actions.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction
import com.welvevio.yonomilib.dal.models.logic.Action
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.dal.models.logic.WelvevioValue
import com.welvevio.yonomilib.interfaces.ISelect
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class RunActionViewHolder(itemView: View, private val device: Device) : BaseViewHolder<DeviceAction>(itemView), ISelect.IWelvevioParameter {

    private val playButton: ImageView = itemView.findViewById<AppCompatImageView>(ResourceIds.btnPlay)
    /**
     * Kept so updatePlayIcon can restore the original image after a recycled row has shown the
     * error icon.
     */
    private val playDrawable = playButton.drawable
    val labelView: TextView = itemView.findViewById(ResourceIds.txtLabel)


    private fun hasErrorValue(action: DeviceAction?): Boolean {
        return findErrorValue(action) != null
    }

    private fun findAction(action: DeviceAction?): Action? {
        // Look up the device type's action that equals the given one

        if (action == null) {
            return null
        }

        // If no device type action matches, bind does nothing, and the row keeps whatever label
        // and click listener it had before.
        return device.deviceType.actions.find { it == action }
    }

    private fun getErrorLabel(action: DeviceAction?): String {
        return findErrorValue(action)?.label ?: ""
    }

    private fun findErrorValue(action: DeviceAction?): WelvevioValue? {
        if (action == null) {
            return null
        }

        val params = action.welvevioParameters ?: return null

        // Only the first parameter is checked for an error value; an empty list gives null.
        val param = params.getOrNull(0) ?: return null

        val values = param.welvevioValues ?: return null

        return values.find { it.id.equals("ERROR", true)}
    }


    override fun bind(item: DeviceAction?) {
        val action = findAction(item)
        action?.let { act ->
            act.welvevioParameters = item?.welvevioParameters
            // This holder is passed as the ISelect.IWelvevioParameter listener for the link text.
            labelView.setText(act.getClickLink(this))
            labelView.movementMethod = LinkMovementMethod.getInstance()

            if (hasErrorValue(item)) {
                // The error label is captured at bind time; the click listener toasts this stored
                // text.
                val errorMsg = getErrorLabel(item)
                updatePlayIcon(false)

                playButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        displayToast(errorMsg)
                    }
                })

            } else {
                updatePlayIcon(true)

                playButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        iAdapter.onItemClick(adapterPosition)
                        // The toast uses the label as rendered, parameter values included, along
                        // with the device name.
                        val msg = labelView.text.toString()
                        val deviceName = device.name
                        val toastMsg = WelvevioApplication.getStringFromResource(R.string.running_x_on_x, msg, deviceName)
                        displayToast(toastMsg)
                    }
                })
            }
        }
    }

    private fun updatePlayIcon(shouldPlay: Boolean) {
        // The error case shows the error drawable. Passing true restores the layout's original
        // image.
        if (!shouldPlay) {
            val errorDrawable = playButton.resources.getDrawable(R.drawable.ic_error)
            playButton.setImageDrawable(errorDrawable)
        } else {
            playButton.setImageDrawable(playDrawable)
        }
    }

    private fun displayToast(message: String?) {
        itemView?.let {
            Toast.makeText(it.context, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun adapterHandleOnClick(): Boolean {
        return false
    }

    override fun handleParameter(welvevioParameter: WelvevioParameter?) {
        if (welvevioParameter != null && isAdapterPositionValid(adapterPosition)) {
            // The action is re-read from the adapter at the current position, not taken from the
            // item last bound.
            val action = iAdapter.getItem(adapterPosition) as DeviceAction?

            if (action != null) {
                if (hasErrorValue(action)) {
                    displayToast(getErrorLabel(action))
                } else {
                    (iAdapter as RunActionAdapter).openParamPicker(action, welvevioParameter)
                }
            }
        }
    }

    companion object

}
