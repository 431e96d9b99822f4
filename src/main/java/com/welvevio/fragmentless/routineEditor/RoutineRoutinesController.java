/*
 * Offers the stored routines that may be chosen as a subroutine of the routine being edited.
 * initViews loads every routine from RoutineTable and filters the list in place in two passes,
 * dropping the routine whose id equals routineId and any routine that has subroutines of its own.
 * The result then goes to a new or an existing RoutineListAdapter. openRoutineEditor hands the
 * picked routine to the RoutineEditorController found by tag in the parent controller's router,
 * after popping back to it.
 */
package com.welvevio.fragmentless.routineEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bluelinelabs.conductor.Router;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.routine.adapter.RoutineListAdapter;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.interfaces.IRoutine;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class RoutineRoutinesController extends BaseController implements IRoutine.IHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Read from "routineIdTag". When it is null no routine matches, because equals(null) is false,
     * so nothing is excluded.
     */
    private String routineId;

    /**
     * Leaves routineId null and does not enable the options menu.
     */
    public RoutineRoutinesController() {}

    public RoutineRoutinesController(String routineId, int type) {
        this(new BundleBuilder()
                .putString("routineIdTag", routineId)
                .putInt("typeTag", type)
                .build());
    }

    public RoutineRoutinesController(Bundle args) {
        super(args);

        setHasOptionsMenu(true);
        routineId = args.getString("routineIdTag");
        int type = args.getInt("typeTag");
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.select_a_routine);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    public void initViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<Routine> routines = new RoutineTable().getObjects();
        // Keeps the routine being edited from being offered as its own subroutine.
        removeCurrentRoutine(routines);

        // Remove routines that themselves contain subroutines
        removeSubroutines(routines);

        // If the RecyclerView already has an adapter, only its items are replaced. Otherwise a new
        // one is created, with this controller passed as both the second and third arguments.
        RoutineListAdapter adapter = (RoutineListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new RoutineListAdapter(routines, RoutineRoutinesController.this, RoutineRoutinesController.this, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(routines);
        }
    }

    /**
     * Iterator.remove lets entries be removed during the walk without a
     * ConcurrentModificationException. Each routine's getId() must be non-null, because equals is
     * called on it.
     */
    private void removeCurrentRoutine(ArrayList<Routine> routines) {
        for (Iterator<Routine> iterator = routines.iterator(); iterator.hasNext();) {
            if (iterator.next().getId().equals(routineId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Same iterator pattern as removeCurrentRoutine, testing hasSubroutines on each routine.
     */
    private void removeSubroutines(ArrayList<Routine> routines) {
        for (Iterator<Routine> iterator = routines.iterator(); iterator.hasNext();) {
            if (iterator.next().hasSubroutines()) {
                iterator.remove();
            }
        }
    }

    /**
     * Needs a parent controller whose router holds a RoutineEditorController tagged with its class
     * name; otherwise the cast yields null and addSubroutine throws. The lookup happens before
     * popToTag, which removes only the controllers above the tagged one, so the editor is still
     * live when addSubroutine runs.
     */
    public void openRoutineEditor(Routine routine) {
        Router androidRouter = getParentController().getRouter();
        RoutineEditorController routineEditorController = (RoutineEditorController)
                androidRouter.getControllerWithTag(RoutineEditorController.class.getName());
        androidRouter.popToTag(RoutineEditorController.class.getName());
        routineEditorController.addSubroutine(routine);
    }

    /**
     * Menu clicks on a routine row do nothing here.
     */
    @Override
    public void onMenuClick(MenuItem menuItem, Routine routine) {

    }
}
