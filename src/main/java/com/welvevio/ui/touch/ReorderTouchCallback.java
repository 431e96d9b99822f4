package com.welvevio.ui.touch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvevio.dashboard.favorite.FavoriteAdapter;

/**
 * Lets favorites be reordered by dragging, hands moves to the FavoriteAdapter and pauses
 * pull-to-refresh meanwhile.
 */
public class ReorderTouchCallback extends ItemTouchHelper.Callback {

    private FavoriteAdapter presenter;
    private SwipeRefreshLayout refreshLayout;
    private boolean dragEnabled = false;

    public ReorderTouchCallback(FavoriteAdapter presenter, SwipeRefreshLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        presenter.moveObjects(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // moveObjects has made the move, so it is reported as done.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Disable the refresh layout when an item is being dragged.
        refreshLayout.setEnabled(actionState != 2);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Nothing can be dragged until setDragEnabled(true); the flag starts false.
        if (!dragEnabled) {
            return 0;
        }

        // Only positions for which isCountDifferent is true get non-zero flags.
        if (presenter.isCountDifferent(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(51, 0);
        } else {
            return 0;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
    }
}
