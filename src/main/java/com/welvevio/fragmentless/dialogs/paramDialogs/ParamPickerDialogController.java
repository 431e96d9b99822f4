/*
 * Base class for the parameter picker dialogs. It carries the DeviceAction alongside the parameter
 * in the argument Bundle, and show2 chooses the concrete dialog from the parameter's type string.
 * Subclasses build their dialog in createDialog, may read getErrorLabel for their messages, and
 * call applyDeviceAction before they report a value to the target controller.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.os.Bundle;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.baseControllers.DialogControllerNew;
import com.welvevio.kotlin.paramPickers.ParamNumberPickerController;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.dal.models.logic.WelvevioValue;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

import java.util.List;

public abstract class ParamPickerDialogController extends BaseDialogController<WelvevioParameter> {
    /**
     * Read from the "deviceAction" key of the arguments on every construction path.
     */
    private DeviceAction deviceAction;

    public ParamPickerDialogController(WelvevioParameter welvevioParameter, DeviceAction deviceAction) {
        // Packs the parameter and device action into a Bundle and delegates to the Bundle
        // constructor, so a controller recreated from its arguments gets the same state.
        this(buildArguments(null, null, null, null, welvevioParameter, null)
                .putParcelable("deviceAction", deviceAction).build());
    }

    public ParamPickerDialogController(Bundle args) {
        super(args);

        deviceAction = args.getParcelable("deviceAction");
    }

    public static void show2(Controller router, final WelvevioParameter param, final DeviceAction deviceAction) {
        DialogControllerNew controller;

        // "Boolean", "Location" and any unrecognised type get no controller and end in the "Not
        // ready" toast.
        switch (param.getType()) {
            case "Date":
                controller = new ParamDatePickerController(param, deviceAction);
                break;
            case "Time":
                controller = new ParamTimePickerController(param, deviceAction);
                break;
            case "Array":
                controller = new ParamArrayPickerController(param, deviceAction);
                break;
            case "String":
                controller = new ParamStringPickerController(param, deviceAction);
                break;
            case "Number":
                controller = new ParamNumberPickerController(param, deviceAction);
                break;
            case "Color":
                controller = new ParamColorDialogController(param, deviceAction);
                break;
            case "Boolean":
                controller = null;
                break;
            case "Location":
                controller = null;
                break;

            default:
                controller = null;
        }

        if (controller != null) {
            controller.showDialogController(router);
        } else {
            Toast.makeText(router.getApplicationContext(), "Not ready", Toast.LENGTH_LONG).show();
        }
    }

    private WelvevioValue findErrorValue() {
        WelvevioValue errorWelvevioValue = null;
        // Searches every parameter of the device action for a value whose id equals "error",
        // ignoring case. The break leaves only the inner loop, so a match in a later parameter
        // replaces one from an earlier parameter. Returns null when there is no device action or
        // no match.
        if (deviceAction != null && !deviceAction.getWelvevioParameters().isEmpty()) {
            for (WelvevioParameter welvevioParameter : deviceAction.getWelvevioParameters()) {
                List<WelvevioValue> values = welvevioParameter.getWelvevioValues();
                for (WelvevioValue val : values) {
                    if (val.getId().equalsIgnoreCase("error")) {
                        errorWelvevioValue = val;
                        break;
                    }
                }
            }
        }

        return errorWelvevioValue;
    }

    /**
     * Returns an empty string when no error value exists; callers test it with isEmpty and fall
     * back to their own message.
     */
    protected String getErrorLabel() {
        WelvevioValue errorVal = findErrorValue();
        return errorVal != null ? errorVal.getLabel() : "";
    }

    /**
     * Hands the device action to the picker; a null callback is ignored.
     */
    protected void applyDeviceAction(IWelvevioPicker pickerCallback) {
        if (pickerCallback != null)
            pickerCallback.setDeviceActionForParam(deviceAction);
    }
}
