/*
 * Builds a number entry dialog whose input widget depends on the parameter's UI type: a slider, a
 * stepper wheel or a text field. `onCreateDialog` picks the widget. The OK handler then works out
 * which widget is showing from its class and converts its state to a number for the listener. Each
 * `create*View` method limits the widget to the parameter's lower and upper limits and shows the
 * current value.
 */
package com.welvevio.dialogs.paramDialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.views.TextSeekBar;
import com.welvevio.views.WelvevioNumberPicker;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

import java.util.ArrayList;
import java.util.List;

public class ParamNumberPicker extends ParamPicker {

    public static <T extends Fragment & IWelvevioPicker> ParamPicker newInstance(T target, WelvevioParameter param) {
        ParamNumberPicker dialog = new ParamNumberPicker();
        attachParameter(dialog, target, param);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = null;
        // Title for slider and stepper. Text input switches it to "enter a value".
        int stringId = R.string.set_a_value;

        // With no UI description at all, plain text input is used.
        if (parameter.getParameterUi() == null) {
            v = createTextInputView();
            stringId = R.string.enter_a_value;
        } else {
            String value;
            // A null interface type is mapped to "" because switching on a null String throws.
            if (parameter.getParameterUi().getInterfaceType() == null) {
                value = "";
            } else {
                value = parameter.getParameterUi().getInterfaceType();
            }

            switch (value){
                case "slider":{
                    v = createSeekBarView();
                    break;
                }
                case "stepper":{
                    v = createStepperView();
                    break;
                }
                default:{
                    v = createTextInputView();
                    stringId = R.string.enter_a_value;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), getString(stringId));

        // Final copy so the click listener can inspect which widget was built.
        final View contentView = v;

        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int value = 0;

                // The stepper's row index is turned back into its label and parsed. For example,
                // label "7.0" gives 7, and a label of "7.5" would be truncated to 7.
                if (contentView instanceof WelvevioNumberPicker) {
                    // Displayed values are formatted doubles such as "5.0"
                    value = Double.valueOf(((WelvevioNumberPicker) contentView).getDisplayedValues()[((WelvevioNumberPicker) contentView).getValue()]).intValue();
                } else if (contentView instanceof LinearLayout) {
                    // The text input and seek bar layouts are both detected as a LinearLayout.
                    // This relies on the EditText or seek bar being the layout's first child.
                    View view = ((LinearLayout) contentView).getChildAt(0);

                    if (view instanceof EditText) {
                        String inputValue = ((EditText) view).getText().toString();
                        if(!inputValue.isEmpty()) {
                            value = Integer.valueOf(inputValue);
                        }
                    } else if (view instanceof AppCompatSeekBar) {
                        // Progress counts from 0, so the lower limit is added back. With a lower
                        // limit of 16 and progress 4, the result is 20.
                        value = ((AppCompatSeekBar) view).getProgress();

                        if (parameter.getLowerLimit() != null) {
                            value += parameter.getLowerLimit();
                        }
                    }
                }
                listener.onNumberPicked(parameter, (double) value);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(v);

        return builder.create();
    }

    /**
     * Inflates the stepper wheel and fills it with one formatted label per step, from the lower
     * limit while below the upper limit.
     */
    private View createStepperView() {
        WelvevioNumberPicker npp = (WelvevioNumberPicker) inflateLayout(getContext(), R.layout.number_spinner);
        npp.setWrapSelectorWheel(true);
        npp.setSeparatorColor(ResourcesCompat.getColor(getResources(), R.color.welvevio_yellow, null));
        npp.setBackgroundColor(Color.WHITE);
        npp.setTextColor(Color.BLACK);
        npp.setTextSize(16.0f);

        List<String> values = new ArrayList<>();

        if(parameter.getParameterUi()!= null &&
                parameter.getParameterUi().getStepSize()!= null
                && parameter.getParameterUi().getStepSize() > 1) {
            // Step sizes above 1 are truncated to whole numbers. For lower 0, upper 10 and step
            // 2.5, the step becomes 2 and the labels are "0.0", "2.0", "4.0", "6.0" and "8.0".
            for(Double i = parameter.getLowerLimit();  i < parameter.getUpperLimit(); i+=parameter.getParameterUi().getStepSize().longValue()) {
                values.add(String.valueOf(i));
            }
        } else {
            for(Double i = parameter.getLowerLimit();  i < parameter.getUpperLimit(); i++) {
                values.add(String.valueOf(i));
            }
        }

        // Wheel indices run from 0 to count minus 1, one per label.
        npp.setMaxValue(values.size() - 1);

        String[] temp = new String[values.size()];
        values.toArray(temp);

        npp.setDisplayedValues(temp);

        if (parameter.getCurrentValue() != null) {
            int index = values.indexOf(parameter.getCurrentValue());
            if (index < 0) {
                // The current value may be an integer string such as "5", while the displayed
                // strings are formatted doubles such as "5.0".
                try {
                    index = values.indexOf(String.valueOf(Double.valueOf(parameter.getCurrentValue())));
                } catch (NumberFormatException e) {
                    // Not a number, so no row matches.
                }
            }
            // If the current value matches no label, the wheel stays on its default row.
            if (index >= 0) npp.setValue(index);
        }
        return npp;
    }

    /**
     * Inflates the text field, tints its underline, and adds a watcher that pulls typed values
     * back into the allowed range.
     */
    private View createTextInputView() {
        View v = inflateLayout(getContext(), R.layout.number_input);
        final EditText editText = v.findViewById(R.id.editText);

        editText.getBackground().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.welvevio_yellow, null), PorterDuff.Mode.SRC_IN);

        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;

                String string = s.toString();
                // The literal "null" is skipped because the initial text below is built by string
                // concatenation and can read "null".
                if(string.isEmpty() || string.equalsIgnoreCase("null")) return;

                int value = Integer.valueOf(s.toString());

                if(parameter.getLowerLimit() != null && value < parameter.getLowerLimit()) {
                    // Values below the minimum are replaced by the minimum rounded up. For a lower
                    // limit of 1.5, typing 0 becomes "2". The `setText` call re-enters this
                    // watcher, but the new value is in range, so it does not repeat.
                    editText.setText("" + (int) Math.ceil(parameter.getLowerLimit()));
                    Toast.makeText(editText.getContext(), editText.getContext().getString(R.string.value_greater_than) + parameter.getLowerLimit(), Toast.LENGTH_LONG).show();
                }

                if(parameter.getUpperLimit() != null &&  value > parameter.getUpperLimit()) {
                    // Values above the maximum are replaced by the maximum rounded down. For an
                    // upper limit of 9.5, typing 12 becomes "9".
                    editText.setText("" + (int) Math.floor(parameter.getUpperLimit()));
                    Toast.makeText(editText.getContext(), editText.getContext().getString(R.string.value_less_than) + parameter.getUpperLimit(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The current value decides whether text is prefilled, but the text shown is the display
        // value.
        if (parameter.getCurrentValue() != null) {
            editText.setText("" + parameter.getDisplayValue());
        }
        return v;
    }

    /**
     * Inflates the seek bar and shifts its range so that progress 0 stands for the lower limit.
     */
    private View createSeekBarView() {
        View v = inflateLayout(getContext(), R.layout.seek_bar);

        final TextSeekBar seekBar = v.findViewById(R.id.seekBar);
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.welvevio_yellow, null), PorterDuff.Mode.MULTIPLY));


        if (parameter.getLowerLimit() != null) {
            seekBar.setMinStart(parameter.getLowerLimit());
        }

        if (parameter.getUpperLimit() != null) {
            if (parameter.getLowerLimit() != null) {
                // The bar's maximum is the span of the range. For limits 16 to 30, the maximum is
                // 14.
                seekBar.setMax(Double.valueOf(parameter.getUpperLimit() - parameter.getLowerLimit()).intValue());
            } else {
                seekBar.setMax(parameter.getUpperLimit().intValue());
            }
        }

        if (parameter.getCurrentValue() != null && !parameter.getCurrentValue().equalsIgnoreCase("null")) {
            if (parameter.getLowerLimit() != null) {
                // The current value is offset the same way. With a lower limit of 16, a current
                // value of "20" gives progress 4.
                seekBar.setProgress(Integer.parseInt(parameter.getCurrentValue()) - parameter.getLowerLimit().intValue());
            } else {
                seekBar.setProgress(Integer.parseInt(parameter.getCurrentValue()));
            }
        }
        return v;
    }
}
