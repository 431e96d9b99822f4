/*
 * Converts between map distances and screen pixels through the GoogleMap projection, maps a scale
 * to a zoom level, and reports whether device location is switched on. Each method is a standalone
 * static helper and shares no state with the others. The pixel and distance methods read the map's
 * current projection, so their results change when the camera moves.
 */
package com.welvevio.util;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.model.LatLng;

public class MapUtils {

    public static int getPixelsForMeters(com.google.android.gms.maps.GoogleMap googleMap, LatLng position, double meters) {
        // Construct a location with only a latitude and longitude.
        Location location1 = new Location("");
        location1.setLatitude(position.latitude);
        location1.setLongitude(position.longitude);

        Location location2 = new Location("");
        location2.setLatitude(position.latitude);
        location2.setLongitude(position.longitude + 0.5);
        float distance = location1.distanceTo(location2);

        // The 0.5-degree longitude step measured in metres at this latitude gives the longitude
        // span that covers the given metres. At the equator 0.5° is about 55,660 m, so 1000 m
        // gives a delta of about 0.009°.
        double delta = meters * (0.5 / distance);

        com.google.android.gms.maps.Projection projection = googleMap.getProjection();
        Point circleCenter = projection.toScreenLocation(position);
        Point circleEdge = projection.toScreenLocation(new LatLng(position.latitude, position.longitude + delta));
        // Both points share a latitude, so only the horizontal pixel gap is measured.
        int dx = Math.abs(circleEdge.x - circleCenter.x);
        return dx;
    }

    public static float getDistanceMeters(com.google.android.gms.maps.GoogleMap googleMap, Point p1, Point p2) {
        if (googleMap == null) {
            // Without a map there is no projection, so the distance is reported as 0.
            return 0;
        } else {
            LatLng ct1 = googleMap.getProjection().fromScreenLocation(p1);
            LatLng ct2 = googleMap.getProjection().fromScreenLocation(p2);
            return (float) SphericalUtil.computeDistanceBetween(ct1, ct2);
        }
    }

    public static float getZoomForScale(double scale) {
        float zoom = 16;
        // Zoom is 16 at scale 500 and drops by one level each time the scale doubles: scale 1000
        // gives 15 and scale 250 gives 17.
        zoom = (float) (zoom - Math.log(scale / 500) / Math.log(2));
        return zoom;
    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = context.getSystemService(LocationManager.class);
            return locationManager.isLocationEnabled() || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            // The default of 0 equals LOCATION_MODE_OFF, so a missing setting counts as disabled.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF;
        }
    }
}
