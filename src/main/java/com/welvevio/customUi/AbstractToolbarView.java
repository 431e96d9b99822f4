/*
 * Inflates a toolbar layout chosen by a subclass, loads an icon, extracts a color swatch from the
 * icon's bitmap and pushes those colors to the subclass views and to either the fragment or the
 * controller. The constructor calls getLayoutId and bindViews before the controller field is set,
 * so subclasses can't use controller inside those two methods. loadIcon hands the bitmap to
 * applyPalette, which stores the swatch, calls applyColors and then either asks an added fragment
 * to refresh or tints the controller's toolbar directly. Every subscription goes into one
 * CompositeDisposable that clearDisposables empties.
 */
package com.welvevio.customUi;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragments.base.BaseDataFragment;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

/** Base toolbar view that tints itself and its controller from the palette of a loaded icon. */
public abstract class AbstractToolbarView {

  private View view;

  /**
   * Never assigned in this class; while it is null or not added, applyPalette tints through
   * controller instead.
   */
  protected BaseDataFragment fragment;
  protected BaseController controller;
  /**
   * Swatch from the last successful extraction; null until then, so every color getter returns
   * null before an icon has loaded.
   */
  private androidx.palette.graphics.Palette.Swatch palette;
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public AbstractToolbarView(LayoutInflater inflater, ViewGroup parent, BaseController controller) {
    view = inflater.inflate(getLayoutId(), parent, false);
    bindViews(view);
    this.controller = controller;
  }

  // region Getters

  public Integer getSecondaryColor() {
    // Toolbar background color: the swatch's main RGB value.
    return palette != null ? palette.getRgb() : null;
  }

  public Integer getPrimaryColor() {
    // Tint for the back and menu icons; the swatch's body text color, the same value getTitleColor
    // returns.
    return palette != null ? palette.getBodyTextColor() : null;
  }

  public Integer getBodyColor() {
    // Subtitle color comes from the swatch's title text color.
    return palette != null ? palette.getTitleTextColor() : null;
  }

  public Integer getTitleColor() {
    return palette != null ? palette.getBodyTextColor() : null;
  }

  public View getView() {
    return view;
  }

  // endregion

  // region Protected Methods

  protected void loadIconInto(Flowable<String> icon, ImageView imageView) {
    // Keeps the subscription so clearDisposables can cancel the load along with the palette work.
    addDisposable(WelvevioUtilities.loadImg(icon, imageView));
  }

  /**
   * Loads into a Picasso Target instead of a view so the bitmap can be sampled; failures and
   * placeholders are ignored, leaving the colors unset.
   */
  protected void loadIcon(Flowable<String> icon) {
    addDisposable(
        WelvevioUtilities.loadImg(
            icon,
            view.getContext(),
            new Target() {
              @Override
              public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                applyPalette(bitmap);
              }

              @Override
              public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

              @Override
              public void onPrepareLoad(Drawable placeHolderDrawable) {}
            }));
  }

  protected void applyPalette(Bitmap bitmap) {
    addDisposable(
        WelvevioUtilities.getColorPalette(bitmap)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<androidx.palette.graphics.Palette.Swatch>() {
                  @Override
                  public void accept(androidx.palette.graphics.Palette.Swatch palette) throws Exception {
                    // Stored before applyColors runs, because every color getter reads this field.
                    AbstractToolbarView.this.palette = palette;

                    if (AbstractToolbarView.this.palette != null) {

                      applyColors();

                      // An added fragment handles its own refresh; otherwise the controller's
                      // toolbar is tinted here, and with neither, only applyColors runs.
                      if (fragment != null && fragment.isAdded()) {
                        fragment.updateUi();
                      } else if (controller != null) {
                        controller.applyToolbarColor(getSecondaryColor());
                        controller.setToolbarTitleColor(getTitleColor());
                        controller.setOverflowIconTint(getPrimaryColor());
                        controller.refreshTitle();
                        controller.getNavigationListener().hideBottomNav();
                        controller.animateView(getView(), true);
                      }
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Extraction errors are only logged with an enhanced stack trace; the previous
                    // swatch stays in place.
                    FirebaseCrashlytics.getInstance().log("AbsToolbarView.setColor() error");
                    FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                  }
                }));
  }

  protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
    disposables.add(disposable);
  }

  // endregion

  // region Public Methods

  public void clearDisposables() {
    // clear disposes every held subscription but keeps the container usable, so icons can be
    // loaded again afterward.
    disposables.clear();
  }

  // endregion

  // region Abstract Methods

  protected abstract int getLayoutId();

  /**
   * Runs from the base constructor before controller is assigned, so implementations should only
   * bind views here.
   */
  protected abstract void bindViews(View view);

  /**
   * Called on the main thread right after a non-null swatch is stored, so the color getters return
   * values here.
   */
  protected abstract void applyColors();

  // endregion
}
