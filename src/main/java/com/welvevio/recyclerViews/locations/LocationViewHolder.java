package com.welvevio.recyclerViews.locations;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.welvevio.R;
import com.welvevio.testing.GoogleMapOverlayView;
import com.welvevio.util.MapUtils;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.ILifecycles;
import com.welvevio.yonomilib.interfaces.ILocation;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * Hosts a map preview for one location and forwards the owner's lifecycle calls to the preview
 * view. onMapReady(GoogleMap) receives the map and stores it.
 */
public class LocationViewHolder extends AbsViewHolder<WelvevioLocationNEW> implements OnMapReadyCallback, ILifecycles {

    private GoogleMap map;

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.mapPreview) GoogleMapOverlayView mapPreview;

    private ILocation listener;

    /**
     * listener receives the bound location when the row is clicked.
     */
    public LocationViewHolder(View itemView, ILocation listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        mapPreview.getMapAsync(this);
        mapPreview.setClickable(false);

        MapsInitializer.initialize(itemView.getContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        mapPreview.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        mapPreview.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapPreview.onLowMemory();
    }

    @Override
    public void onPause() {
        mapPreview.onPause();
    }

    @Override
    public void onResume() {
        mapPreview.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mapPreview.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        mapPreview.onStart();
    }

    @Override
    public void onStop() {
        mapPreview.onStop();
    }

    /**
     * Runs after a 100 ms delay on the scheduler from Transformers. It does nothing when the map
     * has not arrived yet or the location is null. Both bind and onMapReady(GoogleMap) call this, because map may
     * still be null when bind runs.
     */
    private void moveMapToLocation(WelvevioLocationNEW location) {
        Flowable.timer(100L, TimeUnit.MILLISECONDS).compose(new Transformers().applyNewThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (map != null && location != null) {
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(location.getLatLng());
                    // Zoom is picked for four times the geofence radius. A 50 m radius, for
                    // example, asks for a 200 m scale, so the fence drawn below fits inside the
                    // preview.
                    builder.zoom(MapUtils.getZoomForScale(location.getGeoFenceRadius() * 4));
                    builder.tilt(0f);
                    CameraPosition cp = builder.build();

                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));

                    // The point and the pixel radius are read after the camera move, so the circle
                    // overlay matches the new view.
                    Point point = map.getProjection().toScreenLocation(location.getLatLng());
                    float centerPx = MapUtils.getPixelsForMeters(map, location.getLatLng(), location.getGeoFenceRadius());

                    mapPreview.setCircle(point, centerPx);
                }
            }
        });
    }


    @Override
    public void bind(final WelvevioLocationNEW location) {

        // Resumes the preview on every bind. LocationAdapter pauses it again when the holder is
        // recycled.
        onResume();
        txtTitle.setText(location.getName());
        moveMapToLocation(location);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(location);
            }
        });
    }

    /**
     * Stores the map and passes false to four settings on getUiSettings(). It then positions the map for the
     * item at the current adapter position.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        moveMapToLocation((WelvevioLocationNEW) getiAdapterHandler().getItem(getAdapterPosition()));
    }
}
