/*
 * Binds the pager, the page indicator and the two buttons of DiscoveryPagerController from its
 * layout and wires the buttons to onBtnPreviousClicked and onBtnSkipClicked. The click listeners
 * are ButterKnife's DebouncingOnClickListener, which drops a click that arrives right after
 * another bound click. unbind nulls the four fields, removes both listeners and drops its own
 * references, and a second call throws IllegalStateException.
 */
package com.welvevio.fragmentless.discovery;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;
import com.welvevio.util.NonSwipableViewPager;

public class DiscoveryPagerController_ViewBinding implements Unbinder {
  private DiscoveryPagerController target;

  /**
   * Kept after the fields are set so unbind can still remove the listeners from these views after
   * the target's button fields are nulled.
   */
  private View viewBtnPrevious;

  private View viewBtnSkip;

  @UiThread
  public DiscoveryPagerController_ViewBinding(final DiscoveryPagerController target, View source) {
    this.target = target;

    // Reused for both buttons: each is first found as a plain View, then cast to Button for the
    // field.
    View view;
    target.pagerDiscovery = Utils.findRequiredViewAsType(source, R.id.pagerDiscovery, "field 'pagerDiscovery'", NonSwipableViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'onBtnPreviousClicked'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", Button.class);
    viewBtnPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'onBtnSkipClicked'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
    viewBtnSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSkipClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryPagerController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind hits the check above before touching any view.
    this.target = null;

    target.pagerDiscovery = null;
    target.pagerIndicator = null;
    target.btnPrevious = null;
    target.btnSkip = null;

    // Removing the listeners keeps a detached button from calling back into the controller after
    // unbinding.
    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnSkip.setOnClickListener(null);
    viewBtnSkip = null;
  }
}
