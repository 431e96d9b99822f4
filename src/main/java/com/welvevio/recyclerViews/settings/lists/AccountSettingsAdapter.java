/*
 * Builds and handles the account settings list: buildAccountSettings reads the current user from
 * Welvevio.instance and turns it into header and setting rows, and performSettingAction maps a
 * clicked row's titleID to an edit dialog or a pushed screen on baseController. The rows are a
 * snapshot, so a changed name, email, temperature unit or timezone shows only when the list is
 * built again.
 */
package com.welvevio.recyclerViews.settings.lists;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.dialogs.EditMessageDialogController;
import com.welvevio.fragmentless.dialogs.settings.TemperatureDialogController;
import com.welvevio.fragmentless.dialogs.settings.UpdatePasswordController;
import com.welvevio.fragmentless.settings.TimeZoneController;
import com.welvevio.recyclerViews.settings.SettingsAdapter;
import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingsAdapter<I extends Fragment & IDialog.IYesNo> extends SettingsAdapter {

    public AccountSettingsAdapter(List<WelvevioSetting> items, BaseController baseController) {
        super(items, baseController);
    }

    /**
     * Row order: titled user header, name, email and change password, a preferences header,
     * temperature units and timezone, then a header with no title, which SettingHeaderViewHolder
     * shows with empty text.
     */
    public static AccountSettingsAdapter buildAccountSettings(BaseController baseController) {
        List<WelvevioSetting> settings = new ArrayList<>();

        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_item_user_settings).build());
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.name)
                .iconID(R.drawable.ic_action_account_yellow)
                .colorFilter(getAccentColor())
                .subText(Welvevio.instance.getUser().getFullName())
                .build());
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.email)
                .iconID(R.drawable.ic_action_email_yellow)
                .colorFilter(getAccentColor())
                .subText(Welvevio.instance.getUser().getEmail())
                .build());
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.change_password)
                .iconID(R.drawable.ic_action_lock_yellow)
                .colorFilter(getAccentColor())
                .build());

        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.preferences).build());

        // Shown when the user has no preference object; otherwise whatever text the preference
        // holds replaces it.
        String tempDisplay = "Celsius";

        if (Welvevio.instance.getUser().getWelvevioPreference() != null) {
            tempDisplay = Welvevio.instance.getUser().getWelvevioPreference().getTemperatureDisplay();
        }

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.temperature_units)
                .iconID(R.drawable.ic_sun_yellow)
                .colorFilter(getAccentColor())
                .subText(tempDisplay)
                .build());
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.timezone)
                .subText(getTimezoneText())
                .iconID(R.drawable.ic_action_timezone)
                .colorFilter(getAccentColor())
                .build());

        settings.add(new WelvevioSetting.Builder().isHeader(true).build());

        return new AccountSettingsAdapter(settings, baseController);
    }

    private static String getTimezoneText() {
        // Underscores in the stored timezone ID become spaces for display, so America/New_York
        // shows as America/New York.
        return Welvevio.instance.getUser().getTimezone().replace("_", " ");
    }

    /**
     * Resolved from the application context on each call, so every accented row gets the same
     * welvevio_yellow colour.
     */
    private static int getAccentColor() {
        return ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow);
    }

    @Override
    protected void performSettingAction(WelvevioSetting setting) {
        // Dispatches on titleID, so the row's displayed text plays no part; the five cases cover
        // every non-header row built above.
        switch (setting.getTitleID()) {
            case R.string.email:
                EditMessageDialogController emailController = new EditMessageDialogController(baseController.getResources().getString(R.string.email),
                        baseController.getResources().getString(R.string.ok_string),
                        baseController.getResources().getString(R.string.cancel),
                        Welvevio.instance.getUser().getEmail());
                // The dialog is prefilled with the current email and tagged with this type string;
                // the name case below builds the same dialog with its own title, value and type.
                emailController.withType("EMAIL_CHANGE");
                emailController.showDialogController(baseController);
                break;
            case R.string.name:
                EditMessageDialogController nameController = new EditMessageDialogController(baseController.getResources().getString(R.string.name),
                        baseController.getResources().getString(R.string.ok_string),
                        baseController.getResources().getString(R.string.cancel),
                        Welvevio.instance.getUser().getFullName());
                nameController.withType("NAME_CHANGE");
                nameController.showDialogController(baseController);
                break;
            case R.string.change_password:
                // Password and timezone open as full screens pushed onto baseController, while
                // email, name and temperature open as dialogs over it.
                new UpdatePasswordController().pushControllerHorizontal(baseController);
                break;
            case R.string.timezone:
                new TimeZoneController().pushControllerHorizontal(baseController);
                break;
            case R.string.temperature_units:
                new TemperatureDialogController().showDialogController(baseController);
                break;
        }
    }
}
