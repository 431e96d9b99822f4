/*
 * Lists the locally stored routines that have no favorite yet, so the user can pick one to make
 * into a favorite. Picking a routine builds a Favorite in memory that points to it and opens
 * EditFavoriteController, while createRoutine instead opens a blank routine editor. The list is
 * rebuilt in initViews and again on every onAttach, so routines that gained a favorite while this
 * screen was covered drop out when it returns.
 */
package com.welvevio.fragmentless.favorites;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.welvevio.R;
import com.welvevio.routines.RoutineSelectAdapter;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.dal.models.WelvevioUi;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.interfaces.IFavorite;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectFavoriteRoutineController extends BaseController implements IFavorite.Routine {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recyclerview_layout, container, false);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.select_a_routine);
    }

    @Override
    protected void onViewCreated(View view) {
        // The casts choose which overload is called when both arguments are null. This call runs
        // before the base onViewCreated.
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);
        super.onViewCreated(view);
    }

    /**
     * Does nothing until the view is bound. Each call installs a fresh adapter with this
     * controller as the IFavorite.Routine callback.
     */
    private void loadRoutines() {
        if (recyclerView != null) {
            ArrayList<Routine> routines = getRoutinesWithoutFavorite();
            recyclerView.setAdapter(new RoutineSelectAdapter(routines, this));
        }
    }

    /**
     * Returns all stored routines except those that already have a favorite.
     */
    private ArrayList<Routine> getRoutinesWithoutFavorite() {
        ArrayList<Routine> validRoutines = new RoutineTable().getObjects();
        ArrayList<Favorite> favorites = new FavoriteTable().getObjects();
        // Compares every favorite with every routine and removes matches through the iterator, so
        // the list can shrink during the loop without a ConcurrentModificationException. For
        // example, routines A, B and C with one favorite on B give A and C. A favorite whose ID
        // matches no routine removes nothing.
        for (Favorite favorite : favorites) {
            Iterator<Routine> it = validRoutines.iterator();
            while (it.hasNext()) {
                Routine routine = it.next();
                if (favorite.getRoutineID().equals(routine.getId())) {
                    it.remove();
                }
            }
        }

        return validRoutines;
    }

    /**
     * Reloads on every attach, so the list is current when this screen comes back from the editor.
     */
    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        loadRoutines();
    }

    @Override
    protected void initViews(View view) {
        // Sets up a vertical list with 2-pixel light grey dividers between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getViewContext())
                .size(2)
                .color(Color.parseColor("#FFEAEAEA"))
                .build());

        loadRoutines();
    }

    /**
     * The new favorite gets the routine's ID, an empty WelvevioUi and the type "routine". This
     * method writes nothing to FavoriteTable; it only hands the object to EditFavoriteController.
     */
    @Override
    public void createFavoriteFromRoutine(Routine routine) {
        Favorite favorite = new Favorite();
        favorite.setRoutineID(routine.getId());
        favorite.setWelvevioUi(new WelvevioUi());
        favorite.setType("routine");
        new EditFavoriteController(favorite).pushControllerHorizontal(this);
    }

    /**
     * Opens the routine editor with no routine, tagged with the created type "user-created-blank".
     */
    @Override
    public void createRoutine() {
        RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
        builder.withCreatedType("user-created-blank");
        builder.build().pushControllerHorizontal(this);
    }
}
