/*
 * Connects the inflated clients layout to ClientsController. The constructor finds six required
 * views by id, casts them to their field types and stores them, then wires the FAQ row to
 * onFAQLink. A missing id or a wrong view type makes the lookup throw with the field or method
 * name. unbind clears all six fields and the click listener, and throws if it is called a second
 * time.
 */
package com.welvevio.fragmentless.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ClientsController_ViewBinding implements Unbinder {
    private ClientsController target;

    private View viewFaqLink;

    public ClientsController_ViewBinding(final ClientsController target, View source) {
        this.target = target;

        target.txtCloudDevices = Utils.findRequiredViewAsType(source, R.id.txtAllCloudDevices, "field 'txtCloudDevices'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swUseClient = Utils.findRequiredViewAsType(source, R.id.swEnableClient, "field 'swUseClient'", SwitchCompat.class);
        target.infoClientText = Utils.findRequiredViewAsType(source, R.id.txtClientInfo, "field 'infoClientText'", TextView.class);
        target.txtClientFaq = Utils.findRequiredViewAsType(source, R.id.txtClientFaq, "field 'txtClientFaq'", TextView.class);
        // The FAQ row is kept in viewFaqLink so unbind can remove its listener later.
        View view = Utils.findRequiredView(source, R.id.linearFaqLink, "method 'onFAQLink'");
        viewFaqLink = view;
        // The debouncing listener drops rapid repeat clicks, so one tap opens the help page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFAQLink();
            }
        });
    }

    @Override
    public void unbind() {
        ClientsController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCloudDevices = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.swUseClient = null;
        target.infoClientText = null;
        target.txtClientFaq = null;

        viewFaqLink.setOnClickListener(null);
        viewFaqLink = null;
    }
}
