package com.welvevio.locations;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Feeds android.location.Geocoder from a small address book the test fills: a name search finds
 * the addresses whose line holds the text; a reverse lookup finds those within 500 m, nearest
 * first.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderBook {
    private static final List<Address> book = new ArrayList<>();

    public static void add(String line, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        synchronized (book) {
            book.add(address);
        }
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        synchronized (book) {
            for (Address a : book) {
                if (found.size() < maxResults && a.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                    found.add(a);
                }
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        synchronized (book) {
            for (Address a : book) {
                if (metres(a, latitude, longitude) <= 500) found.add(a);
            }
        }
        found.sort((x, y) -> Float.compare(metres(x, latitude, longitude), metres(y, latitude, longitude)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    private static float metres(Address a, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    /** Custom shadows are not reset by Robolectric: tests call this first. */
    public static void reset() {
        synchronized (book) {
            book.clear();
        }
    }
}
