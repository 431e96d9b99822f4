/*
 * Shows a routine's settings as a list built by RoutineSettingsList.Factory and applies the
 * toggles made in it. The list calls back through the ISelect.IRoutineSettings methods; each one
 * flips a single flag on the routine, redraws the list at once, then sends the routine to
 * RoutineService. A successful update replaces the routine with the returned copy, a failure
 * reloads it from RoutineTable, and either way the list is redrawn.
 */
package com.welvevio.fragmentless.routines;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.SettingController;
import com.welvevio.routinesettings.RoutineSettingsList;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RoutineSettingsController extends SettingController implements ISelect.IRoutineSettings {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Routine routine;

    public RoutineSettingsController(Routine routine) {
        // Stored under "routine", a different key from the one RoutineController uses.
        this(new BundleBuilder().putParcelable("routine", routine).build());
    }

    public RoutineSettingsController(Bundle bundle) {
        super(bundle);
        routine = bundle.getParcelable("routine");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    protected void initViews(View view) {
        view.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        // Light grey dividers of size 3 separate the rows; the builder is cast back to its
        // concrete type so build can be called.
        com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.Builder<com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder> dividerItemDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getViewContext());
        dividerItemDecoration.size(3);
        dividerItemDecoration.color(Color.parseColor("#FFEAEAEA"));
        recyclerView.addItemDecoration(((com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder) dividerItemDecoration).build());

        // Without a routine no adapter is set and the list stays empty.
        if (routine != null) showSettings();
    }

    private void showSettings() {
        recyclerView.setAdapter(RoutineSettingsList.Factory.create(routine, this));
    }

    @Override
    public void onAutomaticExecutionChange() {
        // Toggles pause; for example false becomes true, and saveRoutine shows the new state
        // before the server answers.
        routine.setPaused(!routine.isPaused());
        saveRoutine();
    }

    @Override
    public void onNotificationChange() {
        routine.setNotifyUser(!routine.isNotifyUser());
        saveRoutine();
    }

    private void saveRoutine() {
        // The list is redrawn before the request so the toggle shows at once.
        showSettings();

        Welvevio.instance.getRoutineService().updateRoutine(routine)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new WelvevioCallback<Routine>() {
                    @Override
                    public void onSuccess(Routine o) {
                        // The returned routine replaces the local one so the list shows what was
                        // saved.
                        routine = o;
                        showSettings();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(getActivity(), "Failed to update routine", Toast.LENGTH_SHORT).show();
                        // On failure the stored copy replaces the changed routine, which undoes
                        // the toggle on screen when the table still holds the old value; HTTP
                        // errors are ignored here.
                        routine = new RoutineTable().getRoutine(routine.getId());
                        showSettings();
                    }

                    @Override
                    public void onHttpError(int statusCode, String errorMessage) {

                    }
                });
    }
}
