/*
 * Inflates a fixed layout shown once authentication has finished; it takes no arguments and holds
 * no state.
 */
package com.welvevio.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvevio.R;

public class AuthCompletedFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_auth_completed, container, false);
	}
}
