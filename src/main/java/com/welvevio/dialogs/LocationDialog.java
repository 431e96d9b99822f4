/*
 * Shows a full-screen map picker for one location and, on Done, saves the map's centre into that
 * location. The location arrives as a parcelable argument and is handed to a child
 * LocationFragment that owns the map. On Done it is updated in place from the camera target and a
 * reverse-geocoded address. A location without an id then opens LocationSettingFragment, while one
 * with an id can tell the target fragment to refresh, and the dialog closes after a short delay.
 * Cancel closes it without touching the location.
 */
package com.welvevio.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragments.LocationFragment;
import com.welvevio.fragments.LocationSettingFragment;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.errors.errorTypes.NoLocationsError;
import com.welvevio.yonomilib.interfaces.IRefresh;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class LocationDialog extends androidx.fragment.app.DialogFragment
{

    /**
     * Child fragment holding the map; it is set in onCreateView, so the click handlers assume the
     * view has already been created.
     */
    private LocationFragment locationFragment;

    /**
     * Location being edited, read from the "locationTag" argument; this object is mutated on Done
     * and then passed on to the settings screen.
     */
    private WelvevioLocationNEW location;

    @OnClick
    void onBtnCancelClicked()
    {
        // Closes without writing anything to the location; allowing state loss lets a tap that
        // comes after the host saved its state still dismiss.
        dismissAllowingStateLoss();
    }

    @OnClick
    void onBtnDoneClicked()
    {
        // The map may not be ready yet; in that case nothing is saved and the dialog just closes
        // after the delay.
        if (locationFragment.googleMap != null)
        {
            // The camera target is the centre of the visible map. Its latitude and longitude are
            // written before the address lookup, so they stay set even if the lookup fails.
            final LatLng position = locationFragment.googleMap.getCameraPosition().target;
            location.setLatitude(position.latitude);
            location.setLongitude(position.longitude);

            // The looked-up address is delivered on the main thread because both callbacks below
            // touch fragments or show toasts.
            locationFragment.getAddressFromLatLng(position)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>()
                    {
                        @Override
                        public void accept(String address) throws Exception
                        {
                            location.setAddress(address);

                            // No id yet, so the location is new: open its settings
                            if (location.getId() == null)
                            {
                                // The settings screen is given this dialog's own target fragment,
                                // so its result goes to the original caller; the request code
                                // 30532 is passed as is.
                                LocationSettingFragment settingsDialog = LocationSettingFragment.newInstance(location);

                                if (getTargetFragment() != null)
                                    settingsDialog.setTargetFragment(getTargetFragment(), 30532);

                                // getFragmentManager is the manager holding this dialog, so the
                                // settings screen is shown beside it rather than as a child of it.
                                settingsDialog.show(getFragmentManager());
                            }
                            else if (getTargetFragment() != null && getTargetFragment() instanceof IRefresh.Location)
                                ((IRefresh.Location) getTargetFragment()).refreshLocations();
                            // Runs after either branch, including when there is no target or the
                            // target is not an IRefresh.Location, so every successful lookup
                            // closes the dialog.
                            dismissAfterDelay();

                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(final Throwable error) throws Exception
                        {
                            // On failure the error is logged with an enhanced RxJava stack trace
                            // and the dialog stays open, so the user can press Done again.
                            FirebaseCrashlytics.getInstance().log("LocationDialog.onBtnDoneClicked error");
                            FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                            // NoLocationsError gets a retry hint; every other error points the
                            // user to support.
                            if (error instanceof NoLocationsError)
                            {
                                String msg = "Unable to find your location, please try again.";
                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                String msg = "Please contact customer support.";
                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        else
            dismissAfterDelay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame and title, so the inflated layout in the app theme
        // fills the window.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.Theme_Welvevio);

        // newInstance always sets this argument; any other way of creating the dialog must set it
        // too, because onBtnDoneClicked writes into location.
        if (getArguments() != null)
            location = getArguments().getParcelable("locationTag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_location, container, false);
        ButterKnife.bind(this, view);

        // Looking the child up by tag first reuses the fragment restored after a configuration
        // change instead of adding a second map to the container.
        locationFragment = (LocationFragment) getChildFragmentManager().findFragmentByTag(LocationFragment.class.getName());

        if (locationFragment == null)
        {
            locationFragment = LocationFragment.newInstance(false, location);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.locationFragment, locationFragment, LocationFragment.class.getName());
            transaction.commit();
        }

        return view;
    }

    public static LocationDialog newInstance(WelvevioLocationNEW location)
    {
        Bundle args = new Bundle();
        args.putParcelable("locationTag", location);
        LocationDialog fragment = new LocationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the dialog with a plain transaction, tagged with its class name, instead of calling
     * show(). The target fragment, when given, is the one refreshed or forwarded to the settings
     * screen; request code 392112 is passed as is.
     */
    public void display(FragmentManager fragmentManager, Fragment targetFragment)
    {
        if (targetFragment != null)
            setTargetFragment(targetFragment, 392112);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, LocationDialog.class.getName());
        transaction.commit();
    }

    private void dismissAfterDelay()
    {
        // Waits 300 ms on the schedulers chosen by the shared applyNewThread transformer, then
        // dismisses. The subscription is neither stored nor disposed here.
        Flowable.timer(300, TimeUnit.MILLISECONDS)
                .compose(new Transformers().applyNewThread())
                .subscribe(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long aLong) throws Exception
                    {
                        dismissAllowingStateLoss();
                    }
                });
    }

}
