/*
 * Shows either one category's list of devices or one device's web page, depending on which
 * Parcelable extra the intent carries; createCategoryIntent and createDeviceIntent build those
 * intents. Category mode sets a header from the logo, loads a background image, and fills a
 * RecyclerView sorted by name. Device mode sets the header, loads the background if there is one,
 * and loads the device URL into the WebView inside the NestedScrollView. If both extras are
 * present the category wins; if neither is, only the toolbar is set up.
 */
package com.welvevio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welvevio.R;
import com.welvevio.recyclerViews.supportedDevice.SupportedDeviceAdapter;
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory;
import com.welvevio.yonomilib.dal.models.content.CleanContentDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SupportedDeviceActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout  collapsingToolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.layoutBackground)
    View layoutBackground;
    @BindView(R.id.imgTitle)
    ImageView imgTitle;

    /**
     * At most one of category and device is used, taken from the "cleanParentTag" and
     * "cleanContentTag" extras.
     */
    private CleanContentCategory category;
    private CleanContentDevice device;
    /**
     * Picasso holds a Target only weakly, so this field keeps the anonymous Target reachable until
     * onBitmapLoaded runs.
     */
    private Target backgroundTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supported_device_layout);
        // Must follow setContentView, because it fills the @BindView fields from the inflated
        // layout through SupportedDeviceActivity_ViewBinding, and toolbar is read on the next
        // line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // These keys must match the ones used by createCategoryIntent and createDeviceIntent.
        category = getIntent().getParcelableExtra("cleanParentTag");
        device   = getIntent().getParcelableExtra("cleanContentTag");

        if (category != null) {
            showCategoryContent();
        } else if (device != null) {
            showDeviceContent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; returning false for any other item lets the default menu
        // handling run.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    public static Intent createCategoryIntent(Context context, CleanContentCategory parent) {
        Intent intent = new Intent(context, SupportedDeviceActivity.class);
        intent.putExtra("cleanParentTag", parent);
        return intent;
    }

    public static Intent createDeviceIntent(Context context, CleanContentDevice device) {
        Intent intent = new Intent(context, SupportedDeviceActivity.class);
        intent.putExtra("cleanContentTag", device);
        return intent;
    }

    /**
     * With an image, the expanded title is made transparent so the logo stands in for it, and the
     * title text shows once the bar collapses; without an image, imgTitle is removed and the title
     * shows normally.
     */
    private void setHeader(String title, String headerImg) {
        boolean showHeaderImage = headerImg != null;

        if (showHeaderImage) {
            Picasso.get().load(headerImg).into(imgTitle);
            imgTitle.setVisibility(View.VISIBLE);
        } else {
            imgTitle.setVisibility(View.GONE);
        }
        collapsingToolbar.setTitle(title);
        if (showHeaderImage) {
            collapsingToolbar.setExpandedTitleColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
            // Hide the header image once the toolbar is fully collapsed
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // The offset is zero or negative; with a scroll range of 300, an offset of
                    // -300 gives 300 >= 300 and hides the image, while -120 keeps it visible.
                    if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                        imgTitle.setVisibility(View.GONE);
                    } else {
                        imgTitle.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            collapsingToolbar.setTitle(title);
        }
    }

    /**
     * Category mode shows only the RecyclerView and hides the web content.
     */
    private void showCategoryContent() {
        setHeader(category.getName(), category.getLogoUrl());
        loadBackground(category.getBackgroundUrl());
        recyclerView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        setupDeviceList();
    }

    private void showDeviceContent() {
        if (device.getHeaderIconUrl() != null) {
            setHeader(device.getName(), device.getHeaderIconUrl());
        } else {
            setHeader(device.getName(), null);
        }
        if (device.getHeaderUrl() != null) {
            loadBackground(device.getHeaderUrl());
        }
        recyclerView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.VISIBLE);
        // Device mode turns on JavaScript and DOM storage for the page; with LOAD_NO_CACHE the
        // page is fetched from the network each time, and form data is not saved.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(device.getDeviceUrl());
    }

    /**
     * Sorts the list returned by getCleanContentDevices by name with String.compareTo, which is
     * case-sensitive: "Zeta" sorts before "alpha" because 'Z' (90) is less than 'a' (97). A null
     * name throws NullPointerException.
     */
    private void setupDeviceList() {
        ArrayList<CleanContentDevice> devices = category.getCleanContentDevices();
        Collections.sort(devices, new Comparator<CleanContentDevice>() {
            @Override
            public int compare(CleanContentDevice o1, CleanContentDevice o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SupportedDeviceAdapter(devices, SupportedDeviceActivity.this));
        // Adds a divider of size 2 between rows in the given opaque grey.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .size(2)
                .color(Color.parseColor("#FFEAEAEA"))
                .build());
    }

    /**
     * A null URL leaves the background unchanged, as does a failed load, since onBitmapFailed is
     * empty.
     */
    private void loadBackground(String headerURL) {
        if (headerURL != null) {
            Picasso.get()
                    .load(headerURL)
                    .into(backgroundTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The overlay is made the same size as the loaded image, so it covers
                            // it exactly at offset 0,0.
                            Bitmap overlayBitmap = createBackgroundBitmap(R.drawable.black_background, bitmap.getWidth(), bitmap.getHeight());
                            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            Canvas canvas = new Canvas(output);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            // black_background is drawn over the photo into a new bitmap, and that
                            // combined bitmap becomes layoutBackground's background.
                            canvas.drawBitmap(overlayBitmap, 0, 0, new Paint());
                            layoutBackground.setBackground(new BitmapDrawable(getResources(), output));
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap, with bounds set to the whole canvas so it
     * stretches to fill it; a 1080x600 request gives a 1080x600 overlay.
     */
    private Bitmap createBackgroundBitmap(int resId, int width, int height) {
        Drawable drawableOverlay = ContextCompat.getDrawable(this, resId);
        Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        drawableOverlay.setBounds(0, 0, overlayCanvas.getWidth(), overlayCanvas.getHeight());
        drawableOverlay.draw(overlayCanvas);
        return overlayBitmap;
    }

}
