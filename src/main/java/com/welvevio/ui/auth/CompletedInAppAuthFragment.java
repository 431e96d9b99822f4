/*
 * Shows the screen that follows in-app authorization. Each time the page becomes visible, it
 * fetches recommendation data for new devices, showing a progress dialog only if the request
 * outlasts 300 ms. onCreateView binds the views, hides the header and creates the dialog; the
 * visibility callback later shows the dialog and the request callbacks dismiss it. On success the
 * list stays hidden and the header is revealed. When no data comes back, the header is stretched
 * to fill the parent and shows a different subheading.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CompletedInAppAuthFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.subheading)
    TextView txtSubHeading;
    @BindView(R.id.connect_layout)
    View header;
    /**
     * Created in onCreateView, shown by the delayed timer and dismissed by either request
     * callback.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so that a fast response can cancel the timer before the dialog appears.
     */
    Disposable progressTimer;

    public CompletedInAppAuthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_completed_inapp, container, false);
        ButterKnife.bind(this, rootView);

        // Stays hidden until the request succeeds.
        header.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Delays the dialog by 300 ms; if data arrives first, disposing this timer means the
            // dialog never shows. Every visible transition starts a fresh timer and a fresh
            // request, replacing the stored timer handle.
            progressTimer = Flowable.timer(300, TimeUnit.MILLISECONDS).compose(new Transformers().applyNewThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) {
                    progressDialog.setMessage("Loading, one moment...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });


            // Results are observed on the main thread because the callbacks touch views and the
            // dialog.
            Welvevio.instance.getRecService().getNewDevicesRecData().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WelvevioCallback<ArrayList<RecommendationData>>() {
                @Override
                public void onSuccess(ArrayList<RecommendationData> data) {
                    // The pending timer is cancelled first so it cannot show the dialog after it
                    // has been dismissed.
                    if (progressTimer != null) progressTimer.dispose();
                    progressDialog.dismiss();

                    RecommendationGroup group = new RecommendationGroup();
                    // The group is sized to display every returned item; for example, 4 items give
                    // a count of 4.
                    group.setNumberToDisplay(data.size());
                    group.setRecommendationDatas(data);
                    final ArrayList<RecommendationGroup> groups = new ArrayList<>();
                    groups.add(group);

                    recyclerView.setVisibility(View.GONE);
                    if (data.size() == 0) {
                        txtSubHeading.setText(R.string.click_the_checkmark);
                        recyclerView.setVisibility(View.GONE);
                        // With empty data, the header takes the full width and height of its
                        // parent.
                        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    header.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHttpError(int code, String message) {
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Performs the same cleanup as success, so the dialog does not stay up after a
                    // failure.
                    if (progressTimer != null) progressTimer.dispose();
                    progressDialog.dismiss();
                }
            });

        }
    }
}
