/*
 * Shows a dialog that picks a number for a WelvevioParameter and hands the number to the target
 * controller. createDialog chooses the input from parameterUi. A missing parameterUi or an unknown
 * interface type gives the free-text view from findErrorValue, while "slider" and "stepper",
 * matched in any case, give createSlider and createStepper. Each builder fills its view from the
 * parameter's limits and current value. When OK is pressed, the handler reads the number back by
 * the view's type or its first child's type, then calls applyDeviceAction and onNumberPicked.
 */
package com.welvevio.kotlin.paramPickers

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat

import com.welvevio.R
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamPickerDialogController
import com.welvevio.util.AlertDialogUtils
import com.welvevio.views.TextSeekBar
import com.welvevio.views.WelvevioNumberPicker
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.interfaces.IWelvevioPicker

import java.util.Locale

/**
 * Dialog for picking a number for a WelvevioParameter. The interface type in parameterUi selects a
 * slider, a stepper or free-text input.
 */
class ParamNumberPickerController : ParamPickerDialogController {

    constructor(item: WelvevioParameter, deviceAction: DeviceAction?) : super(item, deviceAction)

    constructor(args: Bundle) : super(args)

    /**
     * Reads selectedObject from the base class each time it is used.
     */
    private val parameter: WelvevioParameter get() = selectedObject

    private fun findErrorValue(): View {
        val view = inflateView(R.layout.number_input)
        val input = view.findViewById<View>(R.id.editText) as EditText
        input.background.setColorFilter(ResourcesCompat.getColor(resources!!, R.color.welvevio_yellow, null), PorterDuff.Mode.SRC_IN)

        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return

                val text = s.toString()

                // Blank text and the literal word null skip the limit check, so clearing the field
                // never triggers a toast.
                if (!text.isBlank() && !text.equals("null", true)) {
                    val value = text.toDouble()
                    // Input above the upper limit is replaced by the limit: with upperLimit 10.0,
                    // typing 50 gives "10.0". The setText call re-enters this listener, but the
                    // limit itself passes the check. The lower limit is applied on OK, because a
                    // number that is still being typed may be below it.
                    parameter.upperLimit?.let {
                        if (value > it) {
                            input.setText(it.toString())
                            Toast.makeText(input.context, input.context.getString(R.string.value_less_than) + it, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        })

        // The field starts empty when there is no current value; otherwise it shows displayValue,
        // not the raw currentValue.
        if (parameter.currentValue != null) {
            input.setText(parameter.displayValue)
        }

        return view
    }

    private fun createStepper(): View {
        val view = inflateView(R.layout.number_spinner) as WelvevioNumberPicker
        view.wrapSelectorWheel = true

        view.setSeparatorColor(ResourcesCompat.getColor(resources!!, R.color.welvevio_yellow, null))
        view.setBackgroundColor(Color.WHITE)
        view.setTextColor(Color.BLACK)
        view.setTextSize(16f)

        val values = ArrayList<String>()

        // Both limits must be set, because they are forced non-null. Labels run from the lower
        // limit in steps of stepSize (default 1.0) while they stay below the upper limit, each cut
        // to an Int: lower 0, upper 3 and step 1 give 0, 1, 2.
        var start = (parameter.lowerLimit)!!
        val interval = parameter.parameterUi?.stepSize ?: 1.0

        while (start < (parameter.upperLimit)!!) {
            values.add(start.toInt().toString())
            start += interval
        }

        // The picker holds an index into displayedValues, not the number itself; the OK handler
        // turns that index back into its label.
        view.maxValue = values.size - 1
        view.displayedValues = values.toTypedArray()

        // The current value is matched as text against the labels; if nothing matches exactly, the
        // picker keeps its default position.
        parameter.currentValue?.let { current ->
            values.indexOf(current).takeIf { it >= 0 }?.let { view.value = it }
        }

        return view
    }

    private fun createSlider(): View {
        val view = inflateView(R.layout.seek_bar)
        val seekBar = view.findViewById<View>(R.id.seekBar) as TextSeekBar
        seekBar.progressDrawable.setColorFilter(PorterDuffColorFilter(ResourcesCompat.getColor(resources!!, R.color.welvevio_yellow, null), PorterDuff.Mode.MULTIPLY))

        // A missing limit becomes -1.0, and each check below treats a negative limit as absent.
        val min = parameter.lowerLimit ?: -1.0
        var max = parameter.upperLimit ?: -1.0
        val selected = parameter.currentValue ?: ""

        if (min >= 0) seekBar.setMinStart(min)

        // With both limits set, the range is their Int difference and progress is offset by the
        // minimum. Lower 10, upper 50 and current 25 give max 40 and progress 15, and OK adds 10
        // back to give 25.0.
        if (max >= 0) {
            val range = when (min >= 0) {
                true -> max.toInt() - min.toInt()
                else -> max.toInt()
            }

            seekBar.setMax(range)
        }

        if (!selected.isBlank() && !selected.equals("null", true)) {
            // The current value is parsed as a Double and cut to an Int, so any fraction is
            // dropped.
            seekBar.setProgress(if (min >= 0) selected.toDouble().toInt() - min.toInt() else selected.toDouble().toInt())
        }

        return view
    }

    override fun createDialog(state: Bundle?): Dialog {
        val (view, key) = when (val parameterUi = parameter.parameterUi) {
            null -> findErrorValue() to R.string.enter_a_value
            else -> when (parameterUi.interfaceType?.lowercase(Locale.getDefault()) ?: "") {
                "slider" -> createSlider() to R.string.set_a_value
                "stepper" -> createStepper() to R.string.set_a_value
                else -> findErrorValue() to R.string.enter_a_value
            }
        }

        val builder = AlertDialogUtils.createAlertBuilder(activity, resources!!.getString(key))
        // The stepper position, the typed text or the bar progress is read only at the moment OK
        // is pressed.
        builder.setPositiveButton(R.string.ok_string, DialogInterface.OnClickListener { _, _ ->
            val value = when (view) {
                is WelvevioNumberPicker -> view.displayedValues[view.value].toDouble()
                is LinearLayout -> {
                    // A LinearLayout root is read through its first child, either the text field
                    // or the seek bar; any other child or view gives 0.0.
                    when (val any = view.getChildAt(0)) {
                        is EditText -> {
                            val str = any.text.toString()
                            // Blank text yields 0.0 with no limit check; with a lower limit of 5,
                            // a typed 2 gives 5.0 plus a toast.
                            if (str.isBlank()) 0.0 else str.toDouble().let { typed ->
                                val lower = parameter.lowerLimit
                                if (lower != null && typed < lower) {
                                    Toast.makeText(any.context, any.context.getString(R.string.value_greater_than) + lower, Toast.LENGTH_LONG).show()
                                    lower
                                } else typed
                            }
                        }
                        is AppCompatSeekBar -> if (parameter.lowerLimit != null && parameter.lowerLimit!! >= 0) any.progress.toDouble() + parameter.lowerLimit!! else any.progress.toDouble()
                        else -> 0.0
                    }
                }
                else -> 0.0
            }

            // If the target controller is not an IWelvevioPicker, no picked value is delivered.
            val listener = targetController as? IWelvevioPicker
            // applyDeviceAction runs before the value is delivered, even when listener is null.
            applyDeviceAction(listener)
            listener?.onNumberPicked(parameter, value)
        })
        // The dialog still closes on Cancel, as AlertDialog buttons do by default; the listener
        // itself does nothing.
        builder.setNegativeButton(R.string.cancel, NoOpClickListener)

        builder.setView(view)
        return builder.create()
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }
}
