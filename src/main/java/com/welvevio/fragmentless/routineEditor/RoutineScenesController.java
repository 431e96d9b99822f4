/*
 * Shows scene devices whose actions can be added to a routine. initViews loads devices with
 * actions from DeviceTable, skips null entries and entries with no type, and gathers scene devices
 * into devicesTop. It passes devicesBottom, which stays empty, as the adapter's first list and
 * devicesTop as the second, either creating a DeviceAdapter or refreshing the existing one.
 * addAction returns the chosen action to the RoutineEditorController tagged in the parent
 * controller's router.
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
 * This controller lists scenes whose actions can be added to a routine.
 */

public class RoutineScenesController extends BaseController {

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
    public RoutineScenesController() {}

    public RoutineScenesController(int type) {
        this(new BundleBuilder()
        .putInt("typeTag", type)
        .build());
    }

    public RoutineScenesController(Bundle args) {
        super(args);

        setHasOptionsMenu(true);
        this.type = args.getInt("typeTag");
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.select_a_scene);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    public void initViews(View view) {

        DeviceAdapter.Companion.setupRecyclerView(recyclerView);

        List<Device> devices = new ArrayList<>();
        ArrayList<Device> devicesOriginal = new DeviceTable().getDevicesWithActions();

        List<Device> devicesTop = new ArrayList<>();
        List<Device> devicesBottom = new ArrayList<>();

        for(int i = 0; i < devicesOriginal.size(); i++) {
            Device device = devicesOriginal.get(i);
            if (device == null || device.getDeviceType() == null) {
                // Removing shifts the next entry into index i, and the decrement makes the
                // increment revisit it. For [null, null, sceneX]: both nulls are removed at index
                // 0, then sceneX at 0 is kept.
                devicesOriginal.remove(i);
                i--;
            } else {
                DeviceType deviceType = device.getDeviceType();
                // Devices that are not scenes are left out of both lists.
                if (deviceType.isScene()) {
                    devicesTop.add(device);
                }
            }
        }

        adapter = (DeviceAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            // The argument order here (devicesBottom, devicesTop) matches the refreshItems call
            // below.
            adapter = new DeviceAdapter(devicesBottom, devicesTop, RoutineScenesController.this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshItems(devicesBottom, devicesTop);
        }
    }

    /**
     * Needs a parent controller whose router holds the tagged RoutineEditorController, or the cast
     * gives null and addAction throws. The editor is looked up before popToTag, which pops only
     * the controllers above it, and then receives the action.
     */
    public void addAction(WelvevioLogic action) {
        Router androidRouter = getParentController().getRouter();
        RoutineEditorController routineActionController = (RoutineEditorController)
                androidRouter.getControllerWithTag(RoutineEditorController.class.getName());
        androidRouter.popToTag(RoutineEditorController.class.getName());
        routineActionController.addAction(action);
    }
}
