/*
 * Supplies one pager page per device, and each page is hosted in its own child router.
 * configureRouter picks an authorization controller from the lower-cased authorization type of the
 * device's type. For "custom" and "simple" it also checks the device type name. Any other value,
 * including a missing type, gets DefaultAuthController. Each router gets its root only once,
 * tagged with the page position as a string; DiscoveryPagerController uses that tag to find the
 * page in onPageSelected.
 */
package com.welvevio.fragmentless.discovery;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.support.RouterPagerAdapter;
import com.welvevio.fragmentless.discovery.authControllers.BaseAuthController;
import com.welvevio.fragmentless.discovery.authControllers.DefaultAuthController;
import com.welvevio.fragmentless.discovery.authControllers.HueAuthController;
import com.welvevio.fragmentless.discovery.authControllers.OauthAuthController;
import com.welvevio.fragmentless.discovery.authControllers.PhoneAuthController;
import com.welvevio.fragmentless.discovery.authControllers.RequestDataAuthController;
import com.welvevio.fragmentless.discovery.authControllers.SimpleAuthController;
import com.welvevio.fragmentless.discovery.authControllers.UserPassAuthController;
import com.welvevio.fragmentless.discovery.authControllers.WemoLinkAuthController;
import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.List;
import java.util.Locale;

public class DiscoveryPageAdapter extends RouterPagerAdapter {

    /**
     * Kept by reference; getCount and configureRouter read it directly, so the page count is its
     * size.
     */
    private List<Device>       devices;

    public DiscoveryPageAdapter(Controller host, List<Device> devices) {
        super(host);
        this.devices = devices;
    }

    //region - Helpers
    private boolean hasAuthType(Device device) {
        // Checks every link of the chain, so a device with no type, no authorization or no type
        // string falls through as "" to the default case.
        return device.getDeviceType() != null &&
                device.getDeviceType().getAuthorization() != null &&
                device.getDeviceType().getAuthorization().getType() != null;
    }
    //endregion

    //region - Overrides
    @Override
    public void configureRouter(Router container, int position) {
        BaseAuthController fragment;

        Device device = devices.get(position);
        // Locale.ROOT keeps lower-casing independent of the device language; for example "OAuth"
        // becomes "oauth" and matches below.
        String authType = hasAuthType(device) ? device.getDeviceType().getAuthorization().getType().toLowerCase(Locale.ROOT) : "";

        switch (authType) {

            case "username":
            case "userpass":
            case "emailpass":
                fragment = new UserPassAuthController(device);
                break;
            case "oauth":
                fragment = new OauthAuthController(device);
                break;
            case "request_data":
                fragment = new RequestDataAuthController(device);
                break;
            case "custom":
                // Within "custom", the device type name, compared ignoring case, picks a dedicated
                // controller; other names fall back to DefaultAuthController.
                if (device.getType().equalsIgnoreCase("philips_hue_hub")){
                    fragment = new HueAuthController(device);
                }
                else if(device.getType().equalsIgnoreCase("belkin_wemo_link")){
                    fragment = new WemoLinkAuthController(device);
                }
                else{
                    fragment = new DefaultAuthController(device);
                }
                break;
            case "simple":
                // Within "simple", only the "phone" type name gets its own controller.
                if(device.getType().equalsIgnoreCase("phone")){
                    fragment = new PhoneAuthController(device);
                }
                else{
                    fragment = new SimpleAuthController(device);
                }
                break;
            default:
                fragment = new DefaultAuthController(device);
                break;
        }

        // When the router already has a root, as when a page is configured again, the newly built
        // controller is not used and the existing one stays.
        if (!container.hasRootController()) {
            RouterTransaction transaction = RouterTransaction.with(fragment);
            // The tag is the position as text, for example "2" for the third device;
            // onPageSelected in the pager controller looks it up the same way.
            transaction.tag("" + position);

            container.setRoot(transaction);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }
    //endregion
}
