/*
 * Lists the triggers, actions or conditions configured on one device so that one can be picked,
 * with an int type (0, 1 or 2) choosing which. The constructors pack the type and the device into
 * the arguments bundle and read them back. initViews picks the title from the type, then calls
 * loadLogic, which resolves each entry against the device's type, drops hidden ones, orders the
 * rest and hands them to RoutineActionSelectAdapter. onResult turns an EmptyBody type string into
 * a permission request (codes 3, 4, 5) or opens AddLocationController. onRequestPermissionsResult
 * answers those codes with a message dialog when the first permission comes back not granted.
 */
package com.welvevio.fragmentless.routineEditor;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.locations.AddLocationController;
import com.welvevio.recyclerViews.routineActionSelect.RoutineActionSelectAdapter;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceCondition;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceTrigger;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller that lists the triggers, actions or conditions of a device
 * so that one of them can be picked.
 */
public class RoutineLogicController extends BaseController implements ToolbarResultListener {

    /**
     * Filled in by RoutineLogicController_ViewBinding, which sets this field directly, so it must
     * stay non-private.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 0 selects triggers (events), 1 actions, 2 conditions; any other value leaves title null and
     * the list empty.
     */
    private int type;
    /**
     * Set in initViews and returned by getTitle; null until initViews has run.
     */
    private String title;
    private Device device;

    /**
     * The keys "typeTag" and "deviceTag" must match the ones read in the bundle constructor, which
     * every construction path goes through.
     */
    public RoutineLogicController(int type, Device device) {
        this(new BundleBuilder()
        .putInt("typeTag", type)
        .putParcelable("deviceTag", device)
        .build());
    }

    /**
     * A bundle without "typeTag" gives type 0 (triggers); one without "deviceTag" gives a null
     * device, which loadLogic dereferences for types 0 to 2.
     */
    public RoutineLogicController(Bundle args) {
        super(args);
        this.type = args.getInt("typeTag");
        this.device = args.getParcelable("deviceTag");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.routine_action_layout, container, false);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener(null, null);
        switch (type) {
            case 0: title = getResources().getString(R.string.select_an_event); break;
            case 1: title = getResources().getString(R.string.select_an_action); break;
            case 2: title = getResources().getString(R.string.select_a_condition); break;
        }
        // Runs after the switch so that getTitle already returns the string just chosen.
        refreshTitle();

        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));

        loadLogic();
    }

    @Override protected String getTitle() {
        return title;
    }

    /**
     * Each configured entry holds only a logic ID and its parameters. The full WelvevioLogic is
     * looked up on the device's type by that ID, and the entry's parameters are copied onto it.
     * The lookup result is used without a null check, so every ID must resolve on the device type.
     */
    private void loadLogic() {
        List<WelvevioLogic> logicList = new ArrayList<>();
        switch (type) {
            case 0:
                for (DeviceTrigger trigger : device.getDeviceTriggers()) {
                    WelvevioLogic logic = device.getDeviceType().getTriggerByID(trigger.getLogicID().getId());
                    logic.setWelvevioParameters(trigger.getWelvevioParameters());
                    logicList.add(logic);
                }

                break;
            case 1:
                for (DeviceAction action : device.getDeviceActions()) {
                    WelvevioLogic logic = device.getDeviceType().getActionByID(action.getLogicID().getId());
                    logic.setWelvevioParameters(action.getWelvevioParameters());
                    logicList.add(logic);
                }

                break;
            case 2:
                for (DeviceCondition condition : device.getDeviceConditions()) {
                    WelvevioLogic logic = device.getDeviceType().getConditionByID(condition.getLogicID().getId());
                    logic.setWelvevioParameters(condition.getWelvevioParameters());
                    logicList.add(logic);
                }

                break;
        }

        // Remove hidden things
        for (int i = 0; i < logicList.size(); i++) {
            WelvevioLogic logic = logicList.get(i);
            if (logic.getHidden()) {
                // Removing shifts the next entry into index i, and the decrement makes the loop's
                // increment revisit it. For [hidden A, hidden B, C]: i=0 removes A, then B moves
                // to 0 and is removed, then C at 0 gets the device.
                logicList.remove(i);
                i--;
            } else {
                // Only entries that stay in the list get the device attached.
                logic.setDevice(device);
            }
        }

        // Ordering runs on the already filtered list, so hidden entries take no part, and this
        // same list then goes to the adapter.
        WelvevioLogic.Companion.handleOrder(logicList);

        RoutineActionSelectAdapter adapter = new RoutineActionSelectAdapter(logicList, RoutineLogicController.this);
        recyclerView.setAdapter(adapter);
        // Adds a gray divider of size 2 between rows; each call of loadLogic adds one more
        // decoration to the RecyclerView.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getViewContext())
                .color(Color.GRAY)
                .size(2)
                .build());
    }

    /**
     * Request codes match those sent from onResult: 3 phone state, 4 fine location, 5 background
     * location. A dialog appears only when allPermissionsGranted returns true, that is, when the
     * first result is not a grant. Other codes and empty results do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(allPermissionsGranted(grantResults)) {
            switch(requestCode) {
                case 3:
                    handlePermissionDenied("android.permission.READ_PHONE_STATE",
                            R.string.add_phone_permission_denied_once_title, R.string.add_phone_permission_denied_once_message,
                            R.string.add_phone_permission_denied_always_title, R.string.add_phone_permission_denied_always_message);
                    break;
                case 4:
                    handlePermissionDenied(PermissionUtils.Companion.getFineLocationPermissionString(),
                            R.string.add_location_permission_denied_once_title, R.string.add_location_permission_denied_once_message,
                            R.string.add_location_permission_denied_always_title, R.string.add_location_permission_denied_always_message);
                    break;
                case 5:
                    handlePermissionDenied(PermissionUtils.Companion.getBackgroundLocationPermissionString(),
                            R.string.add_background_location_permission_denied_once_title, R.string.add_background_location_permission_denied_once_message,
                            R.string.add_background_location_permission_denied_always_title, R.string.add_background_location_permission_denied_always_message);
                    break;
            }
        }
    }

    /**
     * Only index 0 is checked. For example, {PERMISSION_DENIED} gives true, while
     * {PERMISSION_GRANTED, PERMISSION_DENIED} gives false. An empty array, as delivered when the
     * request is interrupted, gives false.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        return  // At least one result must be checked.
                grantResults.length > 0
                // The first requested permission was not granted.
                && grantResults[0] != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When shouldShowRequestPermissionRationale is true, the first title and message pair is
     * shown; otherwise the second. Every caller passes the "denied once" resources first and the
     * "denied always" resources second.
     */
    private void handlePermissionDenied(String permission, int notShownOnceTitleId, int notShownOnceMessageId,
                                        int deniedOnceTitleId, int deniedOnceMessageId) {
        if (shouldShowRequestPermissionRationale(permission)) {
             showMessageDialog(notShownOnceTitleId, notShownOnceMessageId, "");
        } else {
            showMessageDialog(deniedOnceTitleId, deniedOnceMessageId, "");
        }
    }

    /**
     * Resolves both strings through getActivity(), so the controller must be attached to an
     * activity. The dialog gets an "OK" button, a null second argument and the given type.
     */
    private void showMessageDialog(int titleResId, int bodyResId, String errorType) {
        MessageDialogController controller = new MessageDialogController(getActivity().getString(titleResId),
                "OK", null, getActivity().getString(bodyResId));
        controller.withType(errorType);
        controller.showDialogController(this);
    }

    /**
     * Works in two steps: first the EmptyBody type string becomes a code from 0 to 3, then the
     * code picks the request. For example, "location_permission" gives 1, which requests fine
     * location with code 4; the answer returns to onRequestPermissionsResult case 4. Unknown
     * strings leave -1, and results other than EmptyBody are ignored. A null type would throw,
     * since Java's switch on a null String does.
     */
    @Override
    public void onResult(Object result) {
        if (result instanceof EmptyBody) {
            int resultCode = -1;
            switch (((EmptyBody) result).getType()) {
                case "bg_location_permission":
                    resultCode = 0;
                    break;
                case "location_permission":
                    resultCode = 1;
                    break;
                case "phone_permission":
                    resultCode = 2;
                    break;
                case "needs_primary_location":
                    resultCode = 3;
                    break;
            }

            switch (resultCode) {
                case 0:
                    requestPermissions(PermissionUtils.Companion.getBackgroundPermissionsArray(), 5);
                    break;
                case 1:
                    requestPermissions(PermissionUtils.Companion.getFineLocationPermissionsArray(), 4);
                    break;
                case 2:
                    requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 3);
                    break;
                case 3:
                    // Opens the add-location screen with a new, empty location, using a vertical
                    // transition.
                    new AddLocationController(new WelvevioLocationNEW()).pushController(this, new VerticalChangeHandler());
                    break;
            }
        }
    }

}
