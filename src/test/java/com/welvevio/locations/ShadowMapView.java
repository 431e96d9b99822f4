package com.welvevio.locations;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Proxy;

/**
 * Stands in for the map renderer that Play services (not on this machine) puts behind a MapView:
 * onCreate adds its views (the map surface, id 1, beside the my-location button, id 2) and
 * getMapAsync hands over a GoogleMap whose camera moves where it is told, reports "idle" after
 * each move, and projects coordinates to pixels around the camera target.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject private MapView mapView;
    private GoogleMap map;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private Object idleListener;

    @Implementation
    protected void onCreate(Bundle savedState) {
        RelativeLayout renderer = new RelativeLayout(mapView.getContext());
        View surface = new View(mapView.getContext());
        surface.setId(1);
        renderer.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View myLocationButton = new View(mapView.getContext());
        myLocationButton.setId(2);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(48, 48);
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top.addRule(RelativeLayout.ALIGN_PARENT_END);
        renderer.addView(myLocationButton, top);
        mapView.addView(renderer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, (name, args) ->
                name.equals("newCameraPosition") ? ObjectWrapper.wrap(args[0]) : null));
        if (map == null) map = new GoogleMap(fake(IGoogleMapDelegate.class, this::onMapCall));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private Object onMapCall(String name, Object[] args) throws Exception {
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
                camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                if (idleListener != null) {
                    Object listener = idleListener;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            listener.getClass().getMethod("onCameraIdle").invoke(listener);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    });
                }
                return null;
            case "setOnCameraIdleListener":
                idleListener = args[0];
                return null;
            case "getUiSettings":
                return fake(IUiSettingsDelegate.class, (n, a) -> null);
            case "getProjection":
                return fake(IProjectionDelegate.class, this::onProjectionCall);
            default:
                return null;
        }
    }

    /** Pixels per degree at the camera's zoom (256 px show the world at zoom 0). */
    private double scale() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    private Object onProjectionCall(String name, Object[] args) {
        LatLng target = camera.target;
        if (name.equals("toScreenLocation")) {
            LatLng at = (LatLng) args[0];
            return ObjectWrapper.wrap(new Point(
                    (int) Math.round(mapView.getWidth() / 2.0 + (at.longitude - target.longitude) * scale()),
                    (int) Math.round(mapView.getHeight() / 2.0 - (at.latitude - target.latitude) * scale())));
        }
        if (name.equals("fromScreenLocation")) {
            Point p = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            return new LatLng(target.latitude - (p.y - mapView.getHeight() / 2.0) / scale(),
                    target.longitude + (p.x - mapView.getWidth() / 2.0) / scale());
        }
        return null;
    }

    interface Calls {
        Object call(String name, Object[] args) throws Exception;
    }

    private static <T> T fake(Class<T> type, Calls calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = calls.call(method.getName(), args);
            if (result != null || !method.getReturnType().isPrimitive()) return result;
            if (method.getReturnType() == boolean.class) return false;
            if (method.getReturnType() == float.class) return 0f;
            if (method.getReturnType() == int.class) return 0;
            return null;
        }));
    }
}
