/*
 * Dialog for setting the parameters of one logic item in the routine editor. The logic comes in
 * through the BaseDialogController arguments as selectedObject, and its index in the editor comes
 * in under "positionTag". With more than one parameter the dialog lists key/value rows, and each
 * picker result updates its row. With exactly one, the dialog hides itself and opens that
 * parameter's picker directly, and it closes as soon as a value is applied or the picker is
 * popped. Every close goes through popDialogController, which passes the edited logic and its
 * position to the RoutineEditorController found by its class-name tag.
 */
package com.welvevio.fragmentless.routineEditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamPickerDialogController;
import com.welvevio.recyclerViews.logicEditor.KeyPairAdapter;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.util.Calendar;

public class LogicDialogController extends BaseDialogController<WelvevioLogic> implements IWelvevioPicker {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Index of the logic in the routine editor, set from the arguments and only passed back in
     * updateAction.
     */
    private int position;

    public LogicDialogController(WelvevioLogic logic, int position) {
        this(BaseDialogController.buildArguments(null, null, null, null, logic, null)
            .putInt("positionTag", position).build());
    }

    /**
     * Shared by every picker callback. The value is always written to the parameter first, and
     * then either the dialog closes or the row is redrawn.
     */
    private void applyValue(WelvevioParameter parameter, String paramValue) {
        parameter.setCurrentValue(paramValue);

        // a single parameter is applied right away and the dialog is closed
        if (selectedObject.getWelvevioParameters().size() == 1) {
            popDialogController();
        } else {
            ((KeyPairAdapter) recyclerView.getAdapter()).updatedItem(parameter);
        }
    }

    @Override
    public void setDeviceActionForParam(DeviceAction deviceAction) {
        //do nothing
    }

    private void setupAdapter() {
        recyclerView.setAdapter(new KeyPairAdapter<>(
                selectedObject.getWelvevioParameters(), this));
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // This controller is passed as the picker listener, so the chosen value comes back through
        // one of the on*Picked or on*Entered methods and then into applyValue.
        if (selectedObject.getWelvevioParameters().size() == 1) {
            // Only hidden, not dismissed, so the dialog controller stays on the router while the
            // picker is shown above it.
            getDialog().hide();
            ParamPickerDialogController
                .show2(this, selectedObject.getWelvevioParameters().get(0), null);
        }
    }

    @Override
    protected Dialog createDialog(Bundle args) {
        // The OK button only closes the dialog. Values are already written to the parameters as
        // each picker returns.
        final AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getActivity(), "Set Parameters");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popDialogController();
            }
        });

        View view = getActivity().getLayoutInflater().inflate(R.layout.routine_action_layout, null, false);
        // The layout is inflated here by hand, so the views are bound to this controller right
        // away; recyclerView is used just below.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a 2-unit divider in the color parsed from the hex string.
        recyclerView.addItemDecoration(
            new HorizontalDividerItemDecoration.Builder(getActivity()).size(2).color(Color.parseColor("#FFEAEAEA")).build());

        // A list with zero parameters gets no adapter either, so the dialog then shows an empty
        // list and the OK button.
        if (selectedObject.getWelvevioParameters().size() > 1) {
            setupAdapter();
        }

        builder.setView(view);

        return builder.create();
    }

    public LogicDialogController(Bundle bundle) {
        super(bundle);
        position = bundle.getInt("positionTag");
    }

    @Override
    protected void onChangeStarted(com.bluelinelabs.conductor.ControllerChangeHandler changeHandler,
                                   com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeStarted(changeHandler, changeType);

        // POP_ENTER means this controller is coming back into view after the controller above it,
        // such as the picker, was popped. With a single parameter there is no list to return to,
        // so the dialog closes.
        if (changeType == com.bluelinelabs.conductor.ControllerChangeType.POP_ENTER
            && selectedObject.getWelvevioParameters().size() == 1) {
            popDialogController();
        }
    }

    @Override
    public void popDialogController() {
        // The parent class's close runs first. Then the editor found under
        // RoutineEditorController's class name receives the logic and its position, so the editor
        // gets the edited logic each time the dialog closes.
        super.popDialogController();

        ((RoutineEditorController) getRouter().getControllerWithTag(RoutineEditorController.class.getName()))
            .updateAction(selectedObject, position);
    }

    @Override
    public void onArrayPick(WelvevioParameter param, String value) {
        applyValue(param, value);
    }

    @Override
    public void onColorSelected(WelvevioParameter param, String value) {
        applyValue(param, value);
    }

    @Override
    public void onDatePicked(WelvevioParameter param, String date) {
        applyValue(param, date);
    }

    @Override
    public void onNumberPicked(WelvevioParameter param, Double number) {
        // The number becomes text through String.valueOf; for example, 5 picked as a Double is
        // stored as "5.0".
        applyValue(param, String.valueOf(number));
    }

    @Override
    public void onStringEntered(WelvevioParameter param, String enteredString) {
        applyValue(param, enteredString);
    }

    @Override
    public void onTimePicked(WelvevioParameter param, Calendar time) {
        // The time is stored as text in WelvevioCalendar's hour-minute format.
        String formattedTime = WelvevioCalendar.getHourMinFormat().format(time.getTime());
        applyValue(param, formattedTime);
    }
}
