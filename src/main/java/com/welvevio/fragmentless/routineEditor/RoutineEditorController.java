/*
 * Builds and saves a routine from three editable lists of logic items: triggers, actions (which
 * may include subroutines) and conditions. Starting data comes from the constructor bundle. It is
 * either a routine to edit or copy, or a recommendation id that is fetched and then loaded the
 * same way. initViews creates the three RecyclerView adapters before any loading, because loading
 * adds items into them through addLogic; addAction does the same and also opens the item's editing
 * dialog. Saving turns the adapter contents back into a Routine, checks it, and creates or updates
 * it through the routine service, then pops this screen and hands the result to a
 * RoutineController. Saved view state carries the three adapter lists across view recreation, and
 * the savingState flag keeps initViews from loading them a second time.
 */
package com.welvevio.fragmentless.routineEditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.recyclerViews.addRoutine.RoutineAdapter;
import com.welvevio.recyclerViews.addRoutine.RoutineSwipeCallback;
import com.welvevio.recyclerViews.addRoutine.actions.RoutineActionAdapter;
import com.welvevio.recyclerViews.addRoutine.conditions.RoutineConditionAdapter;
import com.welvevio.recyclerViews.addRoutine.events.RoutineEventAdapter;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.logic.Action;
import com.welvevio.yonomilib.dal.models.logic.Condition;
import com.welvevio.yonomilib.dal.models.logic.Trigger;
import com.welvevio.yonomilib.dal.models.recommendation.Recommendation;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineCondition;
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineTrigger;
import com.welvevio.yonomilib.dal.models.routine.logic.Subroutine;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.interfaces.IEventHandler;
import com.welvevio.yonomilib.interfaces.IRoutine;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.kotlin.dal.services.RecService;
import com.welvevio.yonomilib.kotlin.dal.services.RoutineService;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.ServiceChecker;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Controller for creating or editing a routine: its name, triggers, actions and conditions.
 */

public class RoutineEditorController extends BaseController implements IEventHandler, IRoutine.IAction, ToolbarResultListener {

    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.recyclerTriggers)
    RecyclerView recyclerTriggers;
    @BindView(R.id.recyclerActions)
    RecyclerView recyclerActions;
    @BindView(R.id.recyclerCondition)
    RecyclerView recyclerCondition;
    @BindView(R.id.layoutContainer)
    View layoutContainer;
    /**
     * Anchor view for the snackbars shown by showMessage.
     */
    @BindView(R.id.connections_layout)
    ScrollView scrollView;

    /**
     * Routine passed in to edit or copy; null when starting blank or from a recommendation. After
     * a successful save it is replaced by the routine the service returned.
     */
    private Routine routine;
    /**
     * copyRoutine makes the given routine a template: its name is not loaded and saving creates a
     * new routine instead of updating it. routineSaved is set only in onResult and lets handleBack
     * skip the cancel prompt.
     */
    private boolean copyRoutine = false, routineSaved = false;
    /**
     * When non-null at view setup, the recommendation is fetched and loaded instead of routine; it
     * is cleared after a successful fetch.
     */
    private RecommendationData recommendationData;
    /**
     * title starts as the create text and is switched only for a real edit; createdType becomes
     * the created key of new routines; groupId is only carried through saved view state.
     */
    private String title = "Create a Routine", createdType, groupId;
    /**
     * True from onSaveViewState until onRestoreViewState, so initViews does not call loadRoutine
     * while saved items are about to be restored, which would add every item twice.
     */
    private boolean savingState = false;

    /**
     * Services are taken once from the Welvevio singleton in the constructor and reused for every
     * request.
     */
    private ServiceChecker serviceChecker;
    private ConnectorService connectorService;
    private RecService recService;
    private RoutineService routineService;

    /**
     * Collects the optional start arguments; build hands them to the Bundle constructor through a
     * bundle, so the controller can later be recreated from its arguments alone. Fields left unset
     * go in as null or false.
     */
    public static final class RoutineEditorBuilder {
        private Routine routine;
        private boolean copyRoutine;
        private RecommendationData recData;
        private String createdType;
        private String groupId;

        public RoutineEditorBuilder withRoutine(Routine routine) {
            this.routine = routine;
            return this;
        }

        public RoutineEditorBuilder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public RoutineEditorBuilder withCreatedType(String createdType) {
            this.createdType = createdType;
            return this;
        }

        public RoutineEditorBuilder withCopyRoutine(boolean copyRoutine) {
            this.copyRoutine = copyRoutine;
            return this;
        }

        public RoutineEditorBuilder withRecData(RecommendationData recData) {
            this.recData = recData;
            return this;
        }

        public RoutineEditorController build() {
            return new RoutineEditorController(this);
        }
    }

    /**
     * Keys written here must match those read in the Bundle constructor, including "groupID",
     * which onSaveViewState also uses.
     */
    public RoutineEditorController(RoutineEditorBuilder routineEditorBuilder) {
        this(new BundleBuilder()
                .putParcelable("routine", routineEditorBuilder.routine)
                .putBoolean("copyRoutine", routineEditorBuilder.copyRoutine)
                .putParcelable("recData", routineEditorBuilder.recData)
                .putString("createdType", routineEditorBuilder.createdType)
                .putString("groupID", routineEditorBuilder.groupId)
                .build());
    }

    /**
     * Used both by the builder and when the controller is recreated from its saved arguments, so
     * all starting state must come from the bundle; setHasOptionsMenu lets the save menu item
     * appear.
     */
    public RoutineEditorController(Bundle bundle) {
        super(bundle);
        setHasOptionsMenu(true);
        this.routine = bundle.getParcelable("routine");
        this.copyRoutine = bundle.getBoolean("copyRoutine", false);
        this.recommendationData = bundle.getParcelable("recData");
        this.createdType = bundle.getString("createdType");
        this.groupId = bundle.getString("groupID");

        serviceChecker = Welvevio.instance.getServiceChecker();
        connectorService = Welvevio.instance.getConnectorService();
        recService = Welvevio.instance.getRecService();
        routineService = Welvevio.instance.getRoutineService();
    }

    /**
     * Needs a bound view because the snackbar is anchored on scrollView.
     */
    private void showMessage(String message) {
        SnackbarHelper.showSnackbar(scrollView, message, 7000);
    }

    /**
     * Converts the three adapters' items into a new Routine, or returns null after showing one
     * message for the first problem found: an empty trimmed name, any item whose populateData
     * returns null, or no actions and no subroutines. Id, paused and notify flags are left for
     * saveRoutine to set.
     */
    private Routine buildRoutine() {
        Routine routine = new Routine();
        ArrayList<RoutineTrigger> routineTriggers = new ArrayList<>();
        ArrayList<RoutineAction> routineActions = new ArrayList<>();
        ArrayList<RoutineCondition> routineConditions = new ArrayList<>();
        ArrayList<Subroutine> subroutines = new ArrayList<>();

        // Trimming means a name of only spaces counts as empty.
        String name = txtName.getText().toString().trim();
        if (name.isEmpty()) {
            showMessage(getResources().getString(R.string.set_name_for_routine));
            return null;
        }
        routine.setName(name);

        // For updates saveRoutine overwrites this with the existing routine's created key.
        routine.setCreatedKey(createdType);

        int index = 0;
        // populate triggers
        for (WelvevioLogic trigger : ((RoutineAdapter) recyclerTriggers.getAdapter()).getLogicItems()) {
            // Each trigger's order is its position among the triggers already accepted, so the
            // first gets 0, the next 1, and so on; a null result aborts the whole build with that
            // item's name in the message.
            RoutineTrigger routineTrigger = (RoutineTrigger) trigger.populateData(new RoutineTrigger(), routineTriggers.size());
            if (routineTrigger != null) {
                routineTriggers.add(routineTrigger);
            } else {
                showMessage(getResources().getString(R.string.event_missing, trigger.getCleanActualName()));
                return null;
            }
        }
        routine.setRoutineTriggers(routineTriggers);

        // populate actions; subroutines share the action ordering
        for (WelvevioLogic action : ((RoutineAdapter) recyclerActions.getAdapter()).getLogicItems()) {
            // Actions and subroutines share one order sequence although they are stored in two
            // lists: for on-screen items [action A, subroutine S, action B] the orders are 0, 1
            // and 2.
            index = routineActions.size() + subroutines.size();
            if (action instanceof Subroutine) {
                Subroutine sub = (Subroutine) action;
                // Subroutine items are given their order in place and added as they are, without
                // going through populateData.
                sub.setOrder(index);
                subroutines.add(sub);
            } else {
                RoutineAction action1 = (RoutineAction) action.populateData(new RoutineAction(), index);
                if (action1 != null) {
                    routineActions.add(action1);
                } else {
                    showMessage(getResources().getString(R.string.action_missing, action.getCleanActualName()));
                    return null;
                }
            }
        }

        // Only actions are required; triggers and conditions may be empty lists.
        if (routineActions.isEmpty() && subroutines.isEmpty()) {
            showMessage(getResources().getString(R.string.atleast_one_action));
            return null;
        }

        routine.setRoutineSubroutines(subroutines);
        routine.setRoutineActions(routineActions);

        // populate conditions
        for (WelvevioLogic condition : ((RoutineAdapter) recyclerCondition.getAdapter()).getLogicItems()) {
            // Conditions are ordered like triggers, by how many were accepted before them.
            RoutineCondition routineCondition = (RoutineCondition) condition.populateData(new RoutineCondition(), routineConditions.size());
            if (routineCondition != null) {
                routineConditions.add(routineCondition);
            } else {
                showMessage(getResources().getString(R.string.condition_missing, condition.getCleanActualName()));
                return null;
            }
        }
        routine.setRoutineConditions(routineConditions);

        return routine;
    }

    /**
     * Plain divider for the action list, which has no label between rows.
     */
    private com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration createDivider() {
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .size(2)
                .color(Color.parseColor("#FFEAEAEA"))
                .build();
    }

    /**
     * Fetches the recommendation on the io scheduler and handles the result on the main thread,
     * loading the first one returned as an unsaved routine with only its title, triggers, actions
     * and conditions. Loading UI is touched only when isViewReady is true, since the request can
     * start or finish while no view is shown.
     */
    private void loadRecommendation() {
        recService.getRec(recommendationData.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (isViewReady()) {
                        showCancelableLoading(getResources().getString(R.string.grabbing_recommendation), true);
                    }
                })
                .doFinally(() -> {
                    if (isViewReady()) {
                        hideLoading();
                    }
                })
                .subscribe(new WelvevioCallback<ArrayList<Recommendation>>() {
                    @Override
                    public void onSuccess(ArrayList<Recommendation> recommendations) {
                        // Cleared on any successful fetch, including an empty list, which loads
                        // nothing and leaves the editor blank.
                        recommendationData = null;
                        if (recommendations.size() > 0) {
                            Recommendation rec = recommendations.get(0);
                            Routine r = new Routine();
                            r.setName(rec.getTitle());
                            r.setRoutineTriggers(rec.getRoutineTriggers());
                            r.setRoutineActions(rec.getRoutineActions());
                            r.setRoutineConditions(rec.getRoutineConditions());
                            // loadRoutine still applies copyRoutine, so a copy flag would leave
                            // the recommendation title out of the name field.
                            loadRoutine(r);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to the callback's default handling; no message is shown
                        // here.
                        super.onError(e);
                    }
                });
    }

    /**
     * Updates only when a routine was passed in and this is not a copy. The rebuilt object then
     * takes the old id, created key, paused and notify flags, so editing does not reset them. New
     * routines and copies start unpaused with notifications on.
     */
    private void saveRoutine() {
        Routine routine = buildRoutine();

        if (routine == null) return;

        Single<Routine> request;
        String message;
        if (this.routine != null && !copyRoutine) {
            routine.setId(this.routine.getId());
            routine.setCreatedKey(this.routine.getCreatedKey());
            routine.setPaused(this.routine.isPaused());
            routine.setNotifyUser(this.routine.isNotifyUser());
            message = getResources().getString(R.string.updating_routine);
            request = routineService.updateRoutine(routine);
        } else {
            message = getResources().getString(R.string.creating_new_routine);
            routine.setPaused(false);
            routine.setNotifyUser(true);
            request = routineService.createRoutine(routine);
        }

        // Results are handled on the main thread, loading shows on subscribe and hides when the
        // request ends, a request with no result within 30 seconds fails with a timeout, and
        // errors pass through WelvevioErrorHandler before reaching onError.
        request
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(message))
                .doFinally(() -> hideLoading())
                .timeout(30, TimeUnit.SECONDS)
                .onErrorResumeNext(e -> WelvevioErrorHandler.wrapSingleException(e))
                .subscribe(new WelvevioCallback<Routine>() {
                    @Override
                    public void onSuccess(Routine localRoutine) {
                        // Keeps the saved routine, including any id the server assigned.
                        RoutineEditorController.this.routine = localRoutine;
                        hideLoading();
                        // This editor is popped first, then the routine screen is pushed for the
                        // saved result.
                        getRouter().popCurrentController();
                        new RoutineController(localRoutine).pushControllerHorizontal(RoutineEditorController.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A BadRequestError's message is shown as is; any other error shows its
                        // own message unless that message is null or empty, in which case a
                        // generic error text is shown.
                        if (!(e instanceof BadRequestError) && (e.getMessage() == null || e.getMessage().isEmpty())) {
                            showMessage(getResources().getString(R.string.an_error_occurred));
                        } else {
                            showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(int code, String message) {
                    }
                });
    }

    private void setupRecyclerViews() {
        // A fresh view has RecyclerViews with no adapter, so this runs once per view; if the
        // trigger list already has one, the whole setup is skipped and no second decoration or
        // swipe helper is attached.
        if (recyclerTriggers.getAdapter() != null) return;

        // A new routine has no id yet, so the action adapter gets an empty string.
        String routineId = this.routine != null ? this.routine.getId() : "";

        recyclerTriggers.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RoutineEventAdapter triggerAdapter = new RoutineEventAdapter(new ArrayList<>(), this, this);
        recyclerTriggers.setAdapter(triggerAdapter);
        // Trigger rows are separated by an "OR" label and condition rows by "AND", while actions
        // get a plain line; each of the three lists gets its own swipe helper.
        recyclerTriggers.addItemDecoration(createLabelDecoration(triggerAdapter, "OR"));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RoutineSwipeCallback((RoutineEventAdapter) recyclerTriggers.getAdapter()));
        itemTouchHelper.attachToRecyclerView(recyclerTriggers);

        recyclerActions.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RoutineActionAdapter actionAdapter = new RoutineActionAdapter(routineId, new ArrayList<>(), this);
        recyclerActions.setAdapter(actionAdapter);
        recyclerActions.addItemDecoration(createDivider());
        ItemTouchHelper actionTouchHelper = new ItemTouchHelper(new RoutineSwipeCallback((RoutineActionAdapter) recyclerActions.getAdapter()));
        actionTouchHelper.attachToRecyclerView(recyclerActions);

        recyclerCondition.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RoutineConditionAdapter routineConditionAdapter = new RoutineConditionAdapter(new ArrayList<>(), this);
        recyclerCondition.setAdapter(routineConditionAdapter);
        recyclerCondition.addItemDecoration(createLabelDecoration(routineConditionAdapter, "AND"));
        ((RoutineConditionAdapter) recyclerCondition.getAdapter()).setupItems();
        ItemTouchHelper conditionTouchHelper = new ItemTouchHelper(new RoutineSwipeCallback((RoutineConditionAdapter) recyclerCondition.getAdapter()));
        conditionTouchHelper.attachToRecyclerView(recyclerCondition);
    }

    @Override
    protected void initViews(View root) {
        // Closing from the toolbar asks for confirmation like the back button does.
        showCloseIcon(null, v -> confirmCancel());

        setupToolbar();

        setupRecyclerViews();

        // A recommendation takes precedence over a routine, and its branch returns early, which
        // also skips the device refresh below.
        if (this.recommendationData != null) {
            loadRecommendation();
            return;
        } else if (this.routine != null) {
            // A copy keeps the create title, since saving it makes a new routine.
            if (!copyRoutine) {
                title = getResources().getString(R.string.edit_routine);
                refreshTitle();
            }

            // Skipped while a saved view state is pending, because onRestoreViewState refills the
            // adapters itself.
            if (!savingState)
                loadRoutine(this.routine);
        }

        // On Wi-Fi, each device used by the given routine's actions that passes needsUpdate is
        // refreshed through updateThing, all in parallel; results are ignored, and merging an
        // empty list completes at once.
        if (serviceChecker.connectedToWifi() && routine != null) {
            List requests = new ArrayList<>();
            for (RoutineAction action : routine.getRoutineActions()) {
                if (needsUpdate(action.getDevice()))
                    requests.add(connectorService.updateThing(action.getDevice(), false).ignoreElement());
            }

            io.reactivex.Completable.merge(requests)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onComplete() {
                        }
                    });
        }


    }

    /**
     * Dialog warning that unsaved changes will be lost, with yes and no choices.
     */
    private void confirmCancel() {
        new MessageDialogController(
                getResources().getString(R.string.cancel_routine),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no),
                getResources().getString(R.string.unsaved_changes_lost)
        ).showDialogController(this);
    }

    @Override
    public boolean handleBack() {
        // Until onResult marks the routine saved, back only opens the cancel dialog and is
        // reported as handled.
        if (!routineSaved) {
            confirmCancel();
            return true;
        }
        return super.handleBack();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_routine_editor, container, false);
    }

    /**
     * Adds each logic item derived from r to its list without opening dialogs; for a copy the name
     * field keeps whatever it already holds.
     */
    private void loadRoutine(Routine r) {
        if (!copyRoutine)
            txtName.setText(r.getName());
        for (WelvevioLogic logic : WelvevioLogic.Companion.getWelvevioLogics(r)) {
            addLogic(logic);
        }
    }

    /**
     * Matches local Sonos devices: type compared without case, and cloud devices excluded.
     */
    private boolean isSonos(Device device) {
        return device.getType().equalsIgnoreCase("sonos") && !device.isCloud();
    }

    /**
     * Matches by a lower-cased substring of the device name, not by its type.
     */
    private boolean isHomeConnect(Device device) {
        return device.getName().toLowerCase().contains("home_connect");
    }

    private boolean needsUpdate(Device device) {
        return isSonos(device) || isHomeConnect(device);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Save is always shown in the toolbar and runs saveRoutine; the click handler returns true
        // to consume the event.
        MenuItem menuItem = menu.add(R.string.save);

        menuItem.setIcon(R.drawable.ic_action_done_white);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveRoutine();
                return true;
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // Marks the routine saved so handleBack stops prompting, then removes this controller.
        routineSaved = true;
        getRouter().popController(this);
    }

    /**
     * Builds a divider whose drawable is a screen-wide bitmap holding the centered label s in gray
     * with a line on each side. The gap around the label is sized from the width of "ANDIF" in the
     * same paint, so "OR" and "AND" dividers share one layout. The adapter, as visibility
     * provider, decides after which rows the divider is drawn.
     */
    private com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration createLabelDecoration(final FlexibleDividerDecoration.VisibilityProvider adapter, final String s) {
        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.condition_divider_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFEAEAEA"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5f);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(s, 0, s.length(), textBounds);

        Rect andBounds = new Rect();
        textPaint.getTextBounds("ANDIF", 0, "ANDIF".length(), andBounds);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Width is the display width in pixels; height is only the label's text height, so the
        // side lines must fit within it.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, textBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // Example with a display width of 1080 and an "ANDIF" width of 100: xPos is 540, the left
        // line runs from 88 to 440 and the right line from 640 to 952, leaving a 200-pixel gap
        // centered on the label.
        float xPos = canvas.getWidth() / 2.0f;
        // Lines are drawn at half the height of "ANDIF", near the middle of the label.
        float yPos = andBounds.height() / 2.0f;

        // Drawing at a baseline equal to the text height keeps the glyphs inside the short bitmap.
        canvas.drawText(s, xPos, textBounds.height(), textPaint);
        // divider lines on either side of the label
        canvas.drawLine((xPos - andBounds.width()) * .2f, yPos,
                xPos - andBounds.width(), yPos, paint);
        canvas.drawLine(xPos + andBounds.width(), yPos,
                canvas.getWidth() - (xPos + andBounds.width()) * .2f, yPos, paint);

        BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .drawable(d)
                .visibilityProvider(adapter)
                .build();
    }

    /**
     * Called when an item is removed; once the trigger list is empty the condition adapter runs
     * setupItems again.
     */
    @Override
    public void onRemove() {
        if (((RoutineAdapter) recyclerTriggers.getAdapter()).getLogicItems().size() == 0) {
            ((RoutineConditionAdapter) recyclerCondition.getAdapter()).setupItems();
        }
    }

    /**
     * Called when an item is added; the condition adapter refreshes its tags.
     */
    @Override
    public void onAdded() {
        ((RoutineConditionAdapter) recyclerCondition.getAdapter()).showTags();
    }

    /**
     * Routes a new item by type, checked in order so the first match wins. Triggers, actions and
     * conditions go to their lists and open their editing dialog, and a trigger also refreshes the
     * condition tags. Subroutines join the action list without a dialog, and any other type is
     * ignored.
     */
    @Override
    public void addAction(WelvevioLogic action) {
        if (action instanceof Trigger) {
            getTriggerAdapter().addItem(action);
            getTriggerAdapter().showLogicDialog(action);
            ((RoutineConditionAdapter) recyclerCondition.getAdapter()).showTags();
        } else if (action instanceof Action) {
            getActionAdapter().addItem(action);
            getActionAdapter().showLogicDialog(action);
        } else if (action instanceof Condition) {
            getConditionAdapter().addItem(action);
            getConditionAdapter().showLogicDialog(action);
        } else if (action instanceof Subroutine) {
            getActionAdapter().addItem(action);
        }
    }

    @Override
    public void pushControllerHorizontal(Controller controller) {
        // Uses a VerticalChangeHandler for the push.
        pushController(controller, new VerticalChangeHandler());
    }

    /**
     * Replaces the item at index by removing it and adding the new one at the same index;
     * subroutines and other types leave every list unchanged.
     */
    @Override
    public void updateAction(WelvevioLogic action, int index) {
        AbsAdapter absAdapter = null;
        if (action instanceof Trigger) {
            absAdapter = (AbsAdapter) recyclerTriggers.getAdapter();
        } else if (action instanceof Action) {
            absAdapter = (AbsAdapter) recyclerActions.getAdapter();
        } else if (action instanceof Condition) {
            absAdapter = (AbsAdapter) recyclerCondition.getAdapter();
        }

        if (absAdapter != null) {
            absAdapter.removeItem(index);
            absAdapter.addItem(action, index);
        }
    }

    /**
     * Same routing as addAction but opens no dialog, which suits bulk loading from loadRoutine.
     */
    public void addLogic(WelvevioLogic action) {
        if (action instanceof Trigger) {
            getTriggerAdapter().addItem(action);
            ((RoutineConditionAdapter) recyclerCondition.getAdapter()).showTags();
        } else if (action instanceof Action) {
            getActionAdapter().addItem(action);
        } else if (action instanceof Condition) {
            getConditionAdapter().addItem(action);
        } else if (action instanceof Subroutine) {
            getActionAdapter().addItem(action);
        }
    }

    /**
     * These getters cast the current adapter and are valid only while a view is bound.
     */
    public RoutineAdapter getActionAdapter() {
        return (RoutineAdapter) recyclerActions.getAdapter();
    }

    public RoutineAdapter getConditionAdapter() {
        return (RoutineAdapter) recyclerCondition.getAdapter();
    }

    public RoutineAdapter getTriggerAdapter() {
        return (RoutineAdapter) recyclerTriggers.getAdapter();
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Copies each list into a new ArrayList and stores it as parcelables under fixed keys; the
     * casts rely on every item being Parcelable. The group id and recommendation are stored only
     * when a group id is set.
     */
    @Override
    protected void onSaveViewState(View view, Bundle savedViewState) {
        super.onSaveViewState(view, savedViewState);
        // Tells initViews that saved items will be restored, so it must not load the routine
        // again.
        savingState = true;
        List<WelvevioLogic> triggers = new ArrayList<>();
        List<WelvevioLogic> actions = new ArrayList<>();
        List<WelvevioLogic> conditions = new ArrayList<>();
        triggers.addAll(((RoutineAdapter) recyclerTriggers.getAdapter()).getLogicItems());
        actions.addAll(((RoutineAdapter) recyclerActions.getAdapter()).getLogicItems());
        conditions.addAll(((RoutineAdapter) recyclerCondition.getAdapter()).getLogicItems());
        savedViewState.putParcelableArrayList("triggerLogic", (ArrayList<? extends Parcelable>) triggers);
        savedViewState.putParcelableArrayList("actionLogic", (ArrayList<? extends Parcelable>) actions);
        savedViewState.putParcelableArrayList("conditionLogic", (ArrayList<? extends Parcelable>) conditions);

        if (groupId != null) {
            savedViewState.putString("groupID", groupId);
            savedViewState.putParcelable("recData", recommendationData);
        }
    }

    @Override
    protected void onRestoreViewState(View view, Bundle savedViewState) {
        super.onRestoreViewState(view, savedViewState);
        // Refills each adapter from the lists stored by onSaveViewState and then clears
        // savingState.
        ArrayList<WelvevioLogic> triggers = savedViewState.getParcelableArrayList("triggerLogic");
        ArrayList<WelvevioLogic> actions = savedViewState.getParcelableArrayList("actionLogic");
        ArrayList<WelvevioLogic> conditions = savedViewState.getParcelableArrayList("conditionLogic");
        ((RoutineAdapter) recyclerTriggers.getAdapter()).setObjects(triggers);
        ((RoutineAdapter) recyclerActions.getAdapter()).setObjects(actions);
        ((RoutineAdapter) recyclerCondition.getAdapter()).setObjects(conditions);

        // These keys exist only if groupId was non-null when the state was saved.
        if (savedViewState.containsKey("groupID")) {
            groupId = savedViewState.getString("groupID");
            recommendationData = savedViewState.getParcelable("recData");
        }
        savingState = false;
    }

    /**
     * Wraps another routine as a subroutine that holds only its id and name, and adds it through
     * addAction, which puts it in the action list without a dialog.
     */
    public void addSubroutine(Routine routine) {
        Subroutine subroutine = new Subroutine();
        subroutine.setRoutineId(routine.getId());
        subroutine.setName(routine.getName());
        addAction(subroutine);
    }




}
