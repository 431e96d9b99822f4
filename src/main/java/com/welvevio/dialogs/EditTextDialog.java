/*
 * Shows one text field as the content of a YesNoDialog and returns its text as the String result.
 * createContentView inflates and binds the field and pre-fills it from an "editTextMessage"
 * argument when there is one. canSelectYes rejects blank input and shows an error on the field.
 */
package com.welvevio.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.interfaces.IDialog;

/**
 * Yes/no dialog that asks for a non-empty text value.
 */
public class EditTextDialog extends YesNoDialog<String> {

	@BindView(R.id.scrollView) ScrollView scrollView;
	@BindView(android.R.id.edit) EditText editText;

	public static <I extends Fragment & IDialog.IYesNo<String>> EditTextDialog newInstance(I to, Integer title, Integer yesButton, Integer noButton) {
		EditTextDialog editTextDialog = new EditTextDialog();
		editTextDialog.setArguments(editTextDialog.createArgs(title, null, yesButton, noButton));
		editTextDialog.setTargetFragment(to, 353563);

		return editTextDialog;
	}

	@Override protected boolean hasContentView() { return true; }

	@Override protected View createContentView() {
		View content = getActivity().getLayoutInflater().inflate(R.layout.edit_text, null, false);
		ButterKnife.bind(this, content);

		if (getArguments().containsKey("editTextMessage")) {
			editText.setText(getArguments().getString("editTextMessage"));
			// Moves the cursor to the end of the pre-filled text, so typing appends to it.
			editText.setSelection(editText.getText().length());
		}

		return content;
	}

	@Override public String getYesResult() {
		return editText.getText().toString();
	}

	@Override public boolean canSelectYes() {
		editText.setError(null);
		// Because of the trim, "   " counts as empty, while getYesResult still returns the text
		// untrimmed.
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError("Enter a value");

			return false;
		}

		return true;
	}
}
