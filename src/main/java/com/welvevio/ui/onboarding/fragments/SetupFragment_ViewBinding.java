/*
 * Binds SetupFragment's pager, buttons and indicator and routes the previous and skip clicks to
 * its handlers, as ButterKnife.bind does in onCreateView. Each button view is looked up once and
 * used both as the field value, through castView, and as the click source. unbind nulls the
 * fields, detaches both listeners and throws if it is called a second time.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;
import com.welvevio.util.NonSwipableViewPager;

public class SetupFragment_ViewBinding implements Unbinder {
  private SetupFragment target;

  private View viewBtnPrev;

  private View viewBtnSkip;

  public SetupFragment_ViewBinding(final SetupFragment target, View source) {
    this.target = target;

    View view;
    target.pagerDiscovery = Utils.findRequiredViewAsType(source, R.id.thing_pager, "field 'pagerDiscovery'", NonSwipableViewPager.class);
    // The description names both the field and the method, so the error for a missing btn_prev
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_prev, "field 'btnPrevious' and method 'onBtnPreviousClicked'");
    // castView checks that the view already found is a Button instead of looking it up again.
    target.btnPrevious = Utils.castView(view, R.id.btn_prev, "field 'btnPrevious'", Button.class);
    viewBtnPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onBtnSkipClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    viewBtnSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSkipClicked();
      }
    });
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    SetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDiscovery = null;
    target.btnPrevious = null;
    target.btnSkip = null;
    target.pagerIndicator = null;

    // Removing the listeners drops their references to the fragment after unbinding.
    viewBtnPrev.setOnClickListener(null);
    viewBtnPrev = null;
    viewBtnSkip.setOnClickListener(null);
    viewBtnSkip = null;
  }
}
