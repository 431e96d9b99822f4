/*
 * Lets the user set the parameter values of one logic entry and reports the edited logic back to
 * the host activity, which must implement IRoutine.IAction. The logic and its list position arrive
 * as arguments and go back together through updateAction. With exactly one parameter, the matching
 * picker opens directly and this dialog dismisses itself. With more, an OK dialog lists them in a
 * KeyPairAdapter. Each picker callback that sets a value goes through applyValue, which writes the
 * value and then either reports and closes or refreshes that row.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.dialogs.paramDialogs.ParamPicker;
import com.welvevio.recyclerViews.logicEditor.KeyPairAdapter;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IRoutine;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.util.Calendar;

public class LogicDialog extends androidx.fragment.app.DialogFragment implements IWelvevioPicker
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private WelvevioLogic logic;
    private IRoutine.IAction actionListener;
    /**
     * Index of this logic in the caller's list, returned unchanged with each updateAction so the
     * host knows which entry changed.
     */
    private int position;

    public static LogicDialog newInstance(WelvevioLogic logic, int position)
    {
        Bundle args = new Bundle();
        args.putParcelable("logicTag", logic);
        args.putInt("positionTag", position);
        LogicDialog fragment = new LogicDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // With one parameter, the picker is shown with this dialog passed as its listener, and the
        // dialog itself is dismissed at once; the picked value then comes back through applyValue.
        if (logic.getWelvevioParameters().size() == 1)
        {
            ParamPicker.showPicker(this, logic.getWelvevioParameters().get(0));
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onArrayPick(WelvevioParameter parameter, String value)
    {
        applyValue(parameter, value);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements IRoutine.IAction.
        actionListener = (IRoutine.IAction) context;
    }

    @Override
    public void onColorSelected(WelvevioParameter parameter, String value)
    {
        applyValue(parameter, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments must come from newInstance; without them getArguments() is null and this line
        // throws.
        logic = getArguments().getParcelable("logicTag");
        position = getArguments().getInt("positionTag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), "Set Parameters");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismissing triggers onDismiss, which reports the logic; OK applies nothing
                // itself because each value was written as its picker returned.
                LogicDialog.this.dismiss();
            }

        });

        //inflate the main view
        final View mainView = getActivity().getLayoutInflater().inflate(R.layout.routine_action_layout, null, false);
        ButterKnife.bind(this, mainView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a divider of size 2 in the given ARGB colour.
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.size(2);
        dividerBuilder.color(Color.parseColor("#FFEAEAEA"));
        recyclerView.addItemDecoration(dividerBuilder.build());

        // The list is filled only for several parameters. With one, the picker path in
        // onActivityCreated is taken instead, and applyValue relies on this pairing when it reads
        // the adapter.
        if (logic.getWelvevioParameters().size() > 1)
            setupAdapter();

        builder.setView(mainView);

        return builder.create();
    }

    @Override
    public void onDatePicked(WelvevioParameter parameter, String value)
    {
        applyValue(parameter, value);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs on every dismissal, whether by OK, by cancelling or by the single-parameter path,
        // so the host receives the logic each time.
        actionListener.updateAction(logic, position);
        super.onDismiss(dialog);
    }

    @Override
    public void onNumberPicked(WelvevioParameter parameter, Double value)
    {
        // String.valueOf keeps the Double's text form, so a picked 5 is stored as "5.0".
        applyValue(parameter, String.valueOf(value));
    }

    @Override
    public void onStringEntered(WelvevioParameter parameter, String value)
    {
        applyValue(parameter, value);
    }

    @Override
    public void onTimePicked(WelvevioParameter parameter, Calendar calendar)
    {
        // Only hour and minute are stored, using WelvevioCalendar's shared hour-minute format.
        applyValue(parameter, WelvevioCalendar.getHourMinFormat().format(calendar.getTime()));
    }

    @Override
    public void setDeviceActionForParam(DeviceAction action)
    {
    }

    private void applyValue(WelvevioParameter parameter, String value)
    {
        // The value is written first, so both branches below see it.
        parameter.setCurrentValue(value);

        // One parameter: report and close right away. Several: only the changed row is redrawn,
        // and the host hears about it when the dialog is dismissed.
        if (logic.getWelvevioParameters().size() == 1)
        {
            actionListener.updateAction(logic, position);
            dismissAllowingStateLoss();
        }
        else
            ((KeyPairAdapter) recyclerView.getAdapter()).updatedItem(parameter);
    }

    private void setupAdapter()
    {
        // The adapter receives the logic's parameter list and this dialog as the picker listener
        // for its rows.
        KeyPairAdapter<LogicDialog> adapter = new KeyPairAdapter<>(logic.getWelvevioParameters(), this);
        recyclerView.setAdapter(adapter);
    }

}
