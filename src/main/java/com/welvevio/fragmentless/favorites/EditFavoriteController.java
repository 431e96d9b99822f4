/*
 * Lets the user pick an icon and background color for a favorite, then creates or updates it
 * through the favorite service. The favorite arrives in the arguments bundle under "favorite".
 * initViews builds two six-column grids whose adapters preselect the current or a random choice.
 * Color picks arrive through updateColor, which stores the color and tints the toolbar. The done
 * menu item copies the chosen icon and color into the favorite's UI settings and sends a create
 * when the id is null, otherwise an update. Both outcomes show a snackbar and pop this controller.
 * The chosen color and icon are saved under "colorTag" and "iconTag" and restored into the fields
 * that setupPickers reads.
 */
package com.welvevio.fragmentless.favorites;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.welvevio.R;
import com.welvevio.dashboard.color.ColorAdapter;
import com.welvevio.favorites.FavoriteIconAdapter;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.interfaces.IToolbar;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.ArrayList;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditFavoriteController extends BaseController implements IToolbar {

    @BindView(R.id.icon_grid)
    RecyclerView recyclerIcons;
    @BindView(R.id.color_grid)
    RecyclerView colorPicker;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefresh;
    //save state
    private String backgroundColor = "";
    private String iconId = "";
    /**
     * Kept so the done action and onSaveInstanceState can read the selected icon id.
     */
    private FavoriteIconAdapter iconAdapter;
    private Favorite favorite;

    public EditFavoriteController(final Favorite favorite) {
        this(new BundleBuilder()
                .putParcelable("favorite", favorite)
                .build());
    }

    public EditFavoriteController(final Bundle args) {
        super(args);
        // Menu setup runs even when args is null, but then favorite stays null.
        setHasOptionsMenu(true);

        if (args == null) return;
        this.favorite = args.getParcelable("favorite");
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.customize_your_favorite);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_edit_favorite, container, false);
    }

    @Override
    protected void onChangeStarted(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        super.onChangeStarted(changeHandler, changeType);

        if (changeType == ControllerChangeType.PUSH_EXIT
                || changeType == ControllerChangeType.POP_EXIT) {
            // On push or pop exit, applyToolbarColor receives a null Integer instead of the color
            // set through updateColor.
            applyToolbarColor((Integer) null);
        }
    }

    @Override
    protected void initViews(View view) {
        WelvevioUtilities.setRefreshColors(layoutRefresh);
        // Swipe to refresh is disabled, so the layout serves only as the spinner started by the
        // done action.
        layoutRefresh.setEnabled(false);

        recyclerIcons.setLayoutManager(new GridLayoutManager(getViewContext(), 6));
        colorPicker.setLayoutManager(new GridLayoutManager(getViewContext(), 6));
        setupPickers();
    }

    /**
     * Fills the color and icon grids, preselecting the favorite's current values
     * or a random entry when a value is not in the configured lists.
     */
    private void setupPickers() {
        // blockingGet waits on the calling thread for the config, and it is called once for each
        // list.
        ArrayList<String> colors = Welvevio.instance.getWelvevioConfig().blockingGet().getWelvevioData().getFavoriteColors();
        ArrayList<String> icons = Welvevio.instance.getWelvevioConfig().blockingGet().getWelvevioData().getFavoriteIcons();

        // Only a favorite with an id takes its saved icon and color, and only for fields not
        // already filled by restored state.
        if (favorite.getId() != null) {
            if (iconId.isEmpty()) {
                iconId = favorite.getWelvevioUi().getIconID();
            }
            if (backgroundColor.isEmpty()) {
                backgroundColor = favorite.getWelvevioUi().getBackgroundColorIntString();
            }
        }

        Random random = new Random();
        int icon = icons.indexOf(iconId);
        // Stored colors use "#" while the config list is searched with "0x", so "#FF5722" is
        // looked up as "0xFF5722".
        int color = colors.indexOf(backgroundColor.replace("#", "0x"));

        if (icon == -1) {
            // A value that is not in the list falls back to a random index, and an empty list
            // makes nextInt throw IllegalArgumentException.
            icon = random.nextInt(icons.size());
        }

        if (color == -1) {
            color = random.nextInt(colors.size());
        }

        // The controller itself is passed to the color adapter along with the list and the
        // preselected index.
        ColorAdapter colorAdapter = ColorAdapter.ColorAdapterFactory.create(colors, color, this);
        colorPicker.setEnabled(true);
        colorPicker.setAdapter(colorAdapter);

        iconAdapter = FavoriteIconAdapter.Factory.createAdapter(icons, icon);
        recyclerIcons.setAdapter(iconAdapter);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to empty strings, which lets setupPickers fill them from the
        // favorite.
        backgroundColor = savedInstanceState.getString("colorTag", "");
        iconId = savedInstanceState.getString("iconTag", "");
    }

    @Override
    protected void onViewCreated(View view) {
        // The close icon pops without writing any choice into the favorite.
        showCloseIcon(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouter().popCurrentController();
            }
        });
        super.onViewCreated(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.add(Menu.NONE, 5485, Menu.NONE, R.string.all_done);
        menuItem.setIcon(R.drawable.ic_action_done_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The icon is read from the adapter at tap time, while the color comes from the
                // field that updateColor keeps.
                iconId = iconAdapter.getSelectedId();

                String backgroundColor = EditFavoriteController.this.backgroundColor;

                // An empty color or a null or empty icon id leaves the favorite's existing value
                // unchanged.
                if (EditFavoriteController.this.favorite != null && EditFavoriteController.this.favorite.getWelvevioUi() != null && !EditFavoriteController.this.backgroundColor.isEmpty()) {
                    EditFavoriteController.this.favorite.getWelvevioUi().setBackgroundColorIntString(backgroundColor);
                }
                if (EditFavoriteController.this.favorite != null && EditFavoriteController.this.favorite.getWelvevioUi() != null && iconId != null && !iconId.isEmpty()) {
                    EditFavoriteController.this.favorite.getWelvevioUi().setIconID(iconId);
                }
                // The spinner is never turned off here, because every callback that shows a
                // snackbar also pops the controller.
                layoutRefresh.setRefreshing(true);
                // A null id means the favorite has not been stored yet, so it is created instead
                // of updated.
                if (favorite.getId() == null)
                    addFavorite();
                else
                    saveFavorite();
                return true;
            }
        });
    }

    private void addFavorite() {
        Welvevio.instance.getFavoriteService().createFavorite(favorite)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<Favorite>() {
                    @Override
                    public void onSuccess(Favorite addedFavorite) {
                        // The snackbar text includes the title returned by the service for the
                        // added favorite.
                        SnackbarHelper.showSnackbar(layout, getViewContext().getString(R.string.added_favorite_x, addedFavorite.getTitle()));
                        getRouter().popCurrentController();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        SnackbarHelper.showSnackbar(layout, R.string.failed_to_add_favorite);
                        getRouter().popCurrentController();
                    }

                    // onHttpError has an empty body, so calls to it show no snackbar and leave the
                    // controller open.
                    @Override
                    public void onHttpError(int code, String message) {
                    }
                });
    }

    private void saveFavorite() {
        Welvevio.instance.getFavoriteService().updateFavorite(favorite)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<Favorite>() {
                    @Override
                    public void onSuccess(@NonNull Favorite updatedFavorite) {
                        // The snackbar uses the title from the updated favorite the service
                        // returns.
                        SnackbarHelper.showSnackbar(layout, getViewContext().getString(R.string.updated_favorite_x, updatedFavorite.getTitle()));
                        getRouter().popCurrentController();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        SnackbarHelper.showSnackbar(layout, R.string.failed_to_update_favorite);
                        getRouter().popCurrentController();
                    }

                    // As with adding, calls to onHttpError take no action here.
                    @Override
                    public void onHttpError(int code, String message) {
                    }
                });
    }

    @Override
    public void updateColor(String color) {
        backgroundColor = color;
        // Color.parseColor accepts "#" or named colors and throws IllegalArgumentException for
        // others, including the "0x" form.
        applyToolbarColor(Color.parseColor(color));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("colorTag", backgroundColor);
        // The icon is saved from the adapter's current selection, so a pick not yet confirmed
        // survives recreation.
        outState.putString("iconTag", iconAdapter.getSelectedId());
    }
}
