package com.welvevio.fragmentless.supportedDevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.recyclerViews.supported_devices.SupportedDevicesAdapter;
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory;
import com.welvevio.yonomilib.dal.models.content.CleanContentManager;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Lists supported devices grouped either by category or by manufacturer. Once loaded, the
 * CleanContentManager survives state saves, so a restored controller skips the fetch.
 */
public class SupportedDevicesController extends BaseController implements ToolbarSelectionListener{

    private CleanContentManager contentManager;
    private io.reactivex.disposables.Disposable loadingTimer;
    private io.reactivex.disposables.Disposable contentRequest;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txtNoData)
    TextView txtNoData;

    public SupportedDevicesController() {
        setHasOptionsMenu(true);
    }

    public SupportedDevicesController(Bundle args) {
        super(args);
        setHasOptionsMenu(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager is saved only after it has loaded. If it is null the key is left out, and
        // the restored controller fetches again.
        if(contentManager!=null) {
            outState.putParcelable("contentTag",contentManager);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent the fetch had not finished, so contentManager stays null and
        // setRecyclerView loads it. savedInstanceState is used without a null check here.
        if (savedInstanceState.containsKey("contentTag")) {
            contentManager = savedInstanceState.getParcelable("contentTag");
        }
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.supported_devices);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener(null, null);
        setRecyclerView();
    }



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_supported_devices, container, false);
    }

    @Override
    protected void onDestroyView(View view) {
        // An unfinished fetch is dropped here; contentManager stays null, so the next view
        // creation loads it again.
        if (loadingTimer != null) {
            loadingTimer.dispose();
        }
        if (contentRequest != null) {
            contentRequest.dispose();
        }
        super.onDestroyView(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem sort  = menu.add(0,34353,0, R.string.sort);
        sort.setIcon(R.drawable.ic_sort_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
               // The sort dialog opens only when getActivity() is non-null. Returning false then leaves the
               // menu click unconsumed.
               boolean success =  getActivity() != null;
                if(success) {
                    SortDialogController.showSupportedDevicesSortDialog(SupportedDevicesController.this);
                }
               return success;
            }
        });
    }

    @Override
    public void onSelected(Object data) {
        // An Integer is a string resource id from the sorting dialog. This branch applies only
        // once contentManager has loaded.
        if(data instanceof Integer && contentManager != null){
            contentManager.setSort((Integer)data);
            updateAdapter();
        }else if(data instanceof String){
            applySortOption(data.toString());
        }
    }
    /**
     * Applies the sorting option selected by the user
     * @param data The string value of the sorting option to be applied
     */
    private void applySortOption(String data) {
        // A label matching neither option leaves the sort unchanged, but the adapter is still
        // rebuilt.
        if(contentManager!=null) {
            if (getResources().getString(R.string.support_category).equalsIgnoreCase(data)) {
                contentManager.setSort(R.string.support_category);
            } else if (getResources().getString(R.string.support_category_mfg).equalsIgnoreCase(data)) {
                contentManager.setSort(R.string.support_category_mfg);
            }
            updateAdapter();
        }
    }

    /**
     * Set the adapter based on the currently selected option
     */
    private void updateAdapter() {
        // Any sort other than MANUFACTURER falls back to the category list.
        if(contentManager.getSort() == CleanContentCategory.MANUFACTURER)
            setCategoryAdapter(contentManager.getCleanContentMfgs());
        else
            setCategoryAdapter(contentManager.getCleanContentCategories());
    }

    private void setCategoryAdapter(ArrayList<CleanContentCategory> cleanContentCategories) {
        // A fresh adapter is set on every sort change rather than updating the old one.
        recyclerView.setAdapter(new SupportedDevicesAdapter(cleanContentCategories));
    }

    /**
     * Sets up the list and loads the supported devices when they are not cached yet
     */
    private void setRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getControllerContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getControllerContext())
                .color(androidx.core.content.ContextCompat.getColor(getControllerContext(), R.color.welvevio_yellow))
                .size(4)
                .build());

        // Restored content is shown straight away, with no network call.
        if(contentManager != null){
            updateAdapter();
        }else{
            // The loading message is scheduled 500 ms after the request starts.
            loadingTimer = Single.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            SupportedDevicesController.this.showCancelableLoading("Grabbing supported devices...",true);
                        }
                    });
            contentRequest = Welvevio.instance.getSupportedDeviceService().getContent()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<CleanContentManager>() {
                        @Override
                        public void accept(CleanContentManager cleanContentManager) throws Exception {
                            // The result is stored even while the view is detached, so a state save
                            // can still use it; destroying the view disposes this request.
                            contentManager = cleanContentManager;
                            // The UI is touched only when isAttached() is true. The first load always
                            // shows categories and records the category label as the saved
                            // sorting.
                            if(SupportedDevicesController.this.isAttached()) {
                                recyclerView.setAdapter(new SupportedDevicesAdapter(cleanContentManager.getCleanContentCategories()));
                                SharedPreferenceManager.getInstance().saveString("supportedDevicesSorting", getResources().getString(R.string.support_category));
                            }
                            loadingTimer.dispose();
                            SupportedDevicesController.this.hideLoading();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            FirebaseCrashlytics.getInstance().log("SupportedDevicesController.setRecyclerView() error");
                            FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                            // On failure the empty-state text replaces the list. contentManager
                            // stays null, so the next view creation tries again.
                            loadingTimer.dispose();
                            SupportedDevicesController.this.hideLoading();
                            if(SupportedDevicesController.this.isAttached()) {
                                txtNoData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }
}
