/*
 * Drives linking of child devices under a parent device and builds the Intents used to signal
 * OAuth and hub-connection results between components. handleChildren works out which child types
 * the parent could add, hands them to a dialog hook, then waits for a broadcast carrying the
 * chosen ChildDeviceAuth list and sends it to the server through ChildService. The action strings
 * for the OAuth broadcasts are static but assigned in the constructor, so they stay null until an
 * AuthService has been created, and every new instance overwrites them. The dialog hooks are empty
 * in this class.
 */
package com.welvevio.yonomilib.dal.services;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentManager;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.models.authorization.AuthorizationOption;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.network.IAuth;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.kotlin.dal.services.ChildService;
import com.welvevio.yonomilib.kotlin.dal.services.ThingService;
import com.welvevio.yonomilib.services.RxBroadcastReceiver;

import io.reactivex.Flowable;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class AuthService extends WelvevioService {

    public static final String LOGIN_TAG = "loginTag";

    /**
     * Null until the constructor runs; chosen there from the log setting.
     */
    public static String OAUTH_INTENT_TAG;
    public static String CHILD_OAUTH_INTENT_TAG;
    public static String HUE_HUB_INTENT_TAG = "hueHubIntentTag";
    public static String HUE_HUB_CONNECTED = "hueHubConnected";

    private static final String OAUTH_TOKEN_TAG = "oauthTokenTag";
    public static final String USERNAME_PASSWORD_INTENT = "usernamePasswordIntent";

    private ThingService mThingService;
    private IAuth iAuth;

    public AuthService() {
        mThingService = Welvevio.instance.getThingService();
        // The logging flag picks a debug or a release action string, which keeps the two builds'
        // broadcasts from matching each other's filters.
        if (Welvevio.Companion.getShowLogs()) {
            OAUTH_INTENT_TAG = "com.welvevio.debug.dal.services.OAUTH";
            CHILD_OAUTH_INTENT_TAG = "com.welvevio.debug.dal.services.CHILD_OAUTH";
        } else {
            OAUTH_INTENT_TAG = "com.welvevio.yonomilib.dal.services.OAUTH";
            CHILD_OAUTH_INTENT_TAG = "com.welvevio.yonomilib.dal.services.CHILD_OAUTH";
        }
        iAuth = new RetroService().create(IAuth.class, Welvevio.instance.getAuthUrl());
    }

    public Intent getChildOauthIntent(ArrayList<ChildDeviceAuth> childDeviceAuths) {
        Intent i = new Intent();
        i.setAction(CHILD_OAUTH_INTENT_TAG);
        // The extra key is the same string as the action; handleChildren reads the list back under
        // this key.
        i.putParcelableArrayListExtra(CHILD_OAUTH_INTENT_TAG, childDeviceAuths);
        return i;
    }

    public Intent getHueHubIntent(boolean connected) {
        Intent i = new Intent();
        i.setAction(HUE_HUB_INTENT_TAG);
        i.putExtra(HUE_HUB_CONNECTED, connected);
        return i;
    }

    public Intent getOauthIntent() {
        Intent i = new Intent();
        i.setAction(OAUTH_INTENT_TAG);
        return i;
    }

    @Deprecated
    public Flowable<ArrayList<Device>> handleChildren(FragmentManager fragmentManager, final Device parent) {
        return showChildrenPopup(fragmentManager, parent)
                .map(new Function<Intent, ArrayList<ChildDeviceAuth>>() {
            @Override
            public ArrayList<ChildDeviceAuth> apply(Intent intent) throws Exception {

                if (intent.hasExtra(CHILD_OAUTH_INTENT_TAG)) {
                    return intent.getParcelableArrayListExtra(CHILD_OAUTH_INTENT_TAG);
                }
                return new ArrayList<>();
            }
        }).flatMap(new Function<ArrayList<ChildDeviceAuth>, Publisher<ArrayList<Device>>>() {
            @Override
            public Publisher<ArrayList<Device>> apply(ArrayList<ChildDeviceAuth> childDeviceAuths) throws Exception {
                return new ChildService(parent).sendChildrenToServer(childDeviceAuths).toFlowable();
            }
        });
    }

    @Deprecated
    private Flowable<Intent> showChildrenPopup(FragmentManager fragmentManager, Device device) {
        // Builds the candidate list synchronously, and the blocking icon lookups below hold up the
        // calling thread until each source emits.
        List<Device> childDevices = mThingService.getChildDevices(device.getId());

        ArrayList<ChildDeviceAuth> eligibleChildren = new ArrayList<>();

        // One candidate per authorization option the parent's device type offers.
        for (AuthorizationOption childDeviceType : device.getDeviceType().getAuthorization().getAuthorizationDeviceTypeOption().getAuthorizationOptions()) {
            ChildDeviceAuth.Builder builder = new ChildDeviceAuth.Builder()
                    .type(childDeviceType.getDeviceType())
                    .manufacturer(device.getDeviceType().getManufacturer())
                    .iconID(device.getIconUrl().blockingGet());
            com.welvevio.yonomilib.dal.models.device.DeviceType deviceType = new DeviceTypeTable().getDeviceType(childDeviceType.getDeviceType());

            if (childDeviceType.getSubType() != null && childDeviceType.getSubType().length() > 0) {
                // replace drops every "manufacturer " occurrence, so with manufacturer "Acme" the
                // name "Acme Motion Sensor" becomes "Motion Sensor".
                builder.name(deviceType.getDeviceSubType(childDeviceType.getSubType()).getName().replace(device.getDeviceType().getManufacturer() + " ", ""))
                        .subType(childDeviceType.getSubType())
                        .iconID(childDeviceType.getImageUrl().blockingFirst());
            } else {
                builder.name(deviceType.getName().replace(device.getDeviceType().getManufacturer() + " ", ""))
                        .subType("")
                        .iconID(deviceType.getImageUrl().blockingFirst());
            }

            ChildDeviceAuth childDeviceAuth = builder.build();

            boolean add = true;

            // A type is skipped if the parent already has any child of that type, compared
            // case-insensitively, so one existing child hides the whole type, whatever its
            // subtype.
            for (Device childDevice : childDevices) {
                if (childDevice.getType().equalsIgnoreCase(childDeviceAuth.getType())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                eligibleChildren.add(childDeviceAuth);
            }
        }

        // Sorts by display name ignoring case, so "motion" comes before "Door" is false but "door"
        // before "Motion" holds.
        Collections.sort(eligibleChildren, new Comparator<ChildDeviceAuth>() {
            @Override
            public int compare(ChildDeviceAuth childDeviceAuth, ChildDeviceAuth childDeviceAuth2) {
                return childDeviceAuth.getName().compareToIgnoreCase(childDeviceAuth2.getName());
            }
        });

        // The dialog hook is called before the receiver flowable is created and returned.
        showSelectChildDeviceDialog(fragmentManager, device, eligibleChildren);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHILD_OAUTH_INTENT_TAG);

        return RxBroadcastReceiver.create(Welvevio.instance.getContext(), intentFilter);
    }

    @Deprecated
    protected void showSelectChildDeviceDialog(FragmentManager fragmentManager, Device parent, ArrayList<ChildDeviceAuth> childrenTypes) {

    }

    protected void showSelectChildDeviceDialog(Controller controller, Device parent, ArrayList<ChildDeviceAuth> childrenTypes) {

    }

}
