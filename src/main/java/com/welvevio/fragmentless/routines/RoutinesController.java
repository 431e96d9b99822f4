/*
 * Lists the routines stored in the local RoutineTable and acts on them. loadRoutines fills or
 * refills the RecyclerView adapter and swaps between the list and the empty-state refresh layout.
 * A pull on either refresh layout first runs the cache service's cacheEverything and then reloads.
 * Row menu choices pass through onMenuClick, which also stores selectedRoutine. A delete shows a
 * confirmation dialog whose yes answer returns later in onResult, and selectedRoutine is kept in
 * the saved state so it lasts until then; the sort toolbar item opens a dialog whose result lands
 * in onSelected and re-sorts the adapter in place.
 */
package com.welvevio.fragmentless.routines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.welvevio.R;
import com.welvevio.routine.adapter.RoutineListAdapter;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.interfaces.IRoutine;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Shows the locally stored routines and handles run, delete, edit and copy from each row's menu.
 * It also receives the sort-dialog result in onSelected and the delete confirmation in
 * onResult.
 */
public class RoutinesController extends RefreshController implements IRoutine.IHandler, ToolbarResultListener, ToolbarSelectionListener {
    /**
     * Both refresh layouts are registered in initViews, so a pull works whether the list or the
     * empty state is showing; loadRoutines keeps exactly one of recyclerRoutines and
     * layoutRefreshNoView visible.
     */
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.layoutRefreshNoView)
    SwipeRefreshLayout layoutRefreshNoView;
    @BindView(R.id.no_routines)
    View noRoutines;
    @BindView(R.id.routines)
    RecyclerView recyclerRoutines;
    /**
     * The routine whose row menu was used last, null until then unless restored from saved state;
     * onResult deletes this one.
     */
    private Routine selectedRoutine;

    public RoutinesController() {
        // Without this flag the options-menu callbacks are not delivered, so onCreateOptionsMenu
        // would never add the sort item.
        setHasOptionsMenu(true);
    }

    /**
     * Reads every routine synchronously on the calling thread. Visibility follows the adapter's
     * item count: with 0 routines the list is GONE and the empty layout VISIBLE, and with 1 or
     * more it is the other way round.
     */
    private void loadRoutines() {
        ArrayList<Routine> routines = new RoutineTable().getObjects();

        RoutineListAdapter adapter = (RoutineListAdapter) recyclerRoutines.getAdapter();

        // The adapter is created on the first call only; later calls hand the new list to setItems
        // on the same adapter.
        if (adapter == null) {
            adapter = new RoutineListAdapter(routines, this, this, false);
            recyclerRoutines.setAdapter(adapter);
        } else {
            adapter.setItems(routines);
        }
        recyclerRoutines.setVisibility(adapter.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        layoutRefreshNoView.setVisibility(adapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefreshRequested() {
        showRefreshIcon();

        ((CompletableSubscribeProxy) Welvevio.instance.getCacheService()
                .cacheEverything()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider)))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        hideRefreshIcon();
                        if (isViewReady())
                            loadRoutines();
                    }

                    @Override
                    public void onHttpError(int code, String errorBody) {
                        hideRefreshIcon();
                    }
                });
    }

    @Override
    protected void initViews(View view) {
        super.disableActionBarButtons();
        registerRefreshLayout(layoutRefreshNoView);
        registerRefreshLayout(layoutRefresh);
        recyclerRoutines.setItemViewCacheSize(0);
        recyclerRoutines.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadRoutines();
    }

    @OnClick
    void onFabClicked() {
        RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
        builder.build().pushControllerHorizontal(this);
    }

    /**
     * The routine is stored before dispatch because a delete confirmation arrives later in
     * onResult without it. Item ids 0 to 3 map to run, delete, edit and copy; any other id only
     * updates selectedRoutine.
     */
    @Override
    public void onMenuClick(MenuItem item, final Routine routine) {
        selectedRoutine = routine;
        switch (item.getItemId()) {
            case 0:
                runRoutine(routine);
                break;
            case 1:
                confirmDelete(routine);
                break;
            case 2:
                openEditor(routine);
                break;
            case 3:
                openCopyEditor(routine);
                break;

        }
    }

    @Override
    protected Integer getBottomTabId() {
        return R.id.action_routines;
    }

    @Override
    protected Integer getNavItemId() {
        return R.string.dashboard;
    }

    /**
     * Opens the editor for the given routine with a horizontal transition; onChangeEnded resets
     * the toolbar when this controller is shown again.
     */
    private void openEditor(Routine dto) {
        RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
        builder.withRoutine(dto);
        builder.build()
                .pushController(this, new HorizontalChangeHandler());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("selectedRoutineTag"))
            selectedRoutine = savedInstanceState.getParcelable("selectedRoutineTag");
    }

    /**
     * Saved only when non-null, so the key's presence tells onRestoreInstanceState whether there was a
     * selection.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedRoutine != null)
            outState.putParcelable("selectedRoutineTag", selectedRoutine);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        if (changeType.isEnter) {
            resetToolbar();
        }
    }

    /**
     * Same as openEditor, but with the copy flag set on the builder.
     */
    private void openCopyEditor(Routine dto) {
        RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
        builder.withRoutine(dto);
        builder.withCopyRoutine(true);
        builder.build().pushController(this, new HorizontalChangeHandler());
    }

    /**
     * Runs the routine by id through the action service. On success it shows a snackbar with the
     * routine's name and reloads the list. On error the callback's default handling runs first,
     * then a failure snackbar; both UI steps are skipped when the view is not ready.
     */
    private void runRoutine(Routine dto) {
        ((CompletableSubscribeProxy) Welvevio.instance.getActionService().runRoutine(dto.getId())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(scopeProvider)))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        if (isViewReady()) {
                            SnackbarHelper.showSnackbar(recyclerRoutines, getResources().getString(R.string.running_routine_x, dto.getName()));
                            loadRoutines();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (isViewReady()) {
                            SnackbarHelper.showSnackbar(recyclerRoutines, R.string.failed_to_run_routine);
                        }
                    }
                });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_routines, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(Menu.NONE, 254854, 0, R.string.sort)
                .setIcon(R.drawable.ic_sort_white_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SortDialogController.showRoutineSortDialog(RoutinesController.this);
                return true;
            }
        });
    }

    @Override
    public void onSelected(Object data) {
        ((RoutineListAdapter) recyclerRoutines.getAdapter()).applySorting();
        recyclerRoutines.getAdapter().notifyDataSetChanged();
    }

    /**
     * A "yes" answer comes back through onResult, which deletes selectedRoutine rather than
     * dto; onMenuClick sets both to the same routine.
     */
    private void confirmDelete(Routine dto) {
        // The question names the routine, and the yes and no labels come from string resources.
        MessageDialogController dialogController = new MessageDialogController(getResources().getString(R.string.would_you_delete_x, dto.getName()),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no),
                null);
        dialogController.showDialogController(this);
    }

    /**
     * Deletes selectedRoutine, which onMenuClick or onRestoreInstanceState must have set. The success
     * snackbar reads its name after the delete.
     */
    @Override
    public void onResult(Object data) {
        // Unlike the other requests here, this one is subscribed without AutoDispose; each
        // callback checks isViewReady before it touches views.
        Welvevio.instance.getRoutineService().deleteRoutine(selectedRoutine)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback() {
            @Override
            public void onComplete() {
                if (isViewReady()) {
                    SnackbarHelper.showSnackbar(recyclerRoutines, getResources().getString(R.string.deleted_routine_x, selectedRoutine.getName()));
                    loadRoutines();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isViewReady())
                    SnackbarHelper.showSnackbar(recyclerRoutines, R.string.failed_to_delete_routine);
            }

            @Override
            public void onHttpError(int code, String errorBody) {

            }
        });
    }

}
