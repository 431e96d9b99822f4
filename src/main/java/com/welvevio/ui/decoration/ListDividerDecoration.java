package com.welvevio.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.devicelist.DeviceListAdapter;
import com.welvevio.yonomilib.dal.models.DeviceGroup;

/**
 * Draws line_divider between neighbouring rows and reserves its height above every row that is not
 * a DeviceGroup.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListDividerDecoration(Context context) {
        divider = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Skip setting top padding if this view is a group view.
        DeviceListAdapter adapter = (DeviceListAdapter) parent.getAdapter();
        // The cast assumes the list's adapter is always a DeviceListAdapter; any other adapter
        // throws ClassCastException here.
        if (adapter.getItem(parent.getChildAdapterPosition(view)) instanceof DeviceGroup) return;

        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Stops one short of childCount, so nothing is drawn under the last visible child, and
        // nothing at all with zero or one child.
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // For example, child bottom 200, margin 8 and height 2 give a divider from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
