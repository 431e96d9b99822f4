/*
 * First-run screen that offers to set up a location over a still map preview. "Not now" sends the
 * host activity a "setup" message straight away. "Set up" starts authorization for the stored
 * location device and opens LocationDialog for a blank location, with this fragment as its target.
 * LocationSettingFragment calls notifyHostSetup after creating a location when its target is this
 * fragment, so a completed creation sends the same message to the host.
 */
package com.welvevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.welvevio.R;
import com.welvevio.dialogs.LocationDialog;
import com.welvevio.ui.MessageListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

public class OnBoardingLocation extends Fragment implements OnMapReadyCallback {
	private SupportMapFragment mapFragment;
	private MessageListener host;

	/**
	 * Relies on host, which is set in onAttach.
	 */
	public void notifyHostSetup() {
		host.onMessage("setup");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onboarding_location, container, false);
		ButterKnife.bind(this, view);

		// The map is looked up in this fragment's child manager by tag. getMapAsync runs for both
		// a newly added and a restored map, so either one is configured here.
		mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.mapContainer, mapFragment, SupportMapFragment.class.getName());
			transaction.commit();
		}
		mapFragment.getMapAsync(this);

		return view;
	}

	@OnClick void onTxtNotNowClicked() {
		notifyHostSetup();
	}

	@OnClick void onTxtSetupClicked() {
		// The authorization result is not waited for: the dialog opens right away and the empty
		// onComplete ignores completion.
		Device device = new DeviceTable().getDeviceByType("location");
		Welvevio.instance.getAuthService().authThing(getActivity(), device).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback() {
			@Override public void onComplete() {
			}
		});

		LocationDialog.newInstance(new WelvevioLocationNEW()).display(getFragmentManager(), this);
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement MessageListener, or this cast throws at attach time.
		host = (MessageListener) context;
	}

	@Override public void onMapReady(GoogleMap googleMap) {
		googleMap.getUiSettings().setTiltGesturesEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		// Turning all gestures off already covers the tilt and rotate lines above, so the user
		// cannot move the map.
		googleMap.getUiSettings().setAllGesturesEnabled(false);

		// A fixed point at zoom 16, seen straight down with tilt 0; moveCamera jumps there without
		// animation.
		LatLng location = new LatLng(40.0174251, -105.2792716);
		CameraPosition.Builder builder = new CameraPosition.Builder();
		builder.target(location);
		builder.zoom(16f);
		builder.tilt(0);

		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
	}
}
