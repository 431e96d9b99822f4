/*
 * Capability interfaces a fragment can implement to describe itself: toolbar colors and readiness,
 * an add-on toolbar view with its animation listener, a menu id, close and back buttons, a
 * floating action button, and data loading. Most getters return boxed Integer, so null can stand
 * for no value. ITabletFragment and IBottomNav declare no methods, so implementing them only marks
 * a class.
 */
package com.welvevio.yonomilib.interfaces;

import android.view.View;

import io.reactivex.Flowable;

public interface IFragment {

  interface IToolbar {

    boolean toolbarIsReady();

    Integer getToolbarTitleColor();

    Integer getToolbarColor();

    Integer getOverflowColor();
  }

  interface IToolbarAddon {

    View getToolbarAddOnView();

    boolean animateToolbarAddon();

    IAnimation getIAnimation();
  }

  interface IMenu {

    Integer getNavID();
  }

  interface IX {

    Integer getXColor();

    View.OnClickListener getXClickListener();
  }

  interface IBack {

    Integer getBackColor();

    View.OnClickListener getBackClickListener();
  }

  interface IFab {

    Integer getFabIcon();

    View getFabAnchorView();

    Integer getFabGravity();

    View.OnClickListener getFabClickListener();

    Integer getFabBackgroundColor();

    Integer getFabBottomMarginInPixel();
  }

  /**
   * Pairs a Flowable source with success and error callbacks; T is both the type the Flowable
   * emits and the type onDataReceived accepts.
   */
  interface IData<T> {

    void onDataReceived(T data);

    void onDataError(Throwable throwable);

    Flowable<T> getFlowable();
  }

  interface ITabletFragment {
    // empty interface
  }

  interface IBottomNav {
    // empty interface
  }
}
