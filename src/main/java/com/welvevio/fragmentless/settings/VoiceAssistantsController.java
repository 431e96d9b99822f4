/*
 * A screen with two cards, each opening a voice assistant through CommunicationHelper using the
 * controller's context. createView inflates the layout, initViews sets up the back icon, and the
 * generated binding connects the card clicks to onAlexaClick and onGoogleClick.
 */
package com.welvevio.fragmentless.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.utilities.CommunicationHelper;

public class VoiceAssistantsController extends BaseController {

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.voice_assistant, viewGroup, false);
    }

    @Override
    protected void initViews(@NonNull View view) {
        // A null icon and listener are passed to the base class, which decides the back icon's
        // behaviour.
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);
    }

    @NonNull
    @Override
    protected String getTitle() {
        return getResources().getString(R.string.voice_assistants);
    }

    @OnClick(R.id.card_alexa_button)
    public void onAlexaClick() {
        CommunicationHelper.showAlexa(getControllerContext());
    }

    @OnClick(R.id.card_google_assistant_button)
    public void onGoogleClick() {
        CommunicationHelper.showGoogleAssistant(getControllerContext());
    }
}
