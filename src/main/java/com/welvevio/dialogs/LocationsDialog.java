/*
 * Shows a full-screen list of locations by placing a new LocationsFragment in its layout, with a
 * back image that closes the dialog.
 */
package com.welvevio.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.fragments.LocationsFragment;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class LocationsDialog extends androidx.fragment.app.DialogFragment
{

    @OnClick
    void onImgBackClicked()
    {
        // Allowing state loss lets a back tap that comes after the host saved its state still
        // close the dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.Theme_Welvevio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_locations, container, false);
        ButterKnife.bind(this, view);

        // replace runs on every onCreateView, so after recreation a fresh LocationsFragment takes
        // the place of any restored one in fragment_container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, LocationsFragment.newInstance());
        transaction.commit();

        return view;
    }

}
