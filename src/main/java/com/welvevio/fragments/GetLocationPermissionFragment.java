/*
 * Stands in for the map when location permission is denied and offers a button that asks again.
 * Its target fragment must be the LocationFragment that added it, because a grant is handed back
 * to that fragment.
 */
package com.welvevio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.yonomilib.utilities.PermissionUtils;

import io.reactivex.functions.Consumer;

public class GetLocationPermissionFragment extends Fragment {

    @OnClick
    void btnLocationWarningClicked() {
        // The result is handled with the scheduler from AndroidSchedulers.mainThread(). Errors are only logged
        // and the button can be pressed again.
        PermissionUtils.Companion.askForLocationPermission(getActivity())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // setupMap adds a map fragment to the shared container when none is found
                        // by its tag. requestLocationPermission, now granted, then goes on to
                        // request the map.
                        if (granted) {
                            ((LocationFragment) getTargetFragment()).setupMap();
                            ((LocationFragment) getTargetFragment()).requestLocationPermission();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        FirebaseCrashlytics.getInstance().log("GetLocationPermissionFragment.btnLocationWarningClicked error");
                        FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_get_location_permission, container, false);

        // Hooks location_warning_btn up to btnLocationWarningClicked.
        ButterKnife.bind(this, view);

        return view;
    }
}
