/*
 * Lists supported device groups from a CleanContentManager fetched once from Welvevio's
 * supported-device service, keeping it in saved state so a recreated activity does not fetch it
 * again. While it loads, a non-cancelable progress dialog is shown; it is dismissed on success,
 * and on failure txtNoData replaces the list. The sort menu item opens a SortingDialog, and the
 * choice comes back through onSortingSelected, which stores the sort and redraws with the
 * manufacturer or category list. Right after a fetch the category list is shown; after a restore
 * or a sort choice, populateContent picks the list by the stored sort.
 */
package com.welvevio.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.dialogs.SortingDialog;
import com.welvevio.recyclerViews.supported_devices.SupportedDevicesAdapter;
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory;
import com.welvevio.yonomilib.dal.models.content.CleanContentManager;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SupportedDevicesActivity extends AppCompatActivity implements IDialog.ISupportSorting {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtNoData)
    TextView txtNoData;

    /**
     * Created only by showProgress, so it stays null when content was restored from saved state.
     */
    ProgressDialog progressDialog;

    private CleanContentManager contentManager;

    /**
     * Disposed in onDestroy so a late result never reaches a destroyed activity.
     */
    private Disposable contentDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supported_devices_layout);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (savedInstanceState != null) {
            // A restored manager makes setupRecyclerView populate directly instead of fetching
            // again.
            contentManager = savedInstanceState.getParcelable("contentTag");
        }

        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id 34353 must match the case in onOptionsItemSelected that opens the sort dialog.
        menu.add(Menu.NONE, 34353, Menu.NONE, R.string.sort)
                .setIcon(R.drawable.ic_sort_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case 34353:
                // Nothing to sort until the content has been loaded
                if (contentManager == null) {
                    return true;
                }
                SortingDialog.newInstance(contentManager.getSort()).show(getSupportFragmentManager(), SortingDialog.class.getName());
                return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May save null if loading has not finished yet; the restored activity then starts a new
        // fetch.
        outState.putParcelable("contentTag", contentManager);
    }

    @Override
    protected void onDestroy() {
        if (contentDisposable != null) {
            contentDisposable.dispose();
        }
        // Dismissing a still-showing dialog here keeps its window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSortingSelected(int sort) {
        contentManager.setSort(sort);
        populateContent();
    }

    private void setCategories(ArrayList<CleanContentCategory> categories) {
        recyclerView.setAdapter(new SupportedDevicesAdapter(categories));
    }

    private void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * MANUFACTURER selects the manufacturer grouping; any other sort value shows categories.
     */
    private void populateContent() {
        if (contentManager.getSort() == CleanContentCategory.MANUFACTURER) {
            setCategories(contentManager.getCleanContentMfgs());
        } else {
            setCategories(contentManager.getCleanContentCategories());
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.welvevio_yellow))
                .size(4)
                .build());

        if (contentManager != null) {
            populateContent();
        } else {
            showProgress("Grabbing supported devices...");

            // observeOn moves both callbacks to the main thread so they can update views; each one
            // checks isFinishing before touching the UI.
            contentDisposable = Welvevio.instance.getSupportedDeviceService().getContent().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CleanContentManager>() {
                @Override
                public void accept(CleanContentManager cleanContentManager) throws Exception {
                    contentManager = cleanContentManager;
                    if (!isFinishing()) {
                        recyclerView.setAdapter(new SupportedDevicesAdapter(cleanContentManager.getCleanContentCategories()));
                        progressDialog.dismiss();
                    }
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The error is logged to Crashlytics with RxJava2Debug's enhanced stack trace,
                    // which adds the subscription's origin.
                    FirebaseCrashlytics.getInstance().log("SupportedDevicesActivity.setRecyclerView() getContent error");
                    FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                    if (!isFinishing()) {
                        progressDialog.dismiss();
                        txtNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });

        }
    }
}
