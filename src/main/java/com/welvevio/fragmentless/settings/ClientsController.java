/*
 * Manages the clients list and whether the current client acts as a gateway. The list comes from
 * the local ClientTable; a pull to refresh asks the client service for the clients and then
 * reloads that table into the adapter. bindGatewaySwitch sets the switch from the current client
 * and sends an update when the user flips it. Whether the switch can be used depends on the
 * adapter holding more than two clients, so it is bound again after every reload. A cloud-devices
 * hint shows only when no local devices exist, and onResult removes the adapter's selected client.
 */
package com.welvevio.fragmentless.settings;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.welvevio.R;
import com.welvevio.clients.list.ClientAdapter;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.CommunicationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ClientsController extends RefreshController implements ToolbarResultListener {
    /**
     * reloadClients reassigns this to whatever adapter the RecyclerView holds.
     */
    ClientAdapter clientAdapter;
    @BindView(R.id.swEnableClient)
    SwitchCompat swUseClient;
    @BindView(R.id.txtClientInfo)
    TextView infoClientText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtAllCloudDevices)
    TextView txtCloudDevices;
    @BindView(R.id.txtClientFaq)
    TextView txtClientFaq;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Needs an adapter with more than two items: with 2 clients the switch is disabled, and with 3
     * it is enabled. Without an adapter it returns false.
     */
    private boolean canDisableGateway() {
        if (recyclerView.getAdapter() == null)
            return false;
        return recyclerView.getAdapter().getItemCount() > 2;
    }

    /**
     * The null check lets a refresh that finishes after the views are unbound skip the reload. The
     * switch is bound again afterwards because a changed client count can change whether it is
     * enabled and which info text shows.
     */
    private void reloadClients() {
        if (recyclerView != null) {
            clientAdapter = (ClientAdapter) recyclerView.getAdapter();
            if (clientAdapter != null) {
                clientAdapter.setObjects(new ClientTable().getObjects());
            } else {
                clientAdapter = new ClientAdapter(new ClientTable().getObjects(), this);
                recyclerView.setAdapter(clientAdapter);
            }
            bindGatewaySwitch();
        }
    }

    private void bindGatewaySwitch() {
        // The listener is cleared first so that setting the checked state from the stored client
        // does not send an update request.
        swUseClient.setOnCheckedChangeListener(null);
        swUseClient.setChecked(Welvevio.instance.getClient().isGateway());
        // The enabled state and the info text both follow canDisableGateway, which reads the
        // adapter's current item count.
        swUseClient.setEnabled(canDisableGateway());
        infoClientText.setText(canDisableGateway() ? getResources().getString(R.string.clients_info_if_disabling) : getResources().getString(R.string.clients_cannot_disable));
        // The local client object is changed before the request. On success the switch takes the
        // returned gateway state; on failure the error is logged, and the client flag and the
        // switch go back to the previous state.
        swUseClient.setOnCheckedChangeListener((compoundButton, checked) -> {
            Client client = Welvevio.instance.getClient();
            client.setGateway(checked);
            Welvevio.instance
                    .getClientService()
                    .updateClient(client)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Client>) newClient -> {
                        if (isViewReady())
                            swUseClient.setChecked(newClient.isGateway());
                    }, throwable -> {
                        FirebaseCrashlytics.getInstance().log("ClientsController");
                        FirebaseCrashlytics.getInstance().log("Error trying to update client gateway status");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                        client.setGateway(!checked);
                        if (isViewReady())
                            bindGatewaySwitch();
                    });
        });
    }

    private void updateCloudDeviceHint() {
        // The hint is visible only when the device table has no local devices; initViews sets it,
        // and a refresh does not update it.
        boolean hasLocalDevices = !new DeviceTable().getLocalDevices().isEmpty();
        txtCloudDevices.setVisibility(hasLocalDevices ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefreshRequested() {
        SingleSubscribeProxy done = Welvevio.instance.getClientService()
                .refreshClients()
                .doOnSubscribe(disposable -> showRefreshIcon())
                .doFinally(() -> hideRefreshIcon())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider));
        done.subscribe(new WelvevioCallback<ArrayList<Client>>() {
            @Override
            public void onSuccess(ArrayList<Client> clients) {
                if (isActive())
                    reloadClients();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_clients, container, false);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener((Integer) null, null);
        registerRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getControllerContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getControllerContext()).size(2).color(Color.parseColor("#FFEAEAEA")).showLastDivider().build());

        clientAdapter = new ClientAdapter(new ClientTable().getObjects(), this);
        recyclerView.setAdapter(clientAdapter);
        bindGatewaySwitch();
        updateCloudDeviceHint();
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.settings_item_clients);
    }

    @OnClick(R.id.linearFaqLink)
    void onFAQLink() {
        CommunicationHelper.openChromeTab(getActivity(), "https://support.example/help/what-are-clients", "");
    }

    @Override
    public void onResult(Object data) {
        ((ClientAdapter) recyclerView.getAdapter()).deleteSelectedClient();
    }
}
