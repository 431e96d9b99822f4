/*
 * About dialog with a single close button whose body is inflated from a layout and bound with
 * ButterKnife. getCustomView fills in the signed-in user's email and reads the package's version
 * data. It also wires two rows that open the website and the Twitter profile through ACTION_VIEW
 * intents. In production builds the version row is hidden; other builds show the build type there.
 */
package com.welvevio.fragmentless.dialogs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class AboutDialogController extends BaseDialogController {

    @BindView(R.id.logged_in) TextView txtLoggedIn;
    @BindView(R.id.version) TextView txtVersion;
    @BindView(R.id.website) View viewWebsite;
    @BindView(R.id.twitter) View viewTwitter;

    public AboutDialogController() {
        // No title and no negative button; only a positive button labelled CLOSE.
        super(null, "CLOSE", null);
    }

    @Override
    protected View getCustomView() {
        View contentView = inflateView(R.layout.dialog_about);
        // Must run before the fields below are touched, since they stay null until bound.
        ButterKnife.bind(this, contentView);

        txtLoggedIn.setText(getResources().getString(R.string.logged_in_as_colon) + " " + Welvevio.instance.getUser().getEmail());

        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for the basic package info only, with no optional sections.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int verCode = packageInfo.versionCode;
        final String verName = packageInfo.versionName;

        // Production hides the row; the other branch ends with the build type text in it.
        if (Welvevio.instance.isProd()) {
            txtVersion.setText(getResources().getString(R.string.version) + " " + verName + "." + verCode);
            txtVersion.setVisibility(View.GONE);
        } else {
            txtVersion.setText(getResources().getString(R.string.version) + " " + verName + "." + verCode);
            txtVersion.setText(Welvevio.instance.getBuildType());
        }

        viewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.homehub.example"));
                startActivity(launchBrowser);
            }
        });

        viewTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent twitterIntent;
                // Open the Twitter app when it is installed, the web page otherwise.
                try {
                    // Throws when the Twitter app is not installed, and the catch then falls back
                    // to the web profile.
                    getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000"));
                    // NEW_TASK starts the Twitter app in its own task instead of on top of this
                    // one.
                    twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleHomeHub"));
                }
                startActivity(twitterIntent);
            }
        });

        return contentView;
    }

    /**
     * Bundle constructor that Conductor uses to recreate the controller from its saved arguments.
     */
    public AboutDialogController(Bundle args) {
        super(args);
    }
}
