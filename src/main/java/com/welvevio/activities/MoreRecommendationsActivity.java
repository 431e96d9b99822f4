/*
 * Shows one recommendation group, passed in by the starting intent, as a single-entry list in a
 * RecyclerView under a collapsible toolbar with an up arrow. A create-routine request is handed
 * back to the caller as an OK result, and the activity then closes.
 */
package com.welvevio.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.recyclerViews.recommendation.RecommendationAdapter;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MoreRecommendationsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated view binding.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_recommendations_activity_layout);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCollapsible(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupRecommendations();
    }

    private void setupRecommendations() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The intent must carry a RecommendationGroup parcelable under recommendationList. Without
        // extras or without that key, a NullPointerException follows.
        Bundle b = getIntent().getExtras();
        RecommendationGroup recommendationGroup = b.getParcelable("recommendationList");

        // Setting the display count to the list size shows every item; a group of 7
        // recommendations is set to display 7.
        recommendationGroup.setNumberToDisplay(recommendationGroup.getRecommendationDatas().size());
        setTitle(recommendationGroup.getName());
        // The adapter takes a list of groups, so the single group is wrapped in a one-element
        // list.
        List<RecommendationGroup> recommendationGroupCollection = new ArrayList<>();
        recommendationGroupCollection.add(recommendationGroup);
        recyclerView.setAdapter(new RecommendationAdapter(recommendationGroupCollection, this, false));
    }

    @Override
    public void loadFragment(Fragment fragment) {
        loadFragment(fragment, true);
    }

    /**
     * This screen has no loading indicator, so both hooks do nothing.
     */
    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    /**
     * This screen has no HTTP source and no screen title, so both getters return null.
     */
    @Override
    public Flowable getHttpSource() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    @Override
    public void requestActivityForResults(Bundle bundle, int requestCode) {
        // The request code is stored in the bundle under createRoutineFromMore and returned as
        // RESULT_OK data, so the caller receives it in onActivityResult once this activity
        // finishes.
        bundle.putInt("createRoutineFromMore", requestCode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is consumed. Other items return false without reaching the base
        // implementation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
