package com.welvevio.recyclerViews.locations;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.d_2;
import com.google.android.gms.maps.e_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.welvevio.R;
import com.welvevio.testing.GoogleMapOverlayView;
import com.welvevio.util.MapUtils;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.ILifecycles;
import com.welvevio.yonomilib.interfaces.ILocation;

import f.a.h0.f_2;
import f.a.i_2;

import java.util.concurrent.TimeUnit;

/**
 * Hosts a map preview for one location and forwards the owner's lifecycle calls to the preview
 * view. a(c_2) receives the map and stores it.
 */
public class LocationViewHolder extends AbsViewHolder<WelvevioLocationNEW> implements e_2, ILifecycles {

    private c_2 map;

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.mapPreview) GoogleMapOverlayView mapPreview;

    private ILocation listener;

    /**
     * listener receives the bound location when the row is clicked.
     */
    public LocationViewHolder(View itemView, ILocation listener) {
        super(itemView);
        ButterKnife.a(this, itemView);
        this.listener = listener;

        mapPreview.a(this);
        mapPreview.setClickable(false);

        d_2.a(itemView.getContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        mapPreview.a(bundle);
    }

    @Override
    public void onDestroy() {
        mapPreview.a();
    }

    @Override
    public void onLowMemory() {
        mapPreview.b();
    }

    @Override
    public void onPause() {
        mapPreview.c();
    }

    @Override
    public void onResume() {
        mapPreview.d();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mapPreview.b(bundle);
    }

    @Override
    public void onStart() {
        mapPreview.e();
    }

    @Override
    public void onStop() {
        mapPreview.f();
    }

    /**
     * Runs after a 100 ms delay on the scheduler from Transformers. It does nothing when the map
     * has not arrived yet or the location is null. Both bind and a(c_2) call this, because map may
     * still be null when bind runs.
     */
    private void moveMapToLocation(WelvevioLocationNEW location) {
        i_2.b(100L, TimeUnit.MILLISECONDS).a(new Transformers().applyNewThread()).c(new f_2<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (map != null && location != null) {
                    CameraPosition.a_2 builder = new CameraPosition.a_2();
                    builder.a(location.getLatLng());
                    // Zoom is picked for four times the geofence radius. A 50 m radius, for
                    // example, asks for a 200 m scale, so the fence drawn below fits inside the
                    // preview.
                    builder.c(MapUtils.getZoomForScale(location.getGeoFenceRadius() * 4));
                    builder.b(0f);
                    CameraPosition cp = builder.a();

                    map.a(com.google.android.gms.maps.b_2.a(cp));

                    // The point and the pixel radius are read after the camera move, so the circle
                    // overlay matches the new view.
                    Point point = map.c().a(location.getLatLng());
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
     * Stores the map and passes false to four settings on d(). It then positions the map for the
     * item at the current adapter position.
     */
    @Override
    public void a(c_2 googleMap) {
        this.map = googleMap;
        map.d().d(false);
        map.d().c(false);
        map.d().a(false);
        map.d().b(false);

        moveMapToLocation((WelvevioLocationNEW) getiAdapterHandler().getItem(getAdapterPosition()));
    }
}
