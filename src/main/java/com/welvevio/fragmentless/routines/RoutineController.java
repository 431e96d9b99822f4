/*
 * Shows one routine as a Conductor controller: the routine arrives as a parcelable under
 * "routineTag", is re-read from the local RoutineTable when it has an id, and its logic items are
 * listed in a RecyclerView through LogicListAdapter. The floating button runs the routine through
 * ActionService. On Wi-Fi, initViews first asks ConnectorService to update each local Sonos device
 * and then lists the items again. The options menu offers edit, configure and delete; delete shows
 * a typed confirmation dialog whose EmptyBody result reaches onResult, which deletes through
 * RoutineService and pops this controller. The routine field is the shared state, and
 * reloadRoutine replaces it from the table after each change.
 */
package com.welvevio.fragmentless.routines;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.customUi.RoutineToolbarView;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.routineEditor.RoutineEditorController;
import com.welvevio.logic.adapter.LogicListAdapter;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.ActionService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.ServiceChecker;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RoutineController extends RefreshController implements ToolbarResultListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;
    /**
     * Current routine, read by the button, menu and delete handlers; createView, reloadRoutine and
     * state restore each replace it.
     */
    private Routine routine;
    /**
     * Set once the configure item opens the settings screen; while true, onAttach skips
     * hideBubbleContainer, and nothing in this class sets it back to false.
     */
    private boolean settingsOpened = false;
    private MenuItem editMenuItem;
    private MenuItem configureMenuItem;
    private MenuItem deleteMenuItem;
    /**
     * Created in createView only when a routine is present and null otherwise, which
     * onActivityStarted and onCreateOptionsMenu both check.
     */
    public RoutineToolbarView toolbarView;

    /**
     * The service instances are taken from the Welvevio singleton when the controller is
     * constructed.
     */
    private ConnectorService connectorService = Welvevio.instance.getConnectorService();
    private ActionService actionService = Welvevio.instance.getActionService();
    private RoutineService routineService = Welvevio.instance.getRoutineService();
    private ServiceChecker serviceChecker = Welvevio.instance.getServiceChecker();
    private FirebaseCrashlytics crashlytics2 = FirebaseCrashlytics.getInstance();

    /**
     * Wraps the routine in a bundle under "routineTag", the same key the bundle constructor and
     * saved state read, so the controller can be recreated from its args.
     */
    public RoutineController(Routine routine) {
        this(new BundleBuilder().putParcelable("routineTag", routine).build());
    }

    @Override
    protected void onRefreshRequested() {

    }

    public RoutineController(Bundle bundle) {
        super(bundle);
        // Enabling the options menu here is what makes onCreateOptionsMenu run; routine stays null
        // if the bundle lacks the key.
        setHasOptionsMenu(true);
        routine = bundle.getParcelable("routineTag");
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void pushControllerHorizontal(Controller pushedController) {
        // Pushes the given controller from this one with a vertical change handler.
        pushController(pushedController, new VerticalChangeHandler());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // A routine with an id is re-read from RoutineTable so the screen shows the stored state
        // rather than the parcelled copy; its id and name go to the Crashlytics log first as crash
        // context.
        if (routine != null && routine.getId() != null) {
            crashlytics2.log("RoutineController - RoutineID: " + routine.getId());
            crashlytics2.log("RoutineController - Routine: " + routine.getName());
            RoutineTable routineTable = new RoutineTable();
            routine = routineTable.getRoutine(routine.getId());
        }
        // Checked again because the lookup above reassigns routine.
        if (routine != null) {
            toolbarView = new RoutineToolbarView(inflater, container, this, routine);
        }
        return inflater.inflate(R.layout.fragment_routine_routine, container, false);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        if (!settingsOpened) hideBubbleContainer();

    }

    @OnClick(R.id.floatingActionButton)
    void onFabClicked() {
        // With no routine, or one with neither actions nor subroutines, a dialog explains why
        // nothing runs and the service is not called.
        if (hasNoActions()) {
            new MessageDialogController("No actions!", "OK", null, "Add some actions to run this Routine").showDialogController(this);
        } else {
            // Results are observed on the main thread; both callbacks check isViewReady so no
            // toast is shown once the view is gone, and success reloads the list to reflect the
            // routine after the run.
            actionService.runRoutine(routine.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isViewReady()) {
                                Toast.makeText(getViewContext(), "Failed to run routine", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (isViewReady()) {
                                Toast.makeText(getViewContext(), "Running '" + routine.getName() + "'", Toast.LENGTH_SHORT).show();
                                reloadRoutine();
                            }
                        }
                    });
        }
    }

    private boolean hasNoActions() {
        // Also true for a null routine, which keeps onFabClicked from using it.
        return routine == null || !routine.hasActionsOrSubroutines();
    }

    @Override
    protected void initViews(View view) {
        floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getViewContext(), R.drawable.ic_play_arrow_white_24dp));
        // The layout manager is set before reloadRoutine attaches an adapter so the list can lay
        // out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        reloadRoutine();

        // On Wi-Fi, update the local (non-cloud) Sonos devices of this routine, then reload the list
        if (serviceChecker.connectedToWifi() && routine != null) {
            // One update per local Sonos action. For example, three actions of which one has a
            // non-cloud Sonos device give one update, and the list is rebuilt after it finishes;
            // an empty list makes merge complete at once, so the list is simply reloaded again.
            List<Completable> completables = new ArrayList<>();
            for (RoutineAction action : routine.getRoutineActions()) {
                if (shouldUpdateDevice(action)) {
                    completables.add(connectorService.updateThing(action.getDevice(), false).toCompletable());
                }
            }

            // merge runs all updates together and completes only when each has completed;
            // AutoDispose disposes the subscription when scopeProvider's scope ends, and HTTP
            // errors are ignored here.
            Completable.merge(completables)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onComplete() {
                            reloadRoutine();
                        }

                        @Override
                        public void onHttpError(int statusCode, String errorMessage) {

                        }
                    });
        }
    }

    private boolean shouldUpdateDevice(RoutineAction action) {
        // The single test for which devices initViews refreshes.
        return isLocalSonos(action);
    }

    private boolean isLocalSonos(RoutineAction action) {
        // The type match ignores case, so "Sonos" and "SONOS" both qualify; cloud devices are
        // excluded.
        return action.getDevice().getType().equalsIgnoreCase("sonos") && !action.getDevice().isCloud();
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Returns early without an attached activity; the toolbar is rebound only if createView
        // built it, and only after the routine is reloaded so it shows the latest stored copy.
        if (getActivity() == null) return;

        if (toolbarView != null) {
            reloadRoutine();
            toolbarView.bindRoutine(routine);
        }
    }

    /**
     * Reloads the routine from the local table and rebuilds the list
     * adapter. Without a bound list or a routine it does nothing.
     */
    private void reloadRoutine() {
        if (recyclerView == null || routine == null) return;

        // Reads the latest stored copy by id so changes saved since the last read appear.
        routine = new RoutineTable().getRoutine(routine.getId());

        List<WelvevioLogic> welvevioLogics = WelvevioLogic.Companion.getWelvevioLogics(routine);

        // Each call replaces the previous adapter with a fresh one instead of updating it.
        final LogicListAdapter adapter = new LogicListAdapter(welvevioLogics);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean handleBack() {
        // Back is always consumed: this controller is popped and true tells the router to do
        // nothing more.
        getRouter().popCurrentController();
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key saved below, overriding the routine taken from the constructor
        // bundle.
        routine = savedInstanceState.getParcelable("routineTag");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("routineTag", routine);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Without an inflater no items are created and the item fields stay null, which
        // tintMenuIcons checks.
        if (inflater == null) return;

        // All three items always show as action icons, and each listener returns true to mark the
        // click as handled.
        editMenuItem = menu.add(R.string.edit);
        configureMenuItem = menu.add(R.string.configure);
        deleteMenuItem = menu.add(R.string.delete);

        editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Builds an editor for the current routine and hands this controller to the
                // editor's pushControllerHorizontal.
                RoutineEditorController.RoutineEditorBuilder builder = new RoutineEditorController.RoutineEditorBuilder();
                builder.withRoutine(routine);
                builder.build().pushControllerHorizontal(RoutineController.this);

                return true;
            }
        });

        configureMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        configureMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Set before the push so the later onAttach skips hideBubbleContainer; this
                // controller becomes the settings screen's target controller.
                settingsOpened = true;
                RoutineSettingsController controller = new RoutineSettingsController(routine);
                controller.setTargetController(RoutineController.this);
                controller.pushController(RoutineController.this, new VerticalChangeHandler());

                return true;
            }
        });

        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String text = getResources().getString(R.string.delete_this_routine);
                // Confirmation dialog with OK and Cancel buttons and no body text.
                MessageDialogController deleteController = new MessageDialogController(text, getResources().getString(R.string.ok_string), getResources().getString(R.string.cancel), null);
                // onResult only acts on results of this type, so the two strings must match.
                deleteController.withType("DELETE");
                deleteController.showDialogController(RoutineController.this);
                return true;
            }
        });

        // Icons are tinted with the toolbar's primary colour, but only when the toolbar exists and
        // reports a secondary colour.
        if (toolbarView != null && toolbarView.getSecondaryColor() != null)
            tintMenuIcons(toolbarView.getPrimaryColor());
    }

    public void tintMenuIcons(int color) {
        // The three item fields are assigned together, so one null check covers all of them;
        // before the menu exists this does nothing.
        if (editMenuItem == null) return;

        editMenuItem.setIcon(WelvevioUtilities.getColorDrawable(getActivity(), R.drawable.ic_action_edit_grey, color));
        configureMenuItem.setIcon(WelvevioUtilities.getColorDrawable(getActivity(), R.drawable.ic_action_settings_grey, color));
        deleteMenuItem.setIcon(WelvevioUtilities.getColorDrawable(getActivity(), R.drawable.ic_action_discard_grey, color));
    }

    @Override
    public void onResult(Object object) {
        // Acts only on an EmptyBody typed "DELETE" and ignores every other result.
        if (object instanceof EmptyBody && ((EmptyBody) object).getType().equals("DELETE")) {
            if (routine != null) {
                // Errors pass through wrapCompletableException before reaching the callback, and
                // the subscription is disposed with scopeProvider.
                routineService.deleteRoutine(routine)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> WelvevioErrorHandler.wrapCompletableException(throwable))
                        .as(AutoDispose.autoDisposable(scopeProvider))
                        .subscribe(new WelvevioCompletedCallback() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A BadRequestError, or any error with a non-empty message, shows
                                // that message; any other error shows a generic failure text.
                                if (e instanceof BadRequestError || (e.getMessage() != null && !e.getMessage().isEmpty())) {

                                    Toast.makeText(getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(getViewContext(), "Failed to delete routine", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onComplete() {
                                // On success the deleted routine's name is shown and this
                                // controller is popped.
                                Toast.makeText(getViewContext(), "Deleted Routine '" + routine.getName() + "'", Toast.LENGTH_SHORT).show();
                                getRouter().popCurrentController();
                            }

                            @Override
                            public void onHttpError(int statusCode, String errorMessage) {

                            }
                        });
            } else {
                // With no routine there is nothing to delete, so only the failure toast appears.
                Toast.makeText(getViewContext(), "Failed to delete routine", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
