/*
 * Dialog that lists sort options, stores the chosen one in shared preferences under a per-list
 * key, and reports it to the dialog click listener. The static show methods supply the option
 * labels and key for devices, supported devices and routines. getCustomView reads the stored
 * choice to preselect a row, and onResult stores the new choice before closing.
 */
package com.welvevio.fragmentless.dialogs.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.callbacks.ResultCallback;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.routine.adapter.RoutineListAdapter;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import java.util.ArrayList;

public class SortDialogController extends BaseDialogController<String> implements ResultCallback<String> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Preference key for this list. It is read back from the arguments, so both constructors set
     * it the same way.
     */
    private String saveKey;

    public SortDialogController(Bundle args) {
        super(args);
        saveKey = args.getString("saveKey");
    }


    public SortDialogController(String title, String subtitle, String cancelText, ArrayList<String> items, String saveKey) {
        // Routes through the Bundle constructor so that saveKey is read from the same arguments it
        // was stored in.
        this(buildArguments(title, subtitle, cancelText, null, null, items).putString("saveKey", saveKey).build());
    }

    public static void showDeviceSortDialog(BaseController fromController) {
        ArrayList<String> sortTypes = new ArrayList<>();
        sortTypes.add(fromController.getResources().getString(R.string.alphabetical));
        sortTypes.add(fromController.getResources().getString(R.string.type));
        sortTypes.add(fromController.getResources().getString(R.string.manufacturer));

        // The stored value is the label text itself, so the next time the dialog opens the saved
        // choice is matched against these resource strings.
        new SortDialogController("Select things order", null, fromController.getResources().getString(R.string.cancel), sortTypes, "devicesSortByNewnew").showDialogController(fromController);
    }

    public static void showSupportedDevicesSortDialog(BaseController fromController) {
        ArrayList<String> sortTypes = new ArrayList<>();
        sortTypes.add(fromController.getResources().getString(R.string.support_category));
        sortTypes.add(fromController.getResources().getString(R.string.support_category_mfg));
        new SortDialogController("Select sorting option", null, fromController.getResources().getString(R.string.cancel), sortTypes, "supportedDevicesSorting").showDialogController(fromController);
    }

    public static void showRoutineSortDialog(com.bluelinelabs.conductor.Controller fromController) {
        ArrayList<String> sortTypes = new ArrayList<>();
        sortTypes.add(RoutineListAdapter.Companion.getAlphabeticalLabel());
        sortTypes.add(RoutineListAdapter.Companion.getLastRanLabel());

        new SortDialogController("Select routine order", null, fromController.getResources().getString(R.string.cancel), sortTypes, "routineSorting").showDialogController(fromController);

    }

    /**
     * Saving before notifying means a listener that reads the preference under saveKey already
     * sees the new label.
     */
    @Override
    public void onResult(String sortResult) {
        SharedPreferenceManager.getInstance().saveString(saveKey, sortResult);
        getDialogClickListener().onSelected(sortResult);
        popDialogController();
    }

    @Override
    protected View getCustomView() {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.recyclerview_layout, null, false);
        ButterKnife.bind(this, view);
        // the first option is selected when nothing was saved yet
        final String defaultSelected = objects.get(0);
        // A saved label that matches no current option, in any case, leaves every row unchecked.
        String previouslySelected = SharedPreferenceManager.getInstance().getString(saveKey, defaultSelected);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(SortAdapter.create(objects, previouslySelected, this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }
}
