/*
 * Provides the shared toolbar, status bar, drawer, bubble header, loading dialog and navigation
 * behaviour for Conductor controllers whose activity is a ToolbarHost. Most helpers reach the host
 * through getActionBarProvider(), which throws when the activity is not a ToolbarHost, so they
 * must run while such an activity is present. onAttach registers a Wi-Fi receiver, refreshes the
 * title and syncs drawer and bottom-tab state from the overridable getters, and onDetach removes
 * the drawer toggle and unregisters the receiver. Back and close icons load asynchronously, and
 * their subscription is held so that a newer request or enableDrawer cancels a pending one.
 */
package com.welvevio.fragmentless.baseControllers;

import android.animation.LayoutTransition;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.LifecycleScopeProvider;
import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.contracts.ToolbarHost;
import com.welvevio.fragmentless.dialogs.ProgressDialogController;
import com.welvevio.receivers.WifiBroadcastReceiver;
import com.welvevio.util.BitmapUtils;
import com.welvevio.util.StatusBarUtils;
import com.welvevio.yonomilib.interfaces.IApp;
import com.welvevio.yonomilib.interfaces.IWifi;
import com.welvevio.yonomilib.utilities.AnimatorHelper;
import com.welvevio.yonomilib.utilities.UiUtils;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

/**
 * onConnectWifi and onDisconnectWifi are empty here, so subclasses override only the Wi-Fi events
 * they care about.
 */
public abstract class BaseController extends ButterKnifeController implements IWifi {

    /**
     * Built once per controller with this controller passed in, then reused for every register and
     * unregister pair in onAttach and onDetach.
     */
    private WifiBroadcastReceiver wifiReceiver = new WifiBroadcastReceiver(this);
    /**
     * Subscription of the latest back or close icon load. disposeBackIcon cancels it before a new
     * load starts or when the drawer is enabled.
     */
    private Disposable backIconDisposable;
    /**
     * The drawer listener this controller last added to the host's DrawerLayout. It is kept so it
     * can be removed before a replacement is added, and again on detach.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * The most recent loading dialog. hideLoading pops it, and both show methods replace it after
     * popping the old one.
     */
    private ProgressDialogController progressDialog;
    /**
     * Drives the bubble container's animated view. onChangeEnded asks it whether that view is
     * hidden before resetting the toolbar.
     */
    private AnimatorHelper animatorHelper = new AnimatorHelper();
    /**
     * A scope tied to this controller's lifecycle, available to subclasses for AutoDispose
     * subscriptions.
     */
    protected LifecycleScopeProvider scopeProvider = ControllerScopeProvider.from(this);
    /**
     * Used by the error path of showBackIconWith to log failed icon loads.
     */
    protected FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    //region <Overridable Getters>
    protected String getTitle() { return null; }
    /**
     * A non-null value shows the bottom nav and selects that tab on attach. Null hides the bottom
     * nav.
     */
    protected Integer getBottomTabId() { return null; }
    /**
     * A non-null value selects that drawer item on attach and then enables the drawer.
     */
    protected Integer getNavItemId() { return null; }
    //endregion

    //region <Constructors>
    protected BaseController() { }

    protected BaseController(Bundle args) {
        super(args);
    }
    //endregion

    //region <Lifecycle Helpers>
    @Override
    protected void onAttach(@NonNull View view) {
        // Registration happens on every attach and is undone in onDetach(View), so each attach/detach
        // pair leaves no receiver behind.
        registerWifiReceiver();
        // The title is refreshed when the subclass supplies one or the host has its own title
        // view. With a null title, refreshTitle falls back to showing that host title view.
        if (getTitle() != null || getActionBarProvider().getTitleView() != null)
            refreshTitle();

        // The listener is null when getActivity() is not an IApp.INav, and navigation state is then left as
        // it is.
        IApp.INav listener = getNavigationListener();
        if (listener != null) {
            // enableDrawer also cancels any pending back icon load and installs a fresh
            // ActionBarDrawerToggle.
            if (getNavItemId() != null) {
                listener.selectNavItem(getNavItemId());
                enableDrawer();
            }
            if (getBottomTabId() != null) {
                listener.showBottomNav();
                listener.selectBottomTab(getBottomTabId());
            } else
                listener.hideBottomNav();
        }

        super.onAttach(view);
    }

    @Override
    protected void onDetach(@NonNull View view) {

        // Removing the toggle keeps the host's DrawerLayout from holding a listener that belongs
        // to a detached controller. Nulling it lets setupDrawerToggle start clean on the next
        // attach.
        if (drawerToggle != null) {
            getActionBarProvider().getDrawerLayout().removeDrawerListener(drawerToggle);
            drawerToggle = null;
        }

        // Any exception from unregistering is swallowed so that super.onDetach(view) always runs.
        try {
            getActivity().unregisterReceiver(wifiReceiver);
        } catch (Exception ignored) { }

        super.onDetach(view);
    }

    @Override
    public void onConnectWifi() { }

    @Override
    public void onDisconnectWifi() { }

    @Override
    protected void onChangeEnded(@NonNull com.bluelinelabs.conductor.ControllerChangeHandler changeHandler, @NonNull com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // After this controller is popped off, the toolbar is restored to its defaults, but only
        // when the animator helper reports that its animated view is not hidden.
        if (changeType == com.bluelinelabs.conductor.ControllerChangeType.POP_EXIT && !animatorHelper.isAnimatedViewHidden())
            resetToolbar();

        // isEnter is true for both push-enter and pop-enter. onPushCompleted therefore also runs
        // when this controller reappears after the one above it is popped, and onPopCompleted runs
        // for both push-exit and pop-exit.
        if (changeType.isEnter)
            onPushCompleted();
        else
            onPopCompleted();
    }

    protected void onPushCompleted() { }
    protected void onPopCompleted() { }
    
    //endregion

    //region <Register / Dispose>
    private void registerWifiReceiver() {
        // Listens for the platform connectivity-change and Wi-Fi state-change broadcasts. The
        // receiver is registered on the activity, so the activity must be present when onAttach
        // runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        getActivity().registerReceiver(wifiReceiver, filter);
    }
    //endregion

    //region <Status Bar Helpers>
    public void applyToolbarColor(@Nullable Integer colorInt) {

        // With no colour given, the bar colour falls back to the host default and the status bar
        // colour is resolved separately. For example, on MainActivity colorInt becomes the yellow
        // resource while statusBarColor stays the window's current status bar colour. With a
        // colour given, both use it.
        Integer statusBarColor;
        if (colorInt == null) {
            colorInt = defaultStatusBarColor();
            statusBarColor = resolveStatusBarColor(colorInt);
        } else
            statusBarColor = colorInt;

        // Only a MainActivity host gets its drawer status bar background and window status bar
        // updated. Other hosts get just the action bar and app bar colours below.
        if (getActionBarProvider() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActionBarProvider();
            DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);

            if (drawerLayout != null) {
                drawerLayout.setStatusBarBackgroundColor(colorInt);
            }

            StatusBarUtils.setStatusBarColorWithLightFlag(main, statusBarColor, false);
        }

        // The support action bar background and the app bar view are both painted, so the two show
        // the same colour.
        getActionBarProvider().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorInt));
        getActionBarProvider().getAppBar().setBackgroundColor(colorInt);
    }

    /**
     * Returns transparent for StartupActivity and the current window status bar colour for
     * MainActivity. Any other host gets the passed colour back unchanged.
     */
    private Integer resolveStatusBarColor(Integer defaultStatus) {
        if (getActionBarProvider() instanceof StartupActivity) {
            defaultStatus = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        } else if (getActionBarProvider() instanceof MainActivity)
            defaultStatus = StatusBarUtils.getStatusBarColor(getActivity());
        return defaultStatus;
    }
    
    @ColorInt
    private Integer defaultStatusBarColor() {
        // The yellow colour resource for MainActivity, transparent for any other host.
        Integer defaultStatus;
        if (getActionBarProvider() instanceof MainActivity)
            defaultStatus = ContextCompat.getColor(getActivity(), R.color.welvevio_yellow);
        else
            defaultStatus = ContextCompat.getColor(getActivity(), android.R.color.transparent);

        return defaultStatus;
    }
    
    //endregion

    //region <Action Bar Helpers>
    public void setToolbarTitleColor(@Nullable Integer color) {
        // A null colour maps to opaque white.
        Integer titleColor = color != null ? color : Color.WHITE;
        getActionBarProvider().getToolbar().setTitleTextColor(titleColor);
    }

    /**
     * The pending back icon load is cancelled first, so its subscriber cannot later set a
     * home-as-up indicator over the drawer toggle's icon.
     */
    public void enableDrawer() {
        disposeBackIcon();
        if (getActionBarProvider().getDrawerLayout() != null)
            getActionBarProvider().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        setupDrawerToggle();
    }

    private void setupDrawerToggle() {
        // Hosts without a drawer layout get no toggle.
        if (getActionBarProvider().getDrawerLayout() == null)
            return;

        androidx.appcompat.app.ActionBarDrawerToggle toggle =
                new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), getActionBarProvider().getDrawerLayout(), getActionBarProvider().getToolbar(),
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The old toggle is removed before the new one is added, so the DrawerLayout never carries
        // two toggles from this controller.
        if (drawerToggle != null)
            getActionBarProvider().getDrawerLayout().removeDrawerListener(drawerToggle);
        drawerToggle = toggle;
        getActionBarProvider().getDrawerLayout().addDrawerListener(toggle);
        // syncState aligns the toolbar indicator with whether the drawer is currently open or
        // closed.
        toggle.syncState();
    }

    private void disposeBackIcon() {
        // The field is not cleared after disposing. Calling dispose again on an already disposed
        // subscription has no effect.
        if (backIconDisposable != null)
            backIconDisposable.dispose();
    }

    /**
     * Restores the default look: hides the bubble container, applies the host's default colours,
     * and sets the overflow icon and the title to white.
     */
    protected void resetToolbar() {
        hideBubbleContainer();
        applyToolbarColor(null);
        setOverflowIconTint(null);
        setToolbarTitleColor(null);
    }

    /**
     * Subclasses override this to style their own toolbar. The default only resets it.
     */
    protected void setupToolbar() {
        resetToolbar();
    }

    public void setOverflowIconTint(@ColorInt Integer overflowTint) {

        Drawable originalOverFlow = getActionBarProvider().getToolbar().getOverflowIcon();
        // A toolbar without an overflow icon is left as it is.
        if (originalOverFlow == null)
            return;

        // The recoloured drawable is built from the current overflow icon and applied on the main
        // thread. It is set only if the controller is still active when the result arrives, and
        // errors are dropped silently.
        Single.just(overflowTint != null ? overflowTint : Color.WHITE)
                .map(color -> WelvevioUtilities.getColorDrawable(getControllerContext(), originalOverFlow, color))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    if (isActive())
                        getActionBarProvider().getToolbar().setOverflowIcon(drawable);
                }, throwable -> { });
    }

    public void showActionBarButtons() {
        getActionBarProvider().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBarProvider().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActionBarProvider().getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Hides the home and up buttons but leaves title display unchanged. hideActionBar turns the
     * title off as well.
     */
    public void disableActionBarButtons() {
        getActionBarProvider().getSupportActionBar().setDisplayShowHomeEnabled(false);
        getActionBarProvider().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void hideActionBar() {
        disableActionBarButtons();
        getActionBarProvider().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void hideTitleView() {
        if (getActionBarProvider().getTitleView() != null)
            getActionBarProvider().getTitleView().setVisibility(View.GONE);
    }

    /**
     * This clears the string passed to ActionBar.setTitle() by setActionBarTitle when ActionBar.getTitle() is non-empty, then shows
     * the host's own title view.
     */
    public void showDefaultActionBarTitle() {
        if (getActionBarProvider().getSupportActionBar().getTitle() != null &&
                !getActionBarProvider().getSupportActionBar().getTitle().toString().isEmpty()) {
            getActionBarProvider().getSupportActionBar().setTitle("");
        }
        if (getActionBarProvider().getTitleView() != null)
            getActionBarProvider().getTitleView().setVisibility(View.VISIBLE);
    }

    /**
     * A null title hands the bar back to the host's title view. For example, getTitle() returning
     * "Settings" hides that view and shows "Settings" through the support action bar.
     */
    public void setActionBarTitle(String title) {
        if (title == null)
            showDefaultActionBarTitle();
        else {
            hideTitleView();
            getActionBarProvider().getSupportActionBar().setTitle(title);
        }
    }

    public void refreshTitle() {
        setActionBarTitle(getTitle());
    }

    /**
     * Shows the arrow icon in white with the default back handling, because both the colour and
     * the listener are null.
     */
    public void resetBackIcon() {
        showBackIconWithListener(null, null);
    }

    public void showBackIcon(@ColorInt Integer color) {
        showBackIconWith(R.drawable.ic_arrow_back, color, null);
    }

    private void showBackIconWith(int icon, @ColorInt Integer color, View.OnClickListener listener) {
        // Cancels the previous icon load so that an older result cannot arrive after this one.
        disposeBackIcon();

        // The drawer is unlocked here too, the same as in enableDrawer.
        if (getActionBarProvider().getDrawerLayout() != null)
            getActionBarProvider().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // A null colour becomes opaque white.
        int iconColor = color != null ? color : Color.WHITE;
        // The tinted icon loads asynchronously and is applied on the main thread. Failures are
        // logged to Crashlytics with an enhanced stack trace rather than reaching the caller.
        backIconDisposable = BitmapUtils.getDrawableAsync(getActivity(), icon, iconColor).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    getActionBarProvider().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getActionBarProvider().getSupportActionBar().setHomeAsUpIndicator(drawable);
                }, throwable -> {
                    crashlytics.log("BaseController.showBackIcon() error");
                    crashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                });

        // A given listener replaces the default back handling entirely. The default defers to handleBack()
        // and calls onBackPressed only when handleBack() returns false.
        if (listener != null)
            getActionBarProvider().getToolbar().setNavigationOnClickListener(listener);
        else {
            getActionBarProvider().getToolbar().setNavigationOnClickListener(view -> {
                if (!handleBack())
                    getActivity().onBackPressed();
            });
        }
    }

    public void showBackIconWithListener(Integer color, View.OnClickListener listener) {
        showBackIconWith(R.drawable.ic_arrow_back, color, listener);
    }

    /**
     * Same flow as the back icon, with the close icon drawable.
     */
    public void showCloseIcon(@ColorInt Integer color, View.OnClickListener listener) {
        showBackIconWith(R.drawable.ic_close_black_24dp, color, listener);
    }
    //endregion

    //region <Bubble Header Helpers>
    public void showBubbleMessage(int resId, Object... formatStrings) {
        // Formats the string resource with the given arguments before showing it.
        showBubbleHeader(getActivity().getResources().getString(resId, formatStrings));
    }

    public void showBubbleHeader(String message) {
        // Returns quietly for a host that is not a ToolbarHost, instead of letting
        // getActionBarProvider throw.
        if (!(getActivity() instanceof ToolbarHost))
            return;

        if (isBubbleHeaderShown()) {
            // check first if header view is shown, just change its value
            TextView headerText = getActionBarProvider().getBubbleContainer().findViewById(R.id.bubble_header_txt);
            ViewGroup vg = (ViewGroup) headerText.getParent();
            // A LayoutTransition on the text's parent animates the size change caused by the new
            // text.
            vg.setLayoutTransition(new LayoutTransition());
            headerText.setText(message);
        } else {
            // change visibility of container
            LayoutInflater inflater = getActivity().getLayoutInflater();
            getActionBarProvider().getBubbleContainer().setVisibility(View.VISIBLE);
            getActionBarProvider().getBubbleContainer().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.welvevio_white));
            // With attachToRoot true, the layout is added to the bubble container and inflate
            // returns that container. newBubbleHeader is therefore the container, and child 0 is
            // its first child.
            ViewGroup newBubbleHeader = (ViewGroup) inflater.inflate(R.layout.new_bubble_header, getActionBarProvider().getBubbleContainer(), true);
            ViewGroup headerContainer = (ViewGroup) newBubbleHeader.getChildAt(0);
            // Kept invisible until its height is known, so it does not show at full size before
            // the spring starts.
            headerContainer.setVisibility(View.INVISIBLE);
            TextView headerMsg = headerContainer.findViewById(R.id.bubble_header_txt);
            headerMsg.setText(message);

            // Waits for a layout pass so that the container's measured height can be read.
            getActionBarProvider().getBubbleContainer().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // h is the laid-out height. The header is then set to height 0 and
                            // regrows through the spring listener.
                            int h = newBubbleHeader.getHeight();
                            headerContainer.getLayoutParams().height = 0;
                            headerContainer.requestLayout();
                            headerContainer.setVisibility(View.VISIBLE);

                            // Removed on the first call so that later layout passes do not start
                            // the animation again.
                            getActionBarProvider().getBubbleContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // With h at 120, a spring value of -60 gives a height of 60, and a
                            // value of 0 gives the full 120.
                            final int lowerBound = -h;

                            SpringAnimation spring = new SpringAnimation(headerContainer, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y, 0);
                            // The floor of -h keeps the value from going below -h, so the computed
                            // height never goes negative.
                            spring.setMinValue(lowerBound);

                            // grow the header height as the animated value rises from -h to 0
                            spring.addUpdateListener((animation, value, velocity) -> {
                                if (value >= lowerBound) {
                                    headerContainer.getLayoutParams().height = (int) (value - lowerBound);
                                    headerContainer.requestLayout();
                                }
                            });
                            androidx.dynamicanimation.animation.SpringForce springForce = spring.getSpring();
                            // A damping ratio of 1.0 is critical damping, so the value settles
                            // without overshoot. The stiffness of 200 makes this spring slower
                            // than the toolbar's spring of 400.
                            springForce.setDampingRatio(1.0F);
                            springForce.setStiffness(200.0F);
                            spring.start();
                        }
                    });
        }
    }

    public void clearBubbleHeader() {
        if (!(getActivity() instanceof ToolbarHost))
            return;

        // Returns early for a non-ToolbarHost host, an empty container or a hidden one. Only then
        // are all container children removed, and the container's visibility is left as it is.
        if (getActionBarProvider().getBubbleContainer().getChildCount() == 0)
            return;

        if (!isBubbleHeaderShown())
            return;

        getActionBarProvider().getBubbleContainer().removeAllViews();
    }

    public boolean isBubbleHeaderShown() {
        // True only when the container is visible and has at least one child.
        return getActionBarProvider().getBubbleContainer().getVisibility() == View.VISIBLE &
                getActionBarProvider().getBubbleContainer().getChildCount() > 0;
    }

    public void applyBubbleHeaderStyle() {
        // TextView.setTextAppearance(int) exists from API 23, so older devices keep the current
        // style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBubbleHeaderShown()) {
            TextView headerText = getActionBarProvider().getBubbleContainer().findViewById(R.id.bubble_header_txt);
            headerText.setTextAppearance(R.style.NewSignIn_BoldHeaderBubble);
        }
    }

    //endregion

    //region <Loading Helpers>
    protected void showCancelableLoading(String message, boolean cancel) {
        // The previous dialog is popped first, so this controller shows one loading dialog at a
        // time.
        hideLoading();
        progressDialog = new ProgressDialogController(message, cancel);
        progressDialog.showDialogController(this);
    }

    protected void showLoading(String message) {
        hideLoading();
        progressDialog = new ProgressDialogController(message);
        progressDialog.showDialogController(this);
    }

    protected void hideLoading() {
        if (progressDialog != null)
            progressDialog.popDialogController();
    }
    //endregion

    //region <Controller Helpers>
    public void pushController(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.ControllerChangeHandler pushHandler) {
        // A null controller is ignored. Otherwise this controller is pushed via pushRouter onto
        // controller.getRouter().
        if (controller == null) return;

        pushRouter(controller.getRouter(), pushHandler);
    }

    public void pushControllerHorizontal(com.bluelinelabs.conductor.Controller controller) {
        pushController(controller, new HorizontalChangeHandler());
    }

    /**
     * Pushes this controller, not the argument, onto the argument's router, using one handler for
     * both push and pop. Unlike pushRouter, it sets no tag and skips popToTag, so it pushes every
     * time the router is non-null.
     */
    public void pushControllerWithHandler(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        Router router = controller.getRouter();
        if (router != null) {
            RouterTransaction transaction = RouterTransaction.with(this);
            transaction.popChangeHandler(handler);
            transaction.pushChangeHandler(handler);

            router.pushController(transaction);
        }
    }

    public void pushRouter(Router router, com.bluelinelabs.conductor.ControllerChangeHandler pushHandler) {
        if (router == null) return;

        // The class name is both the value passed to router.popToTag() and the transaction tag, so the
        // check and the tag use the same key. The push happens only when popToTag() returns false.
        if (!router.popToTag(getClass().getName())) {
            RouterTransaction transaction = RouterTransaction.with(this);
            transaction.popChangeHandler(pushHandler);
            transaction.pushChangeHandler(pushHandler);
            transaction.tag(getClass().getName());
            router.pushController(transaction);
        }
    }

    public void pushRouterHorizontal(Router router) {
        pushRouter(router, new HorizontalChangeHandler());
    }

    /**
     * Only a Controller argument is used, and it becomes this controller's target controller. Any
     * other value, including null, is ignored.
     */
    public <T> void pushIfController(T controller) {
        if (controller instanceof com.bluelinelabs.conductor.Controller) {
            super.setTargetController((com.bluelinelabs.conductor.Controller) controller);
        }
    }

    public IApp.INav getNavigationListener() {
        if (getActivity() instanceof IApp.INav)
            return (IApp.INav) getActivity();
        return null;
    }

    public String getActionBarTitle() {
        return getTitle();
    }

    //endregion

    //region <Animation Helpers>
    public void expandToolbar() {
        // Slides the toolbar from its current layout height to the action bar height.
        Toolbar appBarLayout = getActionBarProvider().getToolbar();
        int height = appBarLayout.getLayoutParams().height;
        UiUtils.slideView(appBarLayout, height, UiUtils.getActionBarHeight(getActivity()));
    }

    /**
     * Springs translationY to the negative full height to hide, or to 0 to show. Each step sets
     * the layout height to the full height plus the translation, so with a full height of 80, a
     * value of -40 gives 40 and -80 gives 0.
     */
    public void animateToolbarHeight(boolean doHide) {

        final Toolbar toolbar = getActionBarProvider().getToolbar();
        final int baseHeight = UiUtils.getActionBarHeight(getActivity());
        int adjustedHeight = baseHeight;
        // getRootWindowInsets exists from API 23, and the window or its insets may be missing.
        // Without them, only the action bar height is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getWindow() != null && getActivity().getWindow().getDecorView().getRootWindowInsets() != null) {
            int inset = getActivity().getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
            adjustedHeight = baseHeight + inset;
        }

        int endValue = doHide ? -adjustedHeight : 0;
        final int fullHeight = adjustedHeight;

        SpringAnimation spring = new SpringAnimation(toolbar, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y, endValue);

        spring.addUpdateListener((animation, value, velocity) -> {
            final int newHeight = fullHeight + Math.round(value);
            toolbar.getLayoutParams().height = newHeight;
            toolbar.requestLayout();
        });

        androidx.dynamicanimation.animation.SpringForce springForce = spring.getSpring();
        // Critical damping with stiffness 400 moves the toolbar without overshoot.
        springForce.setDampingRatio(1.0F);
        springForce.setStiffness(400.0F);
        spring.start();
    }

    public void collapseToolbar() {
        Toolbar appBarLayout = getActionBarProvider().getToolbar();
        int height = appBarLayout.getLayoutParams().height;
        // Slides the toolbar from its current layout height down to 0.
        UiUtils.slideView(appBarLayout, height, 0);
    }

    public void animateView(View v, boolean shouldShow) {
        animateViewInGroup(getActionBarProvider().getBubbleContainer(), v, shouldShow);
    }

    private void animateViewInGroup(ViewGroup viewGroup, View v, boolean shouldShow) {
        // A null group or view makes this a no-op.
        if (viewGroup == null || v == null)
            return;

        animatorHelper.animateView(viewGroup, v, shouldShow);
    }

    private void hideAnimatedView(ViewGroup viewGroup) {
        if (viewGroup == null)
            return;

        animatorHelper.hideAnimatedView(viewGroup);
    }

    public void hideBubbleContainer() {
        hideAnimatedView(getActionBarProvider().getBubbleContainer());
    }

    //endregion

    protected ToolbarHost getActionBarProvider() {
        // Every toolbar helper goes through here. If the controller has no activity, or the
        // activity is not a ToolbarHost, they throw.
        if (!(getActivity() instanceof ToolbarHost))
            throw new RuntimeException("Need to implement IActionBarProvider");
        return (ToolbarHost) getActivity();
    }

    /**
     * Sets the window status bar and then the toolbar colours to the same value. On MainActivity
     * hosts, applyToolbarColor sets the status bar again with that colour.
     */
    public void applyStatusBarColor(int color) {
        setStatusBarColor2(color);
        applyToolbarColor(color);
    }

    public void setStatusBarColor2(int color) {
        // Window.setStatusBarColor exists from API 21. The null checks make this a no-op when
        // there is no activity or window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    public void setBubbleHeaderTextAppearance(int resId) {
        // Same as applyBubbleHeaderStyle, but with a caller-chosen style. It needs API 23 and a
        // visible header.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBubbleHeaderShown()) {
            TextView headerText = getActionBarProvider().getBubbleContainer().findViewById(R.id.bubble_header_txt);
            headerText.setTextAppearance(resId);
        }
    }
}
