/*
 * Shows services and devices whose actions can be added to a routine. initViews loads devices with
 * actions from DeviceTable, skips null entries and entries with no type, and sorts the rest into
 * services (devicesTop) and devices (devicesBottom). Both lists go, top first, to a new
 * DeviceAdapter or to refreshItems on the existing one. addAction hands the chosen action to the
 * RoutineEditorController tagged in the parent controller's router, after popping back to it.
 */
package com.welvevio.fragmentless.routineEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bluelinelabs.conductor.Router;
import com.welvevio.R;
import com.welvevio.devicelist2.DeviceAdapter;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This controller lists services and devices whose actions can be added to a routine.
 */

public class RoutineThingsController extends BaseController {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Kept across initViews calls by reading it back from the RecyclerView.
     */
    private DeviceAdapter adapter;
    /**
     * Read from "typeTag"; 0 when the bundle lacks it.
     */
    public int type;

    /**
     * Leaves type at 0 and does not enable the options menu.
     */
    public RoutineThingsController() {}

    public RoutineThingsController(int type) {
        this(new BundleBuilder()
        .putInt("typeTag", type)
        .build());
    }

    public RoutineThingsController(Bundle args) {
        super(args);

        setHasOptionsMenu(true);
        this.type = args.getInt("typeTag");
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.select_a_thing);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    public void initViews(View view) {

        DeviceAdapter.Companion.setupRecyclerView(recyclerView);

        ArrayList<Device> devicesOriginal = new DeviceTable().getDevicesWithActions();
        List<Device> devicesTop = new ArrayList<>();
        List<Device> devicesBottom = new ArrayList<>();

        for(int i = 0; i < devicesOriginal.size(); i++) {
            Device device = devicesOriginal.get(i);
            if (device == null || device.getDeviceType() == null) {
                // The decrement makes the loop revisit index i, which now holds the entry that
                // followed the removed one. For [null, deviceA]: the null is removed, then deviceA
                // at index 0 is checked.
                devicesOriginal.remove(i);
                i--;
            } else {
                DeviceType deviceType = device.getDeviceType();
                // isService is tested first, so a type that is both a service and a device lands
                // only in devicesTop, and a type that is neither is left out.
                if (deviceType.isService()) {
                    devicesTop.add(device);
                } else if (deviceType.isDevice()){
                    devicesBottom.add(device);
                }
            }
        }

        adapter = (DeviceAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            // Lists are passed top then bottom here and in refreshItems, so services come first.
            adapter = new DeviceAdapter(devicesTop, devicesBottom, RoutineThingsController.this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshItems(devicesTop, devicesBottom);
        }
    }

    /**
     * Needs a parent controller whose router holds the tagged RoutineEditorController, or the cast
     * gives null and addAction throws. The editor is looked up before popToTag, which keeps it and
     * pops only the controllers above, and then receives the action.
     */
    public void addAction(WelvevioLogic action) {
        Router androidRouter = getParentController().getRouter();
        RoutineEditorController routineActionController = (RoutineEditorController)
                androidRouter.getControllerWithTag(RoutineEditorController.class.getName());
        androidRouter.popToTag(RoutineEditorController.class.getName());
        routineActionController.addAction(action);
    }
}
