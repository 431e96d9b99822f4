// Stand-in for the Google Places SDK's search box fragment (com.google.android.libraries.places:
// places), which the package registry does not serve. A text field with a search button: the text
// is looked up with the platform's android.location.Geocoder on a background thread, and the
// first address found goes to the listener as a Place (or an error Status when none is found).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;
    private CharSequence hint;
    private EditText input;

    public AutocompleteSupportFragment() {
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        placeFields.clear();
        placeFields.addAll(fields);
        return this;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        ImageButton button = new ImageButton(context);
        button.setImageResource(android.R.drawable.ic_menu_search);
        button.setContentDescription("Search");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onDestroyView() {
        input = null;
        super.onDestroyView();
    }

    /** Looks up the typed text; empty text does nothing. */
    void search() {
        final String query = input == null ? "" : input.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        if (!Places.isInitialized()) {
            deliver(null, new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first"));
            return;
        }
        if (!Geocoder.isPresent()) {
            deliver(null, new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device"));
            return;
        }
        final Geocoder geocoder = new Geocoder(requireContext().getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = geocoder.getFromLocationName(query, 1);
                    if (found == null || found.isEmpty() || !found.get(0).hasLatitude() || !found.get(0).hasLongitude()) {
                        deliver(null, new Status(CommonStatusCodes.ERROR, "No place found for " + query));
                        return;
                    }
                    Address address = found.get(0);
                    LatLng latLng = placeFields.contains(Place.Field.LAT_LNG)
                            ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
                    String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : query;
                    deliver(new Place(text, latLng), null);
                } catch (IOException | IllegalArgumentException e) {
                    deliver(null, new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e.getMessage())));
                }
            }
        }, "place-search").start();
    }

    private void deliver(final Place place, final Status error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || !isAdded()) {
                    return;
                }
                if (place != null) {
                    listener.onPlaceSelected(place);
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
