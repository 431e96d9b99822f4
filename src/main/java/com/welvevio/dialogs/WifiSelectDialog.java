/*
 * Lists nearby Wi-Fi networks as rows to pick from, pre-marking the one whose SSID matches the
 * optional current SSID, and returns the marked network on confirm. The SSID travels through the
 * arguments into onCreate. createAdapter builds the WifiSelect list from the service checker's
 * SSIDs on first creation. onSaveInstanceState saves that list so a recreated dialog restores it
 * instead of scanning again.
 */
package com.welvevio.dialogs;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.recyclerViews.wifiSelect.WifiSelectAdapter;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.models.WifiSelect;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class WifiSelectDialog extends ListDialog<WifiSelect> implements ISelect.Click<WifiSelect> {

    private String currentSsid;

    private ArrayList<WifiSelect> wifiSelects = new ArrayList<>();

    public static WifiSelectDialog newInstance(String currentSsid) {

        Bundle args = new Bundle();
        // A null SSID is simply not stored, so onCreate's getString default of null applies.
        if (currentSsid != null)
            args.putString("currentSSIDTag", currentSsid);

        WifiSelectDialog dialog = new WifiSelectDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected String getNegativeText() {
        return getString(R.string.cancel);
    }

    @Override
    protected String getConfirmText() {
        return getString(R.string.ok_string);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.select_a_wifi_network);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentSsid = getArguments().getString("currentSSIDTag", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("wifiSelectsTag", wifiSelects);
    }

    @Override
    public WifiSelect getConfirmValue() {

        WifiSelectAdapter adapter = (WifiSelectAdapter) recyclerView.getAdapter();

        // Returns the first row flagged selected; only when none is does it defer to the base
        // value.
        for (WifiSelect wifiSelect : adapter.getObjects()) {

            if (wifiSelect.isSelected())
                return wifiSelect;
        }

        return super.getConfirmValue();
    }

    @Override
    protected boolean canConfirm() {
        // OK does nothing until a network is picked; a null value would read as a delete.
        return getConfirmValue() != null;
    }

    @Override
    protected AbsAdapter<WifiSelect> createAdapter(Bundle savedInstanceState) {

        if (savedInstanceState == null) {

                //  GET WIFI SSIDs
            for (String ssid : Welvevio.instance.getServiceChecker().getListOfWifiSSIDs()) {
                // Matching ignores case; with a null currentSsid, equalsIgnoreCase is false for
                // every SSID, so nothing starts selected.
                if (ssid.equalsIgnoreCase(currentSsid)) {
                    wifiSelects.add(new WifiSelect(ssid, true));
                }
                else {
                    wifiSelects.add(new WifiSelect(ssid));
                }
            }
        }
        else {
            // Recreation reuses the saved list, keeping each row's selected flag.
            wifiSelects = savedInstanceState.getParcelableArrayList("wifiSelectsTag");
        }

        return new WifiSelectAdapter(wifiSelects, this);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onItem(WifiSelect obj) {

    }
}
