package com.welvevio.background;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.welvevio.testing.TestSupport;

import static com.welvevio.testing.TestSupport.idleUntil;

/** What the platform does for the background jobs: starting declared services, running WorkManager. */
final class Platform {
    private Platform() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the service that the manifest declares for the intent's action, with the intent. */
    @SuppressWarnings("unchecked")
    static Service startService(Intent intent) {
        List<ResolveInfo> found = app().getPackageManager()
                .queryIntentServices(new Intent(intent).setPackage(app().getPackageName()), 0);
        if (found.isEmpty()) throw new AssertionError("no service declared for " + intent.getAction());
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the unique work has finished (or stands still in the state given). */
    static WorkInfo awaitWork(String uniqueName, WorkInfo.State state) {
        WorkManager workManager = WorkManager.getInstance(app());
        WorkInfo[] last = new WorkInfo[1];
        idleUntil(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(uniqueName).get();
            last[0] = infos.isEmpty() ? null : infos.get(infos.size() - 1);
            return last[0] != null && last[0].getState() == state;
        });
        return last[0];
    }

    /** The network comes back: it is the active one again, and the system tells the network callbacks. */
    static void networkBack(android.net.NetworkInfo info) {
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager shadow = org.robolectric.Shadows.shadowOf(connectivity);
        idleUntil(() -> !shadow.getNetworkCallbacks().isEmpty()); // WorkManager watches the network
        shadow.setActiveNetworkInfo(info);
        TestSupport.validateActiveNetwork(app());
        android.net.Network network = connectivity.getActiveNetwork();
        android.net.NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onAvailable(network);
            if (capabilities != null) callback.onCapabilitiesChanged(network, capabilities);
        }
    }
}
