/*
 * Builds one authorization page per device that still needs authorizing, plus a final page whose
 * authorization type the caller chooses. The constructor drops already-authorized devices from the
 * given list and appends a placeholder device carrying that type. getItem picks a fragment class
 * from the device's authorization type, and for SIMPLE and CUSTOM also from the device type. Each
 * fragment gets the device id and session id, and any fragment implementing AuthListener is wired
 * to the host so it can report results.
 */
package com.welvevio.authflow;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvevio.callbacks.AuthListener;
import com.welvevio.ui.auth.AuthCompletedFragment;
import com.welvevio.ui.auth.AuthResultListener;
import com.welvevio.ui.auth.CompletedInAppAuthFragment;
import com.welvevio.ui.auth.DefaultAuthFragment;
import com.welvevio.ui.auth.HueAuthFragment;
import com.welvevio.ui.auth.OAuthAuthFragment;
import com.welvevio.ui.auth.PhoneAuthFragment;
import com.welvevio.ui.auth.RequestDataAuthFragment;
import com.welvevio.ui.auth.SimpleAuthFragment;
import com.welvevio.ui.auth.UserPassAuthFragment;
import com.welvevio.ui.auth.WemoLinkAuthFragment;
import com.welvevio.util.SparseFragmentPagerAdapter;
import com.welvevio.yonomilib.dal.models.authorization.Authorization;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host must implement AuthResultListener; it becomes the result listener of every page
 * fragment that implements AuthListener.
 */
public class AuthPagerAdapter<T extends AuthResultListener> extends SparseFragmentPagerAdapter {

  private List<Device> devices = new ArrayList<>();
  private String sessionId;
  private T authFragmentHost;

  /**
   * The devices list passed in is kept and changed in place: authorized entries are removed from
   * it and the placeholder is appended to it.
   */
  public AuthPagerAdapter(FragmentManager manager, T authFragmentHost, List<Device> devices, String sessionId, String authType) {
    super(manager);
    this.devices = devices;
    this.sessionId = sessionId;
    this.authFragmentHost = authFragmentHost;

    // iterate through list, removing any devices that have already been authorized
    for (int i = 0; i < this.devices.size(); i++) {
      if (this.devices.get(i).isAuthorized()) {
        this.devices.remove(i);
        // Stepping back one index after a removal re-checks the element that shifted into slot i;
        // with [authorized A, authorized B, C] both A and B are removed and C stays.
        i--;
      }
    }

    // add a placeholder device at the end with the given auth type
    Device device = new Device();
    device.setDeviceType(new DeviceType());
    device.getDeviceType().setAuthorization(new Authorization());
    device.getDeviceType().getAuthorization().setType(authType);
    // Because the placeholder is appended last, its page is always the final one, after every
    // unauthorized device.
    this.devices.add(device);
  }

  // Fragments handed back by the base class get the host passed to them again.
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    if (fragment instanceof AuthListener) {
      ((AuthListener) fragment).setAuthResultListener(authFragmentHost);
    }
    return fragment;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    Device devicePosition = devices.get(position);
    DeviceType deviceType = devicePosition.getDeviceType();
    // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of the device
    // locale, so "oauth" reaches the OAUTH case.
    String authType = deviceType.getAuthorization().getType().toUpperCase(Locale.ROOT);
    switch (authType) {
      case "USER_PASSWORD":
      case "EMAIL_PASSWORD":
        fragment = UserPassAuthFragment.newInstance(devicePosition.getId(), sessionId);
        break;

      case "OAUTH":
        fragment = OAuthAuthFragment.newInstance(devicePosition.getId(), sessionId);
        break;

      case "SIMPLE":
        // equalsIgnoreCase is called on the device type's type string, so a SIMPLE device with a
        // null type would throw here.
        if (deviceType.getType().equalsIgnoreCase("phone")) {
          fragment = PhoneAuthFragment.newInstance(devicePosition.getId(), sessionId);
        } else {
          fragment = SimpleAuthFragment.newInstance(devicePosition.getId(), sessionId);
        }
        break;

      case "COMPLETED":
        fragment = new AuthCompletedFragment();
        break;

      case "COMPLETED_INAPP":
        fragment = new CompletedInAppAuthFragment();
        break;

      case "REQUEST_DATA":
        fragment = RequestDataAuthFragment.newInstance(devicePosition.getId(), sessionId);
        break;

      case "CUSTOM":
        if (deviceType.getType().equalsIgnoreCase("philips_hue_hub")) {
          fragment = HueAuthFragment.newInstance(devicePosition.getId(), sessionId);
        } else if (deviceType.getType().equalsIgnoreCase("belkin_wemo_link")) {
          fragment = WemoLinkAuthFragment.newInstance(devicePosition.getId(), sessionId);
        } else {
          fragment = DefaultAuthFragment.newInstance(devicePosition.getId(), sessionId);
        }
        break;

      // Unknown authorization types fall back to DefaultAuthFragment, the same as a CUSTOM device
      // that is neither hub type.
      default:
        fragment = DefaultAuthFragment.newInstance(devicePosition.getId(), sessionId);
    }
    // pass the host to fragments that listen for auth results
    if (fragment instanceof AuthListener) {
      ((AuthListener) fragment).setAuthResultListener(authFragmentHost);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return devices.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles are just the zero-based index, such as "Page 0" for the first device.
    return "Page " + position;
  }

}
