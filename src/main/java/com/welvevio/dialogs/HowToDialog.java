/*
 * Pages through onboarding images, with a title and instruction text for the current page and a
 * skip/done button that fades the dialog out. The three resource arrays are indexed by the same
 * page position, so the titles and texts need at least as many entries as there are images, in the
 * same order. The page-change listener that updates the texts sits on the indicator. The first
 * page's texts are set directly at the end of onCreateView. Titles may contain {first_name}, which
 * is filled from the current user.
 */
package com.welvevio.dialogs;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;
import com.welvevio.ui.dashboard.HowToPagerAdapter;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class HowToDialog extends DialogFragment {
	@BindView(R.id.pager) ViewPager pager;
	@BindView(R.id.instructions) TextView instructionsText;
	@BindView(R.id.title) TextView titleText;
	@BindView(R.id.skip_layout) RelativeLayout doneSkipBtn;
	@BindView(R.id.skip_txt) TextView doneSkipText;
	@BindView(R.id.pager_indicator) CirclePageIndicator circleIndicator;
	@BindView(R.id.dialog) View dialog;
	/**
	 * Set when fadeOutAndDismiss starts, so more taps during the fade do not restart it.
	 */
	private boolean finished = false;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Theme_WelvevioClear);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_dashboard_howto, container, false);
		ButterKnife.bind(this, view);
		final TypedArray images = getResources().obtainTypedArray(R.array.onboarding_instruction_images);
		final String[] titles = getResources().getStringArray(R.array.onboarding_instruction_titles);
		final String[] texts = getResources().getStringArray(R.array.onboarding_instruction_text);
		pager.setAdapter(new HowToPagerAdapter(getActivity(), images));
		pager.setBackgroundColor(Color.TRANSPARENT);
		circleIndicator.setViewPager(pager);
		circleIndicator.setCurrentItem(pager.getCurrentItem());
		circleIndicator.setVisibility(View.VISIBLE);
		circleIndicator.setCentered(true);

		doneSkipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fadeOutAndDismiss();
			}
		});

		final User user = Welvevio.instance.getUser();

		circleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The last page, for example index 4 of 5 images, shows "Done!"; every other page
				// shows "Skip".
				if (position == images.length() - 1)
					doneSkipText.setText("Done!");
				else
					doneSkipText.setText("Skip");
				// Newlines become <br /> because Html.fromHtml collapses plain line breaks.
				String instructionText = texts[position].replace("\n", "<br />");
				instructionsText.setText(Html.fromHtml(instructionText));
				// With no user or no first name, the placeholder becomes an empty string, so "Hi
				// {first_name}!" turns into "Hi !".
				String instructionTitle = user != null && user.getFirstName() != null ? titles[position].replace("{first_name}", user.getFirstName()) : titles[position].replace("{first_name}", "");
				titleText.setText(instructionTitle);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// A fresh pager already has item 0 as current, so this fires no onPageSelected, and the
		// first page's texts are set by hand below.
		pager.setCurrentItem(0);
		String instructionText = texts[0].replace("\n", "<br />");
		instructionsText.setText(Html.fromHtml(instructionText));
		String instructionTitle = user != null && user.getFirstName() != null ? titles[0].replace("{first_name}", user.getFirstName()) : titles[0].replace("{first_name}", "");
		titleText.setText(instructionTitle);

		return view;
	}

	private void fadeOutAndDismiss() {
		if (finished) return;
		finished = true;

		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		// The fade lasts 1250 ms, and the dialog is dismissed only in onAnimationEnd, once the
		// view is fully transparent.
		anim.setDuration(1250);
		dialog.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismissAllowingStateLoss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
}
