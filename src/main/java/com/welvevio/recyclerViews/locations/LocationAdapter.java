/*
 * Turns a list of locations into RecyclerView rows and passes one shared ILocation listener to
 * every holder it builds. onCreateViewHolder gives view type 0 an add-location row and any other
 * type a map-preview row, and getItemViewType reports 1 for every position. Each map preview is
 * created when its holder is built, resumed by LocationViewHolder.bind and paused here when the
 * row is recycled.
 */
package com.welvevio.recyclerViews.locations;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.ILocation;

import java.util.List;

public class LocationAdapter extends AbsAdapter<WelvevioLocationNEW> {

    private ILocation listener;

    public LocationAdapter(List<WelvevioLocationNEW> objects, ILocation listener) {
        super(objects);
        this.listener = listener;
    }

    @Override
    public void onViewDetachedFromWindow(AbsViewHolder<WelvevioLocationNEW> holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(AbsViewHolder<WelvevioLocationNEW> holder) {
        super.onViewRecycled(holder);
        // This pause pairs with the onResume in LocationViewHolder.bind. Add-location holders have
        // no map, so they are skipped.
        if (holder instanceof LocationViewHolder) ((LocationViewHolder) holder).onPause();
    }

    @Override
    public void setObjects(List<WelvevioLocationNEW> objects) {
        super.setObjects(objects);
    }

    @Override
    public AbsViewHolder<WelvevioLocationNEW> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new AddLocationViewHolder(getView(parent, R.layout.row_add_location), listener);
            default: {
                LocationViewHolder vh = new LocationViewHolder(getView(parent, R.layout.row_location), listener);
                // A new row has no saved state, so it gets null, and the preview is created before
                // any bind resumes it.
                vh.onCreate(null);
                return vh;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
