/*
 * Shows one WelvevioLogic action per row and, when the row is tapped, checks the action's
 * prerequisites before adding it to a routine screen. A tap runs isActionAllowed, which tests
 * phone permission for call types, and saved locations plus location permissions for sun and
 * geofence types. Each failed test shows a message dialog through the shared Controller. An
 * allowed item goes to the RoutineEditorController on the router's back stack, or, if there is
 * none, to any RoutineThingsController and RoutineScenesController found there.
 */
package com.welvevio.recyclerViews.routineActionSelect;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.R;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.fragmentless.routineEditor.RoutineScenesController;
import com.welvevio.fragmentless.routineEditor.RoutineThingsController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.Arrays;
import java.util.List;

public class RoutineActionSelectViewHolder extends AbsViewHolder<WelvevioLogic> {

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    private Controller router;

    public RoutineActionSelectViewHolder(View v, Controller router) {
        super(v);
        ButterKnife.bind(this, v);
        this.router = router;
    }

    // Sun-based types need a location and location permission; geofence types also need background location permission.
    private boolean checkTimeAndLocation(WelvevioLogic welvevioLogic) {
        List<String> timeTypes = Arrays.asList("sunset", "sunrise", "before_sunrise", "after_sunrise", "before_sunset", "after_sunset",
                "when_time_is_offset_before_sunrise", "when_time_is_offset_after_sunrise", "when_time_is_offset_before_sunset", "when_time_is_offset_after_sunset");
        List<String> locationTypes = Arrays.asList("home", "away", "enter_geofence", "exit_geofence", "dwell_geofence");

        // Types outside timeTypes pass at once. For a sun type, && stops at the first failing
        // check, so with no saved locations only the locations dialog appears and the permission
        // is never checked.
        boolean successful = !timeTypes.contains(welvevioLogic.getType()) || (requireLocations() && requireLocationPermission());
        // The two type lists share no entry, so this assignment never overrides a sun-type result;
        // a geofence type such as "home" is judged on the three checks alone.
        if (locationTypes.contains(welvevioLogic.getType())) {
            successful = requireLocations() && requireLocationPermission() && requireBackgroundLocationPermission();
        }

        return successful;
    }

    /**
     * Only the three call types need phone permission; every other type passes without a check or
     * a dialog.
     */
    private boolean checkCallAllowed(WelvevioLogic welvevioLogic) {
        return !Arrays.asList("incoming_call", "outgoing_call", "phone_call_complete")
                .contains(welvevioLogic.getType()) || requirePhonePermission();
    }

    private boolean isActionAllowed(WelvevioLogic welvevioLogic) {
        // Call checks run first, and && skips the location checks, and their dialogs, when phone
        // permission is missing.
        return checkCallAllowed(welvevioLogic) && checkTimeAndLocation(welvevioLogic);
    }

    @Override
    public void bind(final WelvevioLogic item) {
        txtMessage.setText(WelvevioUtilities.getHtmlText(item.getDisplayName(true)));

        // The listener is set again on each bind, so a recycled row always acts on the item it now
        // shows.
        itemView.setOnClickListener(v -> {
            if (isActionAllowed(item)) {
                RoutineEditorController editor = (RoutineEditorController) router.getRouter().getControllerWithTag(RoutineEditorController.class.getName());
                if (editor != null) {
                    // Popping back to the editor before adding returns the user to that screen
                    // with the new action in place.
                    router.getRouter().popToTag(RoutineEditorController.class.getName());
                    editor.addAction(item);

                } else {
                    // With no editor, the things controller and the scenes controller both get the
                    // item if both are on the stack; if neither is, the tap has no effect.
                    RoutineThingsController controller = (RoutineThingsController) router.getRouter().getControllerWithTag(RoutineThingsController.class.getName());
                    if (controller != null) {
                        controller.addAction(item);
                    }

                    RoutineScenesController controller1 = (RoutineScenesController) router.getRouter().getControllerWithTag(RoutineScenesController.class.getName());
                    if (controller1 != null) {
                        controller1.addAction(item);
                    }
                }
            }
        });


    }

    private boolean requireLocations() {
        // Reads the location table on every call, so a location saved after binding counts on the
        // next tap.
        boolean successful = !new LocationTable().getObjects().isEmpty();

        if (!successful) {
            showMessageDialog(R.string.add_location_no_locations_title, R.string.add_location_no_locations_message, "needs_primary_location");
        }

        return successful;
    }

    private boolean requirePhonePermission() {
        return requirePermission(PermissionUtils.Companion.hasPhonePermission(router.getActivity()), R.string.add_phone_permission_title, R.string.add_phone_permission_message, "phone_permission");
    }

    private boolean requireLocationPermission() {
        return requirePermission(PermissionUtils.Companion.hasFineAndCoarseLocationPermissions(router.getActivity()), R.string.add_location_permission_title, R.string.add_location_permission_message, "location_permission");
    }

    private boolean requireBackgroundLocationPermission() {
        return requirePermission(PermissionUtils.Companion.hasBackgroundLocationPermissions(router.getActivity()), R.string.add_background_location_permission_title, R.string.add_background_location_permission_message, "bg_location_permission");
    }

    /**
     * Shared by the permission checks: returns the given grant flag as is and shows the matching
     * dialog only when it is false.
     */
    private boolean requirePermission(boolean permissionHasBeenGranted, int titleMessage, int messageText, String type) {
        boolean successful = permissionHasBeenGranted;

        if (!successful) {
            showMessageDialog(titleMessage, messageText, type);
        }

        return successful;
    }

    private void showMessageDialog(int titleMessage, int messageText, String type) {
        // Title and message are resolved through the router's activity; the type string, such as
        // "location_permission", is attached to mark which requirement failed.
        MessageDialogController dialog = new MessageDialogController(router.getActivity().getString(titleMessage), "OK", "Cancel", router.getActivity().getString(messageText));
        dialog.withType(type);
        dialog.showDialogController(router);
    }
}
