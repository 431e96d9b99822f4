/*
 * Shows the user's favorites from the local FavoriteTable in a grid and lets the user run, edit,
 * delete, reorder and add them. loadFavorites fills the adapter and, on its first run, attaches
 * the drag callback; initViews, a finished refresh and a successful delete all rebuild the grid
 * through it. The menuEnabled flag holds the mode: true is normal mode and false is edit mode with
 * dragging on. The flag is saved in instance state, exposed to the adapter through isMenuEnabled
 * and flipped by the toolbar item. Leaving edit mode sends the new order to the favorite service.
 */
package com.welvevio.fragmentless.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.dashboard.favorite.FavoriteAdapter;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.ui.touch.ReorderTouchCallback;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.interfaces.IFavorite;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.ArrayList;

public class FavoritesController extends RefreshController implements IFavorite.Handler {

    @BindView(R.id.recyclerFavorites)
    RecyclerView recyclerFavorites;
    @BindView(R.id.no_favorites)
    View noFavorites;
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefreshNoView, layoutRefresh;

    /**
     * Created together with the adapter in loadFavorites. initViews and toggleEditMode call it
     * directly, so loadFavorites must have built it first.
     */
    private ReorderTouchCallback reorderCallback;
    private MenuItem editMenuItem;

    /**
     * True outside edit mode. Dragging is enabled exactly when this is false, and the toolbar icon
     * shows edit when true and done when false.
     */
    private boolean menuEnabled = true;

    /**
     * Reads the routine from RoutineTable by ID and pushes a RoutineController for it with a
     * horizontal transition.
     */
    private void openRoutine(String routineID) {
        Routine routine = new RoutineTable().getRoutine(routineID);
        new RoutineController(routine).pushControllerHorizontal(this);
    }

    /**
     * Makes the host call onCreateOptionsMenu, where the edit/done toolbar item is added.
     */
    public FavoritesController() {
        setHasOptionsMenu(true);
    }

    /**
     * With no adapter or at most two items it only shows a hint and keeps the mode; for example,
     * two favorites leave menuEnabled unchanged, while three allow the switch. Otherwise it flips
     * menuEnabled and sets dragging to the opposite of the new value. Entering edit mode swaps the
     * icon to done and shows a hint. Leaving edit mode swaps the icon back and saves the adapter's
     * current order.
     */
    private void toggleEditMode() {
        if (recyclerFavorites.getAdapter() == null || recyclerFavorites.getAdapter().getItemCount() <= 2) {
            SnackbarHelper.showSnackbar(recyclerFavorites, R.string.add_favorites_edit_mode);
            return;
        }

        FavoriteAdapter adapter = (FavoriteAdapter) recyclerFavorites.getAdapter();
        if (adapter == null)
            return;

        // Toggle it
        menuEnabled = !menuEnabled;
        // Rebinds all visible rows after the mode flips.
        adapter.notifyDataSetChanged();
        reorderCallback.setDragEnabled(!menuEnabled);

        if (menuEnabled) {
            editMenuItem.setIcon(R.drawable.ic_edit_white_24dp);

            // Sends the items in the order they now have in the adapter, after any drags. Results
            // arrive on the main thread, and the subscription is disposed with scopeProvider so
            // callbacks stop once that scope ends.
            Welvevio.instance.getFavoriteService().updateFavoriteOrder(adapter.getItems())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe(new WelvevioCallback<ArrayList<Favorite>>() {
                        @Override
                        public void onSuccess(ArrayList<Favorite> favorites) {
                            SnackbarHelper.showSnackbar(getView(), R.string.favorites_updated);
                        }

                        @Override
                        public void onHttpError(int responseCode, String message) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Runs the base callback's error handling first, then tells the user
                            // the new order was not saved.
                            super.onError(e);
                            SnackbarHelper.showSnackbar(getView(), R.string.failed_favorite_order);
                        }
                    });
        } else {
            editMenuItem.setIcon(R.drawable.ic_action_done_white);
            SnackbarHelper.showSnackbar(recyclerFavorites, R.string.edit_mode_favorite);
        }
    }

    /**
     * Returns without effect while the views are unbound. The first call creates the adapter with
     * this controller as handler and attaches an ItemTouchHelper driven by a new
     * ReorderTouchCallback. Later calls only replace the adapter's items, so the existing callback
     * and touch helper stay in place.
     */
    private void loadFavorites() {
        if (recyclerFavorites == null)
            return;

        FavoriteTable favoriteTable = new FavoriteTable();
        ArrayList<Favorite> favorites = favoriteTable.getObjects();
        FavoriteAdapter adapter = (FavoriteAdapter) recyclerFavorites.getAdapter();
        if (adapter == null) {
            adapter = new FavoriteAdapter(favorites, this);
            recyclerFavorites.setAdapter(adapter);

            reorderCallback = new ReorderTouchCallback(adapter, layoutRefresh);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(reorderCallback);
            itemTouchHelper.attachToRecyclerView(recyclerFavorites);
        } else {
            adapter.setItems(favorites);

            if (recyclerFavorites.getAdapter() == null) {
                recyclerFavorites.setAdapter(adapter);

                reorderCallback = new ReorderTouchCallback(adapter, layoutRefresh);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(reorderCallback);
                itemTouchHelper.attachToRecyclerView(recyclerFavorites);
            }
        }

        // With zero favorites the grid is hidden and layoutRefreshNoView is shown instead, so the
        // empty screen still has a refresh layout; with one or more it is the reverse.
        int count = favorites.size();
        recyclerFavorites.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        layoutRefreshNoView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefreshRequested() {
        Welvevio.instance.getCacheService().cacheEverything()
                .doOnSubscribe(disposable -> {
                    if (isViewReady()) {
                        showRefreshIcon();
                    }
                })
                .doFinally(() -> {
                    if (isViewReady()) {
                        hideRefreshIcon();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        if (isViewReady())
                            loadFavorites();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_favorites, container, false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Reads back the flag that onSaveInstanceState stored under the same key, so edit mode
        // survives recreation.
        menuEnabled = outState.getBoolean("menuTag");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("menuTag", menuEnabled);
    }

    /**
     * Registers both refresh layouts with the base class, chooses the grid width and loads the
     * favorites. Column counts: phone portrait 2, phone landscape 3, tablet portrait 3, tablet
     * landscape 4.
     */
    @Override
    protected void initViews(View view) {
        super.disableActionBarButtons();

        registerRefreshLayout(layoutRefresh);
        registerRefreshLayout(layoutRefreshNoView);

        boolean isPortrait = WelvevioUtilities.isPortrait(getViewContext());
        boolean isTablet = WelvevioUtilities.isTablet(getViewContext());

        int cols = 2;
        if (isTablet) {
            cols = isPortrait ? 3 : 4;
        } else if (!isPortrait) {
            cols = 3;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this.getViewContext(), cols);
        recyclerFavorites.setLayoutManager(layoutManager);

        loadFavorites();
        // Must follow loadFavorites, which creates reorderCallback. It reapplies the restored mode
        // so that dragging stays on after recreation in edit mode.
        reorderCallback.setDragEnabled(!menuEnabled);
    }

    @Override
    protected Integer getBottomTabId() {
        return R.id.action_favorites;
    }

    /**
     * The added item's icon follows menuEnabled, so a restored edit mode shows done. A click goes
     * to toggleEditMode and is reported as handled.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        editMenuItem = menu.add(0, 5485, 0, R.string.edit);
        editMenuItem.setIcon(menuEnabled ? R.drawable.ic_edit_white_24dp : R.drawable.ic_action_done_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        editMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                toggleEditMode();
                return true;
            }
        });
    }

    /**
     * The view binding wires this to the floating action button's click.
     */
    @OnClick
    void onFabClicked() {
        addFavorite();
    }

    @Override
    protected Integer getNavItemId() {
        return R.string.dashboard;
    }

    /**
     * Opens the routine picker with a vertical transition; it is also exposed through
     * IFavorite.Handler.
     */
    @Override
    public void addFavorite() {
        SelectFavoriteRoutineController selectFavoriteController = new SelectFavoriteRoutineController();
        selectFavoriteController.pushController(this, new VerticalChangeHandler());
    }

    private void editFavorite(final Favorite favorite) {
        new EditFavoriteController(favorite).pushControllerHorizontal(this);
    }

    /**
     * Ignores negative positions and calls made while no view exists. It runs the routine of the
     * favorite at that adapter position through the action service. A toast names the favorite on
     * success or failure, but only while a view context is still available.
     */
    @Override
    public void runFavorite(final int position) {
        // Find it
        if (position < 0 || getView() == null) {
            return;
        }

        FavoriteAdapter adapter = (FavoriteAdapter) recyclerFavorites.getAdapter();
        final Favorite favorite = adapter.getItem(position);
        if (favorite == null)
            return;

        Welvevio.instance.getActionService().runFavoriteRoutine(favorite.getRoutineID())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {

                    @Override
                    public void onComplete() {
                        // Show a success message
                        if (getViewContext() != null) {
                            Toast.makeText(getViewContext(), getViewContext().getString(R.string.x_favorite_ran, favorite.getTitle()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Show a failure message
                        if (getViewContext() != null) {
                            Toast.makeText(getViewContext(), FavoritesController.this.recyclerFavorites.getContext()
                                    .getString(R.string.failed_to_run_x, favorite.getTitle()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Deletes through the favorite service. On success it shows a snackbar with the title and, if
     * the view is ready, rebuilds the grid from the local table. On failure it shows an error
     * snackbar.
     */
    private void deleteFavorite(final Favorite favorite) {
        Welvevio.instance.getFavoriteService().deleteFavorite(favorite)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        SnackbarHelper.showSnackbar(getView(), getViewContext().getString(R.string.deleted_favorite_x, favorite.getTitle()));
                        if (isViewReady())
                            loadFavorites();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SnackbarHelper.showSnackbar(getView(), R.string.failed_to_delete_favorite);
                    }

                    @Override
                    public void onHttpError(int code, String message) {

                    }
                });
    }

    /**
     * Part of IFavorite.Handler: returns true in normal mode and false in edit mode.
     */
    @Override
    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    @Override
    public void onMenuClick(MenuItem item, Favorite favorite) {
        // Item IDs 0 to 3 map to edit, open routine, open the routine in the editor, and delete.
        // Any other ID does nothing.
        switch (item.getItemId()) {
            case (0):
                editFavorite(favorite);
                break;
            case (1):
                openRoutine(favorite.getRoutineID());
                break;
            case (2):
                openRoutineEditor(favorite.getRoutineID());
                break;
            case (3):
                deleteFavorite(favorite);
                break;
        }
    }

    /**
     * Loads the routine by ID from RoutineTable and opens the editor with it.
     */
    private void openRoutineEditor(String routineId){
        RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
        RoutineTable table = new RoutineTable();
        Routine routine = table.getRoutine(routineId);
        builder.withRoutine(routine);
        builder.build().pushControllerHorizontal(this);
    }
}
