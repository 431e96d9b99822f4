/*
 * Builds and handles the main settings list. buildSettings assembles header and setting rows from
 * the current user, app state and stored preferences at build time, adding the review row and the
 * custom URL row only when their conditions hold, and wraps them in a MainSettingsAdapter.
 * performSettingAction later routes a clicked row by its titleID to a dialog, a pushed controller
 * screen, a page opened through CommunicationHelper or a system settings screen. The scheduled
 * discovery row is the one toggle: its state is kept in shared preferences as an inverted flag and
 * also schedules or cancels DiscoveryJob.
 */
package com.welvevio.recyclerViews.settings.lists;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.fragmentless.accounts.AccountsController;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.dialogs.AboutDialogController;
import com.welvevio.fragmentless.dialogs.CustomUrlDialog;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.locations.LocationsController;
import com.welvevio.fragmentless.settings.ClientsController;
import com.welvevio.fragmentless.settings.UserSettingsController;
import com.welvevio.fragmentless.settings.VoiceAssistantsController;
import com.welvevio.fragmentless.supportedDevices.SupportedDevicesController;
import com.welvevio.recyclerViews.settings.SettingsAdapter;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.jobScheduler.DiscoveryJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.CommunicationHelper;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsAdapter<I extends Fragment & IDialog.IYesNo> extends SettingsAdapter {

    public MainSettingsAdapter(List items, BaseController baseController) {
        super(items, baseController);
    }

    /**
     * Rows are added in display order, so moving a builder call moves the row; every setting row
     * built here has a titleID with a matching case in performSettingAction.
     */
    public static <I extends Fragment & IDialog.IYesNo> SettingsAdapter buildSettings(BaseController baseController) {

        List<WelvevioSetting> settings = new ArrayList<>();

        //main
        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_user_settings).build());
        // Both title and titleID are set: the holder shows the title, the user's first name, while
        // clicks still route by titleID to the user settings screen.
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_user_settings)
                .title(Welvevio.instance.getUser().getFirstName())
                .subText(Welvevio.instance.getUser().getEmail())
                .iconID(R.drawable.ic_action_account_yellow)
                .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow))
                .build());

        //home
        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_home_settings).build());
        // Home section rows each open a controller screen and share the yellow accent colour
        // filter with the user row.
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_accounts_hubs)
                .iconID(R.drawable.ic_person_black_24dp)
                .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow))
                .build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_clients)
                .iconID(R.drawable.ic_supervisor_account_white_24dp)
                .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow))
                .build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_locations)
                .iconID(R.drawable.ic_action_location_yellow)
                .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow))
                .build());

        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_voice).build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_voice_assistants)
                .iconID(R.drawable.voice_assistant_icon)
                .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.welvevio_yellow))
                .build());


        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_permission).build());

        // getPermissionSubText returns an empty string, which SettingViewHolder treats like no sub
        // text and hides.
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_permission)
                .subText(getPermissionSubText(baseController.getActivity()))
                .iconID(R.drawable.ic_action_settings_grey)
                .build());

        //Discovery
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_scheduled_discovery)
                .iconID(R.drawable.ic_action_find_welvevio_grey)
                .subText(WelvevioApplication.getStringFromResource(R.string.settings_item_scheduled_disc_subtext))
                .showToggle(true)
                .toggleChecked(isScheduledDiscoveryEnabled())
                .build());

        //Help
        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_support).build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_support)
                .iconID(R.drawable.ic_action_help_grey).build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_supported_devices)
                .iconID(R.drawable.ic_supported_devices).build());

        //Social
        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_title_social).build());
        // The review row exists only when Welvevio.instance.canReview() is true at build time; its
        // grey colour filter is the only filter in the social section.
        if (Welvevio.instance.canReview()) {
            settings.add(new WelvevioSetting.Builder()
                    .titleID(R.string.like_the_app)
                    .iconID(R.drawable.ic_rate_review_black_24dp)
                    .subText(WelvevioApplication.getStringFromResource(R.string.rate_us_on_play_store))
                    .colorFilter(ContextCompat.getColor(Welvevio.instance.getContext(), R.color.menu_item_gray))
                    .build());
        }

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_like_on_facebook)
                .iconID(R.drawable.ic_facebook).build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_follow_on_twitter)
                .iconID(R.drawable.ic_twitter).build());

        //Privacy
        settings.add(new WelvevioSetting.Builder().isHeader(true).titleID(R.string.settings_header_privacy).build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.terms_of_service)
                .iconID(R.drawable.ic_perm_device_grey)
                .build());

        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.privacy_policy)
                .iconID(R.drawable.ic_verified_user_grey)
                .build());


        // An untitled header separates the About, custom URL and sign-out rows from the privacy
        // section and renders with empty text.
        settings.add(new WelvevioSetting.Builder().isHeader(true).build());
        // The sub text is the version string from Welvevio.instance.getAboutVersion(), read once
        // when the list is built.
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_about)
                .iconID(R.drawable.ic_welvevio_logo)
                .subText(Welvevio.instance.getAboutVersion()).build());

        // The custom URL row appears only while Welvevio.Companion.getShowLogs() is true at build
        // time.
        if (Welvevio.Companion.getShowLogs()) {
            settings.add(new WelvevioSetting.Builder()
                    .titleID(R.string.custom_url)
                    .iconID(R.drawable.ic_action_settings_grey)
                    .build());
        }

        //Signout
        settings.add(new WelvevioSetting.Builder()
                .titleID(R.string.settings_item_sign_out)
                .iconID(R.drawable.ic_action_logout_grey)
                .subText(baseController.getResources().getString(R.string.routines_will_still_run))
                .build());

        return new MainSettingsAdapter<I>(settings, baseController);
    }

    private static Boolean isScheduledDiscoveryEnabled() {
        // The stored key records that discovery is disabled, so it is negated here: a true flag
        // shows the toggle unchecked.
        return !SharedPreferenceManager.getInstance().getBoolean("scheduledDiscoveryDisabled");
    }

    @Override
    protected void performSettingAction(final WelvevioSetting setting) {
        // Routes by titleID; every setting row built in buildSettings has a case here.
        switch (setting.getTitleID()) {
            // The three social actions hand the activity to CommunicationHelper, which opens the
            // review or social page.
            case R.string.like_the_app:
                CommunicationHelper.showReview(baseController.getActivity());
                break;
            case R.string.settings_item_like_on_facebook:
                CommunicationHelper.showFacebook(baseController.getActivity());
                break;
            case R.string.settings_item_follow_on_twitter:
                CommunicationHelper.showTwitter(baseController.getActivity());
                break;
            // Only a confirmation dialog is shown here; the sign-out itself is not started by this
            // adapter.
            case R.string.settings_item_sign_out:
                MessageDialogController messageDialogController = new MessageDialogController(
                        WelvevioApplication.getStringFromResource(R.string.continue_sign_out),
                        baseController.getResources().getString(R.string.ok_string),
                        baseController.getResources().getString(R.string.cancel),
                        baseController.getResources().getString(R.string.routines_continue_while_signed_out)
                );
                messageDialogController.showDialogController(baseController);
                break;
            case R.string.settings_item_user_settings:
                // Screens such as user settings, accounts, locations, supported devices, voice
                // assistants and clients are new controllers pushed horizontally onto
                // baseController.
                new UserSettingsController().pushControllerHorizontal(baseController);
                break;
            case R.string.settings_item_support:
                // Support passes an empty title, unlike the terms and privacy pages below, which
                // pass their localized row titles.
                CommunicationHelper.openChromeTab(baseController.getActivity(), "http://support.vendor.example/", "");
                break;
            case R.string.settings_item_about:
                new AboutDialogController().showDialogController(baseController);
                break;
            case R.string.settings_item_accounts_hubs:
                new AccountsController().pushControllerHorizontal(baseController);
                break;
            case R.string.settings_item_locations:
                new LocationsController().pushControllerHorizontal(baseController);
                break;
            case R.string.settings_item_supported_devices:
                new SupportedDevicesController().pushControllerHorizontal(baseController);
                break;
            case R.string.settings_item_voice_assistants:
                new VoiceAssistantsController().pushControllerHorizontal(baseController);
                break;
            case R.string.settings_item_clients:
                new ClientsController().pushControllerHorizontal(baseController);
                break;
            case R.string.terms_of_service:
                // Terms and privacy open fixed pages with the localized row title as the page
                // title.
                String url = "https://cdn.vendor.example/pages/tos.html";
                String title = baseController.getActivity().getString(R.string.terms_of_service);
                CommunicationHelper.openChromeTab(baseController.getActivity(), url, title);
                break;
            case R.string.privacy_policy:
                String url2 = "https://cdn.vendor.example/pages/privacy.html";
                String title2 = baseController.getActivity().getString(R.string.privacy_policy);
                CommunicationHelper.openChromeTab(baseController.getActivity(), url2, title2, true);
                break;
            case R.string.custom_url:
                // CustomUrlDialog is reachable only when the custom URL row was added, which
                // depends on getShowLogs at build time.
                new CustomUrlDialog().showDialogController(baseController);
                break;
            // Reached from the switch listener in SettingViewHolder, which has already stored the
            // new checked state in the setting.
            case R.string.settings_item_scheduled_discovery:
                boolean newToggle = setting.isToggleChecked();
                // The flag is saved as the inverse of the toggle, matching
                // isScheduledDiscoveryEnabled, via saveBooleanNow before the job is scheduled or
                // cancelled.
                SharedPreferenceManager.getInstance().saveBooleanNow("scheduledDiscoveryDisabled", !newToggle);

                // Checked schedules the discovery job; unchecked cancels all of DiscoveryJob's
                // jobs, both through the application context rather than the activity.
                if (newToggle) {
                    DiscoveryJob.scheduleJob(baseController.getApplicationContext());
                } else {
                    DiscoveryJob.cancelAllJobs(baseController.getApplicationContext());
                }
                break;
            case R.string.settings_item_permission:
                // Opens the system app details screen for this app: the data URI is
                // package:<package name>, the form ACTION_APPLICATION_DETAILS_SETTINGS expects.
                Intent notificationIntent = new Intent();
                notificationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                notificationIntent.setData(Uri.fromParts("package", baseController.getApplicationContext().getPackageName(), null));
                baseController.startActivity(notificationIntent);
                break;
        }
    }

    /**
     * Returns an empty string whatever activity is passed, so the permission row shows no sub
     * text.
     */
    private static String getPermissionSubText(Activity activity) {
        return "";
    }
}
