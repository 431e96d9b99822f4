/*
 * Base for dialogs that show a RecyclerView list with an optional title and confirm and negative
 * buttons, and that report a value of type T to an IDialog.IYesNo listener. Subclasses supply the
 * adapter, texts and decoration, and they override getConfirmValue and getNegativeValue to set the
 * values passed on. The target fragment becomes the listener when there is one; otherwise the host
 * activity does, if allowsActivityListener permits it. The buttons are rewired after show, so
 * canConfirm and canNegate can keep the dialog open.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.interfaces.IDialog;

public abstract class ListDialog<T> extends DialogFragment {

	@BindView(R.id.recyclerView) RecyclerView recyclerView;

	/**
	 * Set in onAttach from the activity or in onCreateDialog from the target fragment. If it stays
	 * null, confirm and cancel only dismiss.
	 */
	private IDialog.IYesNo<T> listener;

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// The cast is unchecked, so an activity listener must handle the same T as this dialog.
		if (getTargetFragment() == null && allowsActivityListener() && context instanceof IDialog.IYesNo) {
			listener = (IDialog.IYesNo<T>) context;
		}
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (getTargetFragment() != null && getTargetFragment() instanceof IDialog.IYesNo) {
			listener = (IDialog.IYesNo<T>)getTargetFragment();
		}
		final AlertDialog.Builder builder = createDialogBuilder();

		View view = getActivity().getLayoutInflater().inflate(R.layout.recyclerview_layout, null);
		ButterKnife.bind(this, view);

		recyclerView.setLayoutManager(createLayoutManager());
		recyclerView.setAdapter(createAdapter(savedInstanceState));

		if (createItemDecoration() != null)
			recyclerView.addItemDecoration(createItemDecoration());

		builder.setView(view);

		if (getTitleText() != null)
			builder.setTitle(getTitleText());

		// Button clicks are handled in the show listener below, so the dialog only closes when allowed
		if (getConfirmText() != null)
			builder.setPositiveButton(getConfirmText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {}
			});
		if (getNegativeText() != null)
			builder.setNegativeButton(getNegativeText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {}
			});

		final Dialog dialog = builder.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Putting a click listener directly on the Button replaces AlertDialog's own
				// handler, which would otherwise dismiss on every click. The dialog now closes
				// only through confirm or cancel.
				Button positiveButton = ((AlertDialog)dialog).getButton(Dialog.BUTTON_POSITIVE);
				if (positiveButton != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (canConfirm()) {
								confirm(getConfirmValue());
							}
						}
					});
				}
				Button negativeButton = ((AlertDialog)dialog).getButton(Dialog.BUTTON_NEGATIVE);
				if (negativeButton != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (canNegate()) {
								cancel(getNegativeValue());
							}
						}
					});
				}
			}
		});

		return dialog;
	}

	protected boolean canNegate() { return true; };

	protected boolean canConfirm() { return true; };

	/**
	 * Notifies the listener, if there is one, and then dismisses. An override that skips the
	 * dismiss leaves the dialog open.
	 */
	protected void confirm(T value) {
		if (listener != null) {
			listener.onYes(value);
		}
		dismissAllowingStateLoss();
	}

	protected boolean allowsActivityListener() {
		return true;
	};

	protected void cancel(T value) {
		if (listener != null) {
			listener.onNo(value);
		}
		dismissAllowingStateLoss();
	}

	public AlertDialog.Builder createDialogBuilder() {
		return new AlertDialog.Builder(getContext());
	}

	/**
	 * Called from onCreateDialog with the saved state bundle, which is null on first creation.
	 */
	protected abstract AbsAdapter<T> createAdapter(Bundle bundle);

	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	protected abstract String getTitleText();

	protected abstract String getConfirmText();

	protected abstract String getNegativeText();

	/**
	 * Both values default to null, so unless a subclass overrides them the listener gets null from
	 * onYes and onNo.
	 */
	public T getConfirmValue() { return null; }

	public T getNegativeValue() { return null; }

	protected abstract RecyclerView.ItemDecoration createItemDecoration();

	/**
	 * Registers the target fragment before committing, so onCreateDialog picks it up as the
	 * listener.
	 */
	public <I extends Fragment & IDialog.IYesNo<T>> void showDialog(FragmentManager manager, I to) {
		setTargetFragment(to, 395862);
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(this, YesNoDialog.class.getName());
		transaction.commit();
	}
}
