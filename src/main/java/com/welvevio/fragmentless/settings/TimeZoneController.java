/*
 * Shows a searchable list of timezones and saves the one the user picks. initViews gives the list
 * its layout and divider, then parses the timezone data from app resources and hands it to a
 * TimezoneAdapter, which is built once and afterwards only given new data. The options menu adds a
 * SearchView: every keystroke or submit filters the adapter, opening the field hides the action
 * bar, and closing it brings the buttons back. When the adapter reports a choice through
 * onTimezoneSelected, the local user takes the new timezone at once and the screen pops. A server
 * update then runs in the background and puts the old value back if it fails.
 */
package com.welvevio.fragmentless.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.recyclerViews.settings.TimezoneData;
import com.welvevio.recyclerViews.settings.TimezoneParser;
import com.welvevio.recyclerViews.settings.lists.TimezoneAdapter;
import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.List;
import java.util.Map;

/**
 * Implements the timezone selection callback so the adapter can report the picked row straight to
 * this controller.
 */
public class TimeZoneController extends BaseController implements ISelect.ITimezoneSelection {

    private MenuItem searchMenuItem;
    /**
     * Created on the first loadTimezones call and then reused; the search listeners call it
     * without a null check, so it must exist before any text is typed.
     */
    private TimezoneAdapter timezoneAdapter;
    /**
     * Built in onCreateOptionsMenu; onTimezoneSelected reads it later to hide the keyboard before
     * leaving the screen.
     */
    private SearchView searchView;

    @BindView(com.welvevio.R.id.recyclerTimezones)
    RecyclerView mRecyclerTimezones;

    public TimeZoneController() {
        // Without this flag the router does not call onCreateOptionsMenu for this controller, so
        // the search item would never be added.
        setHasOptionsMenu(true);
    }

    /**
     * Sets up the timezone list with a vertical linear layout and a decoration built with a light
     * grey (#FFEAEAEA).
     */
    private void setupRecyclerView() {
        mRecyclerTimezones.setLayoutManager(new LinearLayoutManager(getControllerContext()));
        // Rows are separated by dividers 3 units thick; the same divider style is used on the user
        // settings list.
        mRecyclerTimezones.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getControllerContext()).size(3).color(Color.parseColor("#FFEAEAEA")).build());
    }

    private void loadTimezones() {
        // The resources are parsed again on every call, and the result maps string keys to lists
        // of TimezoneData.
        final Map<String, List<TimezoneData>> timezones = TimezoneParser.loadTimezonesByRegion(getControllerContext().getResources());
        // Built only once, so the RecyclerView keeps one adapter; a later load only swaps the
        // data, and any filter state the adapter holds stays with that same instance.
        if (timezoneAdapter == null) {
            // The controller is passed in two roles; in its ITimezoneSelection role it receives
            // onTimezoneSelected.
            timezoneAdapter = TimezoneAdapter.Companion.create(timezones, this, this);
            mRecyclerTimezones.setAdapter(timezoneAdapter);
        } else {
            timezoneAdapter.setTimezones(timezones);
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        // The list gets its layout manager before the adapter is attached by loadTimezones.
        resetBackIcon();
        setupRecyclerView();
        loadTimezones();
    }

    @NonNull
    @Override
    protected String getTitle() {
        return getResources().getString(com.welvevio.R.string.timezone);
    }

    @Override
    public void onTimezoneSelected(@NonNull WelvevioSetting welvevioSetting) {
        // Read before the local user changes so that onError can roll the value back.
        final String previousTimezone = Welvevio.instance.getUser().getTimezone();
        // The selected setting's additional ID is the timezone string sent to the server.
        final String timezone = welvevioSetting.getAdditionalID();

        // The local user is updated before the server answers, so the rest of the app sees the new
        // timezone at once.
        Welvevio.instance.getUser().setTimezone(timezone);
        // Hides the keyboard the search field may have opened before this screen leaves.
        WelvevioUtilities.hideKeyboard(searchView);

        // The screen closes before the request finishes, which is why both callbacks check
        // isActive before they show a toast.
        getRouter().popCurrentController();

        // Brings back the action bar buttons that were hidden when the search field opened.
        showActionBarButtons();
        // A partial update that carries only the timezone field.
        final UpdateUser updateUser = new UpdateUser.Builder()
                .timeZone(timezone)
                .build();

        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // toasts and the rollback happen on the UI thread.
        Welvevio.instance.getUserService().updateUser(updateUser)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new WelvevioCallback<User>() {
            @Override
            public void onSuccess(@NonNull User user) {
                // For example, picking "UTC" shows "Set Timezone to 'UTC'" while the controller is
                // still attached.
                if (isActive())
                    Toast.makeText(getControllerContext(), "Set Timezone to '" + timezone + "'", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The base callback's error handling runs first; the Crashlytics lines then add
                // context and an enhanced stack trace to the report.
                super.onError(e);
                FirebaseCrashlytics.getInstance().log("TimeZoneController.onTimezoneSelected()");
                FirebaseCrashlytics.getInstance().log("Error updating user's timezone");
                FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(e));
                // Rollback: if the user had "UTC" and picked another zone, a failed request sets
                // the local user back to "UTC".
                Welvevio.instance.getUser().setTimezone(previousTimezone);
                if (isActive())
                    Toast.makeText(getControllerContext(), "Error updating your timezone", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void tintSearchIcons(SearchView searchView) {
        // MAX_VALUE removes the default width cap, so the expanded field can fill the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // These lookups use the SearchView's own child view ids, which is how the icons inside it
        // can be tinted.
        ImageView searchButton = (ImageView) searchView.findViewById(com.welvevio.R.id.search_button);
        ImageView searchCloseButton = (ImageView) searchView.findViewById(com.welvevio.R.id.search_close_btn);
        ImageView voiceButton = (ImageView) searchView.findViewById(com.welvevio.R.id.search_voice_btn);
        ImageView searchIcon = (ImageView) searchView.findViewById(com.welvevio.R.id.search_mag_icon);
        TextView searchText = (TextView) searchView.findViewById(com.welvevio.R.id.search_src_text);
        // SRC_ATOP colours only the pixels the icon already draws, so each glyph keeps its shape
        // and turns white.
        searchButton.setColorFilter(ContextCompat.getColor(getControllerContext(), com.welvevio.R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);
        searchCloseButton.setColorFilter(ContextCompat.getColor(getControllerContext(), com.welvevio.R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);
        voiceButton.setColorFilter(ContextCompat.getColor(getControllerContext(), com.welvevio.R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);
        searchIcon.setColorFilter(ContextCompat.getColor(getControllerContext(), com.welvevio.R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the container attaches the returned view itself.
        return layoutInflater.inflate(com.welvevio.R.layout.fragment_timezones,viewGroup, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item is added in code rather than from a menu resource, with the search_bar
        // string as its title.
        searchMenuItem = menu.add(com.welvevio.R.string.search_bar);
        searchMenuItem.setTitle(com.welvevio.R.string.search_bar);

        // A new SearchView is built each time the menu is created, which also replaces the field
        // this controller keeps for hiding the keyboard.
        searchView = new SearchView(getControllerContext());
        tintSearchIcons(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and each text change filter the list, so it narrows live as the user
                // types; returning true marks the event as handled.
                timezoneAdapter.filterTimezones(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                timezoneAdapter.filterTimezones(query);
                return true;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the search hides the action bar, so the field has the toolbar to itself.
                hideActionBar();
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                showActionBarButtons();
                // Returning false lets SearchView run its default close behaviour after the action
                // bar buttons are restored.
                return false;
            }
        });

        // Set view to menu item
        searchMenuItem.setActionView(searchView);

        // ALWAYS keeps the search in the toolbar instead of moving it to the overflow menu.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The click is consumed here because the action view handles all interaction itself.
        searchMenuItem.setOnMenuItemClickListener(menuItem -> true);
    }
}
