/*
 * Lists a device's actions and runs one when its row is clicked. The click builds an ActionRequest
 * from the action's current parameter values, sends it through the action service, and reports
 * failures on the main thread. Rows are bound by RunActionViewHolder using the same device.
 * Parameter edits go through openParamPicker to a dialog, and replaceParameter then swaps the
 * edited parameter into the matching action and redraws its row. A failure with a message is shown
 * in a dialog; otherwise a generic toast is shown.
 */
package com.welvevio.actions.ui

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.Controller
import com.welvevio.R
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamPickerDialogController
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.ActionRequest
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.errors.errorTypes.ConnectorError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback
import com.welvevio.yonomilib.kotlin.dal.services.ActionService
import com.welvevio.yonomilib.utilities.WelvevioCalendar
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class RunActionAdapter(items: MutableList<DeviceAction>, var device: Device, private val controller: Controller) :
        BaseAdapter<DeviceAction>(items) {


    /**
     * Read from the Welvevio singleton on every access rather than stored in the adapter.
     */
    val actionService: ActionService
        get() = Welvevio.instance.actionService

    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        val action = items[position] as DeviceAction
        val request = ActionRequest().apply {
            deviceID = device.id
            actionID = action.id
            // Parameters are read when the row is clicked, so edits already applied through
            // replaceParameter are the ones sent.
            params = buildParams(action)
        }
        // Results are observed on the main thread so showError can build a toast or dialog there,
        // and success does nothing.
        actionService.runAction(request, false).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WelvevioCompletedCallback() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only a ConnectorError's message is passed on. Any other error, or a null
                        // message, becomes an empty string, so showError falls back to the generic
                        // toast.
                        showError((e as? ConnectorError)?.message ?: "")
                    }

                    override fun onComplete() {}
                })
    }

    private fun showError(errMsg: String?) {
        if (errMsg.isNullOrBlank()) {
            Toast.makeText(Welvevio.instance.context, WelvevioApplication.getStringFromResource(R.string.failed_to_run_action), Toast.LENGTH_LONG).show()
        } else {
            // With no activity attached to the controller, the detailed message is dropped and
            // nothing is shown.
            controller.activity?.let {
                AlertDialog.Builder(it).apply {
                    setTitle(R.string.failed_to_run_action)
                    setMessage(errMsg)
                    setPositiveButton(R.string.ok_string, NoOpClickListener)
                    show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DeviceAction> {
        return RunActionViewHolder(getView(parent, R.layout.run_action_row), device)
    }

    fun openParamPicker(action: DeviceAction, parameter: WelvevioParameter) {
        ParamPickerDialogController.show2(controller, parameter, action)
    }

    /**
     * LinkedHashMap keeps keys in parameter order. A parameter with a null serverCurrentValue is
     * still sent, with a null value, while the type string picks how a present value is converted.
     */
    private fun buildParams(action: DeviceAction): LinkedHashMap<String, Any?> {
        val params = LinkedHashMap<String, Any?>()
        action.welvevioParameters?.forEach {
            if (it.serverCurrentValue != null) {
                when (it.type) {
                    "Number" -> {
                        // A display value of "42" becomes 42 and "2.5" becomes 2. Non-numeric or
                        // empty text gives null, and a null display value stays null.
                        params[it.id] = it.displayValue?.toDoubleOrNull()?.toInt()
                    }
                    "Time" -> {
                        // When conversion throws, the parameter is left out of the map entirely,
                        // unlike the null case below, which keeps the key.
                        try {
                            val utcValue = timeToUtc(it.displayValue)
                            params[it.id] = utcValue
                        } catch (ex : Exception) {
                            // skip the parameter when the time can't be converted
                        }
                    }
                    "Array" -> {
                        // Array parameters send the ID of the chosen value, not its display text.
                        params[it.id] = it.getIDforCurrentValue()
                    }
                    "Boolean" -> {
                        // toBoolean gives true only for "true" in any letter case. "yes" or "1"
                        // give false, and a null display value stays null.
                        params[it.id] = it.displayValue?.toBoolean()
                    }
                    else -> {
                        params[it.id] = it.displayValue
                    }
                }
            } else {
                params[it.id] = null
            }
        }

        return params
    }

    /**
     * Action and parameter are matched by id, and the new parameter goes back at the same index,
     * so buildParams keeps its order. If either match fails, nothing changes and no row is
     * redrawn.
     */
    fun replaceParameter(action: DeviceAction, parameter: WelvevioParameter) {
        items.find { it.id == action.id }?.apply {
            welvevioParameters.find { it.id == parameter.id }?.let {
                val paramPos = welvevioParameters.indexOf(it)
                val actionPos = items.indexOf(this)
                welvevioParameters.removeAt(paramPos)
                welvevioParameters.add(paramPos, parameter)
                notifyItemChanged(actionPos)
            }
        }
    }

    /**
     * Uses the phone's default zone and today's date, so the same time text yields a different
     * value on a different day.
     */
    private fun timeToUtc(timeString: String?): Long {
        return WelvevioCalendar.timeValueToUTC(timeString,
                ZoneId.systemDefault(),
                LocalDate.now())
    }

    /**
     * Shared listener for the OK button; the AlertDialog closes itself after a positive click, so
     * nothing else is needed.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // do nothing
        }
    }
}
