/*
 * Base fragment that pushes its screen's toolbar, menu, FAB and bottom-nav state into the host
 * activity, and loads data through a shared RxJava stream. onAttach casts the context to five host
 * interfaces, and updateUi drives them whenever the screen becomes active: from onResume,
 * onHiddenChanged, or 250 ms after setUserVisibleHint(true). loadData subscribes to the
 * IFragment.IData subclass's flowable and toggles the refresh spinner on every registered
 * SwipeRefreshLayout. The refreshing flag survives instance-state saves, so a load still running
 * at pause is resubscribed with the same spinner state in onResume. The wifi receiver is
 * registered only between onResume and onPause.
 */
package com.welvevio.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.receivers.WifiBroadcastReceiver;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.interfaces.IAnimation;
import com.welvevio.yonomilib.interfaces.IApp;
import com.welvevio.yonomilib.interfaces.IFragment;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.interfaces.IWifi;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Base for screens that push their toolbar, menu, back arrow, FAB and bottom-nav state into the
 * host activity, chosen by which IFragment interfaces the subclass implements. Each fragment holds
 * its own data stream.
 */
public abstract class BaseDataFragment<T> extends Fragment implements IRefresh.IFragment, IWifi {

  //host activity for callbacks into activity
  protected IApp.IToolbar            toolbarHost;
  protected IApp.INav                navHost;
  protected IApp.IActivity           activityHost;
  protected IApp.IFloatingAction     floatingAction;
  protected IApp.IBottomNav          bottomNavHost;
  //flowable that fetches data
  private Flowable               sharedFlowable;
  // subscriptions that observe visibility and data changes
  private Disposable visibilitySubscription;
  /**
   * Holds only the most recent loadData subscription; onPause and stream completion dispose it.
   */
  private Disposable dataSubscription;
  //refresh layouts that need to show refresh icon
  private ArrayList<SwipeRefreshLayout> refreshLayouts = new ArrayList<>();
  /**
   * Constructed with this fragment as its IWifi and registered only between onResume and onPause.
   */
  private WifiBroadcastReceiver         wifiReceiver   = new WifiBroadcastReceiver(this);
  //refresh status
  protected boolean refreshing                = false;

  /**
   * No else branch, so for a fragment that is not IBack the back-arrow state already on the
   * toolbar host is left unchanged.
   */
  private void applyBackArrow() {
    if (this instanceof IFragment.IBack) {
      IFragment.IBack backFragment = (IFragment.IBack) this;
      toolbarHost.showBackArrow(backFragment.getBackClickListener(),
          backFragment.getBackColor());
    }
  }

  /**
   * Both branches act, so every updateUi sets the bottom nav to match the current fragment.
   */
  private void applyBottomNav() {
    if (this instanceof IFragment.IBottomNav) {
      bottomNavHost.showBottomNav();
    } else {
      bottomNavHost.hideBottomNav();
    }
  }

  /**
   * Null FAB values fall back to defaults: gravity BOTTOM|END, icon -1, background
   * welvevio_yellow. getContext is non-null here because updateUi checks it before calling.
   */
  private void applyFab() {
    if (this instanceof IFragment.IFab) {
      IFragment.IFab fabInterface = (IFragment.IFab) this;
      floatingAction.showFab();
      floatingAction.setAnchor(fabInterface.getFabAnchorView(),
          fabInterface.getFabGravity() != null ? fabInterface.getFabGravity() : (Gravity.BOTTOM | Gravity.END));
      floatingAction.setBottomMargin(fabInterface.getFabBottomMarginInPixel());
      floatingAction.setIcon(fabInterface.getFabIcon() != null ? fabInterface.getFabIcon() : -1);
      floatingAction.setOnClickListener(fabInterface.getFabClickListener());
      floatingAction.setBackgroundColor(
          fabInterface.getFabBackgroundColor() != null ? fabInterface.getFabBackgroundColor()
              : androidx.core.content.ContextCompat.getColor(getContext(), R.color.welvevio_yellow));
    } else {
      floatingAction.hideFab();
    }
  }

  private void applyMenu() {
    if (this instanceof IFragment.IMenu) {
      IFragment.IMenu menuFragment = (IFragment.IMenu) this;
      toolbarHost.showMenu();
      if (menuFragment.getNavID() != null) {
        navHost.selectNavItem(menuFragment.getNavID());
      }
    }
  }

  /**
   * Both casts are unconditional, while updateUi checks only ITabletFragment, so a fragment
   * reaching this path must also implement IToolbarAddon and IToolbar or a ClassCastException
   * follows.
   */
  private void applyTabletHeader() {
    IFragment.IToolbarAddon addOnInterface = (IFragment.IToolbarAddon) this;
    IFragment.IToolbar      toolbarInterface       = (IFragment.IToolbar) this;
    View view = addOnInterface.getToolbarAddOnView();
    if (view == null) {
      return;
    }
    toolbarHost.showTabletHeader(view, toolbarInterface.getToolbarColor());
  }

  private void applyToolbarAddOn() {
    // The add-on is shown or hidden 100 ms later through Transformers().applyNewThread(). When the
    // fragment supplies no IAnimation, an empty one is passed so the host always gets a non-null
    // callback.
    Flowable.timer(100L, TimeUnit.MILLISECONDS)
        .compose(new Transformers().applyNewThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long tick)
              throws Exception {
            if (BaseDataFragment.this instanceof IFragment.IToolbarAddon) {
              IFragment.IToolbarAddon addOnInterface = (IFragment.IToolbarAddon) BaseDataFragment.this;
              if (addOnInterface.getToolbarAddOnView() == null) {
                return;
              }
              IAnimation animation = addOnInterface.getIAnimation() != null ? addOnInterface.getIAnimation() : new IAnimation() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                }
              };
              toolbarHost.showToolbarAddOn(addOnInterface.getToolbarAddOnView(),
                  addOnInterface.animateToolbarAddon(),
                  animation);
            } else {
              toolbarHost.hideToolbarAddon(new IAnimation() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                }
              });
            }
          }
        });
  }

  private void applyCustomButton() {
    if (this instanceof IFragment.IX) {
      IFragment.IX xFragment = (IFragment.IX) this;
      toolbarHost.showX(xFragment.getXClickListener(),
          xFragment.getXColor());
    }
  }

  /**
   * Returns true if a) instance is currently attached to an activity b) fragment is not hidden and not being removed
   */
  private boolean isScreenActive() {
    return isAdded() && !isHidden() && !isRemoving();
  }

  /**
   * A fragment implementing IToolbar that reports its toolbar as not ready makes this a no-op.
   * updateUi also does nothing while the fragment is detached, hidden or being removed.
   */
  public void updateUi() {
    if (this instanceof IFragment.IToolbar) {
      IFragment.IToolbar toolbarFragment = (IFragment.IToolbar) this;
      if (!toolbarFragment.toolbarIsReady()) {
        return;
      }
    }
    if (isScreenActive() && getContext() != null) {
      if (visibilitySubscription != null) {
        // Disposing the pending 250 ms visibility timer stops it from running updateUi a second
        // time once this call has already applied the state.
        visibilitySubscription.dispose();
      }
      if (activityHost != null) {
        activityHost.hideLoading();
      }
      // On tablets a tablet fragment applies only its header; toolbar, menu, back arrow, X button,
      // FAB and bottom nav are left untouched.
      if (this instanceof IFragment.ITabletFragment && WelvevioUtilities.isTablet(getContext())) {
        applyTabletHeader();
      } else {
        applyToolbarAddOn();  //determine if we're animating addOn away

        applyToolbar();
        applyMenu();
        applyBackArrow();
        applyCustomButton();
        applyFab();
        applyBottomNav();
      }
    }
  }

  @Override
  public void onConnectWifi() {

  }

  @Override
  public void onDisconnectWifi() {

  }

  @Override
  public void onRefresh() {

  }

  /**
   * Returning true makes applyToolbar show the logo instead of any title.
   */
  protected boolean shouldShowLogo() {
    return false;
  }

  @Override
  public void hideRefreshIcon() {
    refreshing = false;
    for (final SwipeRefreshLayout layout : refreshLayouts) {
      layout.post(new Runnable() {
        @Override
        public void run() {
          layout.setRefreshing(false);
        }
      });
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement all five IApp interfaces, or attaching fails with a
    // ClassCastException.
    floatingAction = (IApp.IFloatingAction) context;
    toolbarHost = (IApp.IToolbar) context;
    activityHost = (IApp.IActivity) context;
    navHost = (IApp.INav) context;
    bottomNavHost = (IApp.IBottomNav) context;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // The key matches the one written in onSaveInstanceState; the restored flag feeds
      // loadData(refreshing) in onResume.
      refreshing = savedInstanceState.getBoolean("showRefreshTag");
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && isScreenActive()) {
      WelvevioApplication.logScreen(this.getClass().getSimpleName());
      updateUi();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    getActivity().unregisterReceiver(wifiReceiver);
    // onResume subscribes again while the stream is unfinished.
    if (dataSubscription != null) {
      dataSubscription.dispose();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    filter.addAction("android.net.wifi.STATE_CHANGE");
    getActivity().registerReceiver(wifiReceiver, filter);
    // This only resubscribes when a load of this fragment is still unfinished.
    if (sharedFlowable != null) {
      // Passing the saved flag shows the spinner again only if it was showing when the fragment
      // paused.
      loadData(refreshing);
    }
    if (isScreenActive()) {
      WelvevioApplication.logScreen(this.getClass().getSimpleName());
      updateUi();
    }
  }

  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putBoolean("showRefreshTag", refreshing);
  }

  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      visibilitySubscription = Flowable.timer(250L, TimeUnit.MILLISECONDS)
          .compose(new Transformers().applyNewThread())
          .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick)
                throws Exception {
              if (isScreenActive()) {
                WelvevioApplication.logScreen(BaseDataFragment.this.getClass().getSimpleName());
                updateUi();
              }
            }
          });
    }
  }

  @Override
  public void showRefreshIcon() {
    refreshing = true;
    for (final SwipeRefreshLayout layout : refreshLayouts) {
      layout.post(new Runnable() {
        @Override
        public void run() {
          layout.setRefreshing(true);
        }
      });
    }
  }

  protected void applyToolbar() {
    if (shouldShowLogo()) {
      toolbarHost.showLogo();
    } else if (getTitle() != null) {
      toolbarHost.setToolbarTitle(getTitle());
    } else {
      toolbarHost.hideLogo();
    }
    if (this instanceof IFragment.IToolbar) {
      IFragment.IToolbar toolbarInterface = (IFragment.IToolbar) this;
      toolbarHost.setToolbarTextColor(toolbarInterface.getToolbarTitleColor());
      toolbarHost.setToolbarBackgroundColor(toolbarInterface.getToolbarColor());
      toolbarHost.setOverflowIconColor(toolbarInterface.getOverflowColor());
    } else {
      toolbarHost.setToolbarTextColor(null);
      toolbarHost.setToolbarBackgroundColor(null);
      toolbarHost.setOverflowIconColor(null);
    }
  }

  /**
   * A null title lets applyToolbar fall through to hideLogo, unless shouldShowLogo returns true.
   */
  protected abstract String getTitle();

  /**
   * Null layouts are ignored. Each call resets the colors and pull-to-refresh listener, but a
   * given layout is added to the list only once.
   */
  public void registerRefreshLayout(SwipeRefreshLayout layout) {
    if (layout == null) {
      return;
    }
    configureRefreshLayout(layout);
    if (!refreshLayouts.contains(layout)) {
      refreshLayouts.add(layout);
    }
  }

  /**
   * Does nothing unless the fragment implements IFragment.IData and its getFlowable returns
   * non-null. Note that refreshing is set before the null check, so it records the requested state
   * even when nothing loads.
   */
  public void loadData(boolean showRefreshTag) {
    if (!(this instanceof IFragment.IData)) {
      return;
    }
    final IFragment.IData dataSource = (IFragment.IData) this;
    this.refreshing = showRefreshTag;
    if (dataSource.getFlowable() == null) {
      return;
    }
    if (showRefreshTag) {
      showRefreshIcon();
    }
    // Only the first caller's flowable is stored. Later calls subscribe to that same stream until
    // it ends; share() runs it once for all subscribers and cancels it when none is left.
    if (sharedFlowable == null) {
      sharedFlowable = dataSource.getFlowable().share();
    }
    // If loadData runs twice before the stream ends, both subscriptions share one upstream run,
    // but this field keeps only the second one.
    dataSubscription = sharedFlowable.subscribe(new Consumer<T>() {
      @Override
      public void accept(T data)
          throws Exception {
        // Data is handed over only while the fragment is visible, but the spinner is hidden on
        // every item either way.
        if (isVisible()) {
          dataSource.onDataReceived(data);
        }
        hideRefreshIcon();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable error)
          throws Exception {
        // Cleared as on completion, so the next loadData takes a fresh flowable.
        sharedFlowable = null;
        FirebaseCrashlytics.getInstance().log("WelvevioFragment.getData() error");
        FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
        // Returning here skips onDataError and hideRefreshIcon, because the app is logged off and
        // restarted instead.
        if (error instanceof AuthenticationError) {
          logoffAndRestart(error);
          return;
        }
        dataSource.onDataError(error);
        hideRefreshIcon();
      }
    }, new Action() {
      @Override
      public void run()
          throws Exception {
        // Clearing the field on completion makes the next loadData take a fresh flowable
        // from its data source.
        sharedFlowable = null;
        // Disposing on completion releases the subscription at once instead of waiting for
        // onPause.
        if (dataSubscription != null) {
          dataSubscription.dispose();
        }
      }
    });
  }

  private void configureRefreshLayout(SwipeRefreshLayout layout) {
    // A pull-to-refresh gesture calls loadData(true), which sets refreshing and shows the spinner
    // on every registered layout.
    layout.setColorSchemeResources(R.color.welvevio_white, R.color.welvevio_orange, R.color.welvevio_blue);
    layout.setProgressBackgroundColorSchemeResource(R.color.welvevio_yellow);
    layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      public void onRefresh() {
        loadData(true);
      }
    });
  }

  /**
   * Once logoff completes, StartupActivity is started without the splash screen and the current
   * activity, if the fragment is still attached to one, is finished.
   */
  private void logoffAndRestart(final Throwable error) {
    final Intent intent = new Intent(getContext(), StartupActivity.class);
    intent.putExtra("showSplashScreen", false);
    Welvevio.instance.logoff(false)
        .subscribe(new Action() {
          @Override
          public void run() throws Exception {
            Intent intent = new Intent(Welvevio.instance.getContext(), StartupActivity.class);
            // The library context starts it, since the fragment may be detached by now; that
            // needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showSplashScreen", false);
            Welvevio.instance.getContext().startActivity(intent);
            // getActivity is checked because logoff completes asynchronously, and the fragment may
            // have been detached by then.
            if (getActivity() != null) {
              getActivity().finish();
            }
          }
        });
  }
}
