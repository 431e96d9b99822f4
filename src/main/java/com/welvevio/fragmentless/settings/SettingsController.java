/*
 * Shows the main settings list that MainSettingsAdapter.buildSettings creates, with this
 * controller passed in so an EmptyBody result can come back to onResult. That result logs the user
 * off, shows a signed-out toast, starts StartupActivity with the showSplashScreen extra set to
 * false, and finishes the current activity.
 */
package com.welvevio.fragmentless.settings;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.welvevio.R;
import com.welvevio.activities.StartupActivity;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.recyclerViews.settings.lists.MainSettingsAdapter;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.functions.Action;

public class SettingsController extends BaseController implements ToolbarResultListener<EmptyBody> {

    @BindView(R.id.recyclerSettings)
    RecyclerView recyclerSettings;

    @Override
    public void onResult(EmptyBody object) {
        Welvevio.instance
                .logoff(false)
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Toast.makeText(Welvevio.instance.getContext(), R.string.signed_out, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Welvevio.instance.getContext(), StartupActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("showSplashScreen", false);
                        Welvevio.instance.getContext().startActivity(i);
                        // finish() is called only when getActivity() returns non-null.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    protected void initViews(View view) {
        // Uses the same divider size and colour as the clients list, but draws no divider after
        // the last row.
        super.disableActionBarButtons();
        recyclerSettings.setLayoutManager(new LinearLayoutManager(getControllerContext()));

        recyclerSettings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getControllerContext())
                .size(2)
                .color(Color.parseColor("#FFEAEAEA"))
                .build());
        recyclerSettings.setAdapter(MainSettingsAdapter.buildSettings(this));
    }

    @Override
    protected Integer getBottomTabId() {
        return R.id.action_settings;
    }

    @Override
    protected Integer getNavItemId() {
        return R.string.dashboard;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    protected void onViewBound(View view) {
        super.onViewBound(view);
    }
}
