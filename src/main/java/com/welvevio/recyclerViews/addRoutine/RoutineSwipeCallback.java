/*
 * Connects ItemTouchHelper gestures to a RoutineAdapter. Only real logic rows can be dragged or
 * swiped, and drags only swap rows of the same view type through moveObjects. A swipe toward the
 * start deletes the row through removeWithUndo. While the swipe is in progress, the revealed strip
 * is painted red with a clear icon.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class RoutineSwipeCallback extends ItemTouchHelper.Callback {

    private RoutineAdapter adapter;

    public RoutineSwipeCallback(RoutineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes get the custom background; drags are drawn by the default code alone.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Get RecyclerView item from the ViewHolder
            View itemView = viewHolder.itemView;

            Paint p = new Paint();

            p.setColor(Color.RED);
            // Draw Rect with varying right side, equal to displacement dX

            Bitmap icon = BitmapFactory.decodeResource(Welvevio.instance.getContext().getResources(), R.drawable.ic_clear_white);

            // Centres the icon vertically with integer division: a 200-pixel row and a 48-pixel
            // icon give 100 - 24 = 76 from the row's top.
            float height = itemView.getHeight()/2 - icon.getHeight()/2;
            float width = icon.getWidth();

            // dX is negative when swiping toward the start, so the rectangle runs from right + dX
            // to right. With right = 1080 and dX = -300, it covers 780 to 1080 and grows as the
            // swipe goes on.
            c.drawRect(itemView.getRight() + dX, itemView.getTop(),
                    itemView.getRight(), itemView.getBottom(), p);
            // The icon sits a fixed 96 pixels plus its own width in from the row's right edge.
            c.drawBitmap(icon,
                    itemView.getRight() - width - 96,
                    itemView.getTop() + height, null);
        }

        // The superclass draws the row itself at its translated position, on top of the background
        // painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Header, empty and add rows each have their own view type, so this keeps logic rows from
        // being dropped onto them.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        adapter.moveObjects(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (!adapter.isLogicAt(position)) {
            return 0;
        } else {
            // Logic rows can be dragged in any direction but swiped only toward the start;
            // placeholders get no flags at all.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.START);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Uses the holder's current adapter position, which reflects any moves made earlier.
        adapter.removeWithUndo(viewHolder, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
    @Override
    public boolean isItemViewSwipeEnabled() { return true; }
}
