// Stand-in for the Google Places SDK's Place (com.google.android.libraries.places:places), which
// the package registry does not serve. A found place: its address text and, when LAT_LNG was
// asked for, its coordinates.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    /** The details a search can be asked to fill in. */
    public enum Field {
        LAT_LNG
    }

    private final String address;
    private final LatLng latLng;

    public Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    /** Null unless Field.LAT_LNG was among the requested fields. */
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{address=" + address + ", latLng=" + latLng + "}";
    }
}
