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

import f.a.h0.f_2;
import f.a.i_2;

/** Base toolbar view that tints itself and its controller from the palette of a loaded icon. */
public abstract class AbstractToolbarView {

  private View view;

  protected BaseDataFragment fragment;
  protected BaseController controller;
  private b.s.a.b_2.e_2 palette;
  private f.a.f0.a_2 disposables = new f.a.f0.a_2();

  public AbstractToolbarView(LayoutInflater inflater, ViewGroup parent, BaseController controller) {
    // bindViews runs before controller is assigned, so a subclass's bindViews must not use
    // controller.
    view = inflater.inflate(getLayoutId(), parent, false);
    bindViews(view);
    this.controller = controller;
  }

  // region Getters

  public Integer getSecondaryColor() {
    // Every color getter returns null until a palette has been delivered.
    return palette != null ? palette.d() : null;
  }

  public Integer getPrimaryColor() {
    return palette != null ? palette.a() : null;
  }

  public Integer getBodyColor() {
    return palette != null ? palette.e() : null;
  }

  public Integer getTitleColor() {
    // Title color comes from the same palette entry as the primary color, so the two always match.
    return palette != null ? palette.a() : null;
  }

  public View getView() {
    return view;
  }

  // endregion

  // region Protected Methods

  protected void loadIconInto(i_2<String> icon, ImageView imageView) {
    addDisposable(WelvevioUtilities.loadImg(icon, imageView));
  }

  protected void loadIcon(i_2<String> icon) {
    addDisposable(
        WelvevioUtilities.loadImg(
            icon,
            view.getContext(),
            new Target() {
              @Override
              public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Only a successfully loaded bitmap recolors the toolbar. A failed load or a
                // placeholder leaves the current colors as they are.
                applyPalette(bitmap);
              }

              @Override
              public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

              @Override
              public void onPrepareLoad(Drawable placeHolderDrawable) {}
            }));
  }

  /**
   * The palette subscription is tracked like the image loads, so clearDisposables covers it too.
   * Colors are applied only when a non-null palette arrives, and applyColors runs first.
   */
  protected void applyPalette(Bitmap bitmap) {
    addDisposable(
        WelvevioUtilities.getColorPalette(bitmap)
            .a(f.a.e0.c.a_2.a())
            .a(
                new f_2<b.s.a.b_2.e_2>() {
                  @Override
                  public void accept(b.s.a.b_2.e_2 palette) throws Exception {
                    AbstractToolbarView.this.palette = palette;

                    if (AbstractToolbarView.this.palette != null) {

                      applyColors();

                      // An added fragment takes precedence. Otherwise the controller is tinted
                      // directly and the view is animated in.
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
                new f_2<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Errors are only reported. The earlier palette stays in place, so the toolbar
                    // keeps its previous colors.
                    FirebaseCrashlytics.getInstance().log("AbsToolbarView.setColor() error");
                    FirebaseCrashlytics.getInstance().recordException(c.a.a.a.b_2.a(throwable));
                  }
                }));
  }

  /**
   * Every subscription started by this toolbar is collected here, so clearDisposables reaches all
   * of them.
   */
  protected void addDisposable(f.a.f0.b_2 disposable) {
    disposables.b(disposable);
  }

  // endregion

  // region Public Methods

  public void clearDisposables() {
    disposables.a();
  }

  // endregion

  // region Abstract Methods

  protected abstract int getLayoutId();

  protected abstract void bindViews(View view);

  protected abstract void applyColors();

  // endregion
}
