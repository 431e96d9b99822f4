package com.welvevio.yonomilib.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's network, Wi-Fi, battery and telephony state from the system services.
 */
public class ServiceChecker {

    private Context context;

    public ServiceChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Without a context, the Welvevio instance's context is read at each check.
     */
    public ServiceChecker() {
    }

    private Context getContext() {
        return context != null ? context : Welvevio.instance.getContext();
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private WifiManager getWifiManager() {
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }

    /**
     * True when any network is connected, Wi-Fi or mobile.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the Wi-Fi network is connected, even if another network carries the traffic.
     */
    public boolean connectedToWifi() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) return false;
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * True only when Wi-Fi is the network that carries the traffic.
     */
    public boolean isWifiActiveNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isWifiEnabled() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public void enableWifi() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * The connected network's name without the quotes Android puts around it, or null when no
     * Wi-Fi is connected or the name is hidden.
     */
    public String getSSID() {
        if (!connectedToWifi()) return null;
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null) return null;

        String ssid = wifiInfo.getSSID();
        if (ssid == null || ssid.isEmpty() || ssid.equals(WifiManager.UNKNOWN_SSID)) return null;
        return stripQuotes(ssid);
    }

    private static String stripQuotes(String ssid) {
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * True when the connected network's name matches the home Wi-Fi of a stored location, ignoring
     * case. With primaryLocationOnly, only the primary location's Wi-Fi counts.
     */
    public boolean isOnHomeNetwork(boolean primaryLocationOnly) {
        String ssid = getSSID();
        if (ssid == null) return false;

        for (WelvevioLocationNEW location : new LocationTable().getObjects()) {
            if (location == null || (primaryLocationOnly && !location.isPrimaryLocation())) continue;
            if (ssid.equalsIgnoreCase(location.getSsid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The networks saved on this phone, or null when there is no Wi-Fi service.
     */
    public List<WifiConfiguration> getKnownWifiDevices() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null ? wifiManager.getConfiguredNetworks() : null;
    }

    /**
     * The names of the networks in the last Wi-Fi scan, each once, in scan order. Hidden networks
     * are left out.
     */
    public List<String> getListOfWifiSSIDs() {
        List<String> ssids = new ArrayList<>();
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) return ssids;

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) return ssids;

        for (ScanResult scanResult : scanResults) {
            String ssid = scanResult.SSID;
            if (ssid != null && !ssid.isEmpty() && !ssids.contains(ssid)) {
                ssids.add(ssid);
            }
        }
        return ssids;
    }

    /**
     * The Wi-Fi address as Android gives it: an int with the first octet in the low byte, 0 when
     * there is none.
     */
    public int getIpAddress() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo != null ? wifiInfo.getIpAddress() : 0;
    }

    public String getMacAddress() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo != null ? wifiInfo.getMacAddress() : null;
    }

    /**
     * True when the device has a phone radio.
     */
    public boolean isPhone() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The battery charge in percent, 0 to 100.
     */
    public float getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) return 0f;
        return (float) batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * The power source as the server names it: "ac", "usb", "wireless", or "unplugged".
     */
    public String getServerChargingType(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;

        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "ac";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "usb";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "wireless";
            default:
                return "unplugged";
        }
    }
}
