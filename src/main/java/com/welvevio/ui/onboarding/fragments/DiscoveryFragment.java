/*
 * Runs a manual device discovery and animates each found device, phones excluded, into a
 * three-column grid, then shows "Done!" and after eight seconds sends "review" to the host
 * activity. The host must implement MessageListener: onAttach casts it, onCreateView builds the
 * disposable container and binds views, and onActivityCreated starts discovery, so that order is
 * required. A stop cancels pending work and marks the fragment, so the next resume skips straight
 * to review. A skip link asks for confirmation before jumping to review.
 */
package com.welvevio.ui.onboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.recyclerViews.onBoardingIcons.OnboardingIconAdapter;
import com.welvevio.ui.MessageListener;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DiscoveryFragment extends Fragment {
    /**
     * Holds the discovery subscription and the review timer. It is cleared on stop but only
     * disposed on destroy, so new work can still be added after a stop.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private MessageListener listener;

    private AlertDialog skipDialog;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.grid)
    RecyclerView grid;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.skip_discovery)
    TextView txtSkipDiscovery;

    /**
     * Set on every stop, whether or not discovery had finished; it is never reset, so any later
     * resume of this instance leads to review.
     */
    private boolean stoppedDuringDiscovery = false;

    private OnboardingIconAdapter adapter = new OnboardingIconAdapter(new ArrayList<>());

    private boolean isNotPhone(Device device) {
        DeviceType deviceType = device.getDeviceType();
        // The device type's own name takes priority over the device's type string. If both are
        // null, type is null, the comparison below fails, and the device counts as a non-phone.
        String type = (deviceType != null && deviceType.getType() != null) ? deviceType.getType() : device.getType();

        return !"phone".equalsIgnoreCase(type);
    }

    private void cancelDiscovery() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * The cache is cleared first so results from an earlier run are not replayed. The observeOn
     * delayError flag delivers queued device lists before an error. Only successful completion
     * triggers the done-then-review step, because doOnComplete sits upstream of the empty
     * completion handler, while errors are just logged.
     */
    private void startDiscovery() {
        getDiscoveryService().clearCache();

        Disposable subscription = getDiscoveryService().startManualDiscovery(getContext())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                .doOnComplete(this::showDoneThenReview)
                .subscribe(this::scheduleDevices, error -> {
                    FirebaseCrashlytics.getInstance().log("DiscoveryFragment.discoverDevices error");
                    FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                }, () -> {
                });
        disposables.add(subscription);
    }

    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private long nextDeviceDelay() {
        // nextInt(100) yields 0 to 99, so the delay is 1000 to 1990 ms; for example, 37 gives (37
        // + 100) * 10 = 1370 ms.
        return (new Random().nextInt(100) + 100) * 10;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start discovery runs. After recreation there are no results to show, so the
        // fragment goes straight to the done state and its review timer.
        if (savedInstanceState == null) {
            startDiscovery();


            if (getActivity() != null) {
                Toast.makeText(getContext(), "Discovering things", Toast.LENGTH_SHORT).show();

                // A background thread waits 500 ms before revealing the title and progress bar on
                // the UI thread, and it gives up if the fragment has lost its activity by then. An
                // interrupt just skips the reveal.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            androidx.fragment.app.FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    txtTitle.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                        }
                    }
                });

                t.start();
            }

        } else {
            showDoneThenReview();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MessageListener.
        this.listener = (MessageListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_discovery, container, false);
        ButterKnife.bind(this, view);

        // Created here rather than in a field initializer so it is fresh each time the view is
        // built and exists before startDiscovery adds to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        grid.setLayoutManager(layout);
        grid.setAdapter(adapter);

        txtSkipDiscovery.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.frag_discovery_skip_title_dialog);
            builder.setMessage(R.string.frag_discovery_skip_message_dialog);
            builder.setPositiveButton(R.string.frag_discovery_skip_positive_dialog, (dialog, which) -> skipToReview());
            builder.setNegativeButton(R.string.frag_discovery_skip_negative_dialog, (dialog, which) -> {
            });

            skipDialog = builder.create();
            skipDialog.show();
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeSubscriptions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause stops the confirmation dialog from staying on screen after the
        // fragment leaves the foreground.
        if (skipDialog != null) {
            skipDialog.dismiss();
        }
    }

    private DiscoveryService getDiscoveryService() {
        return Welvevio.instance.getDiscoveryService();
    }

    private void skipToReview() {
        // Clearing the cache before messaging the host keeps discovered results from being
        // replayed if discovery is started again.
        getDiscoveryService().clearCache();
        this.listener.onMessage("review");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stoppedDuringDiscovery) {
            skipToReview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedDuringDiscovery = true;
        // clear disposes the running discovery and any review timer while leaving the container
        // usable for a later restart.
        cancelDiscovery();
    }

    /**
     * Each emitted list is staggered from index 0, with device i shown after i times a fresh
     * random delay. For example, index 2 lands between 2000 and 3980 ms and index 3 between 3000
     * and 5970 ms, so from index 2 on the display order can differ from list order.
     */
    private void scheduleDevices(List<Device> devices) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < devices.size(); i++) {
            long delay = nextDeviceDelay() * i;
            int index = i;
            handler.postDelayed(() -> addDevice(devices.get(index)), delay);
        }
    }

    private void addDevice(Device device) {
        if (isNotPhone(device)) {
            adapter.addItem(device);
            scrollToLatestDevice();
        }
    }

    private void scrollToLatestDevice() {
        ((GridLayoutManager) grid.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
    }

    private void showDoneThenReview() {
        txtTitle.setText("Done!");

        // The timer runs on the main thread and is added to disposables, so a stop before the
        // eight seconds are up cancels it. The resume check then sends the user to review instead.
        Disposable timer = io.reactivex.Completable.timer(8L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(this::skipToReview).subscribe();
        disposables.add(timer);
    }
}
