/*
 * Sizes grid columns to fit the widest item. On the first layout pass where the view has a nonzero
 * size, every item's view is measured with no constraints, and the largest measured width is kept
 * in columnWidth. The span count then becomes the available extent divided by that width. Once
 * columnWidth is set it is never reset, so later passes keep that span count and simply defer to
 * GridLayoutManager.
 */
package com.welvevio.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

    private Integer columnWidth;

    public GridAutofitLayoutManager(Context context) {
        super(context, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();

        if (columnWidth == null && width > 0 && height > 0) {
            for (int i = 0; i < getItemCount(); ++i) {
                View v = recycler.getViewForPosition(i);

                if (v != null) {
                    v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int targetChildWidth = v.getMeasuredWidth();

                    if (columnWidth == null || columnWidth < targetChildWidth) {
                        columnWidth = targetChildWidth;
                    }
                }
            }

            // Orientation 1 is vertical: columns are laid out across the width
            if (columnWidth != null) {
                // Integer division with a floor of one span. A 1080 px wide vertical grid whose
                // widest item is 250 px gets 4 spans, and an item wider than the view still gets
                // 1.
                int spanCount = Math.max(1, getOrientation() == 1 ?
                        width / columnWidth : height / columnWidth);
                setSpanCount(spanCount);
            }
        }

        super.onLayoutChildren(recycler, state);
    }
}
