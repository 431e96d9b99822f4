/*
 * Application subclass that builds the app's dependency component in init and plugs app-side
 * implementations into the shared Welvevio instance. From onCreate until onTerminate it also
 * listens for location-provider and Wi-Fi network changes.
 */
package com.welvevio;

import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.welvevio.childdialog.ChildDialogHandler;
import com.welvevio.di.ApplicationComponent;
import com.welvevio.di.AppComponent;
import com.welvevio.receivers.GpsStateReceiver;
import com.welvevio.receivers.WifiBroadcastReceiver;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService;

public class AppWelvevioApplication extends WelvevioApplication {

    /**
     * Assigned by init, and null until init has run.
     */
    public static AppComponent component;

    private WifiBroadcastReceiver wifiReceiver;
    private GpsStateReceiver gpsStateReceiver;

    /**
     * One filter covers both provider changes and location mode changes, so one receiver handles
     * both.
     */
    private IntentFilter createGpsFilter(){
        IntentFilter gpsStateFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsStateFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
        return gpsStateFilter;
    }

    /**
     * Reads the context from Welvevio.instance, so that instance must be set up before this runs.
     */
    public static void configureWelvevio(){
        Welvevio.instance.setRequestKey(RoutineService.Companion.getMOBILE());
        Welvevio.instance.setWelvevioNotificationBuilder(new AppNotificationBuilder(Welvevio.instance.getContext()));
        Welvevio.instance.setIChildDialog(new ChildDialogHandler());
    }

    @Override
    public void init() {
        ApplicationComponent.Builder builder = ApplicationComponent.builder();
        builder.setApplication(this);
        // The component is built before configureWelvevio, so anything that needs it is ready when
        // the Welvevio hooks are installed.
        component = builder.build();

        configureWelvevio();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        gpsStateReceiver = new GpsStateReceiver();
        wifiReceiver = new WifiBroadcastReceiver();

        // Both receivers are registered on the application, so they stay registered for as long as
        // the process runs.
        registerReceiver(gpsStateReceiver, createGpsFilter());
        registerReceiver(wifiReceiver, new IntentFilter(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on devices these unregister
        // calls are not reached.
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(gpsStateReceiver);
    }
}
