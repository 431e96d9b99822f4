// Stand-in for RecyclerView-FlexibleDivider's base decoration (com.yqritc:recyclerview-
// flexibledivider), which the package registry does not serve. It keeps what the builder set (a
// colour or a drawable, a size, whether the last item gets a divider, a visibility provider) and
// asks a subclass where to draw each divider.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Decides, per adapter position, that no divider is drawn below that item. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private static final int DEFAULT_SIZE = 2;

    protected final Paint paint;
    protected final Drawable drawable;
    protected final int size;
    private final boolean showLastDivider;
    private final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        Drawable fromBuilder = builder.drawable;
        if (builder.color == null && fromBuilder == null) {
            // Neither colour nor drawable: the theme's list divider, as a list view would draw.
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            fromBuilder = a.getDrawable(0);
            a.recycle();
        }
        if (builder.color != null || fromBuilder == null) {
            paint = new Paint();
            paint.setColor(builder.color != null ? builder.color : 0xFFE0E0E0);
            paint.setStyle(Paint.Style.FILL);
            drawable = null;
        } else {
            paint = null;
            drawable = fromBuilder;
        }
        if (builder.size != null) {
            size = builder.size;
        } else if (drawable != null && drawable.getIntrinsicHeight() > 0) {
            size = drawable.getIntrinsicHeight();
        } else {
            size = DEFAULT_SIZE;
        }
        showLastDivider = builder.showLastDivider;
        visibilityProvider = builder.visibilityProvider;
    }

    /** The rectangle of the divider that belongs below (or beside) the child. */
    protected abstract Rect getDividerBound(RecyclerView parent, View child);

    /** Sets the room the divider takes next to an item. */
    protected abstract void setItemOffsets(Rect outRect);

    private boolean isShown(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isShown(position, parent)) {
            setItemOffsets(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isShown(position, parent)) {
                continue;
            }
            Rect bound = getDividerBound(parent, child);
            if (drawable != null) {
                drawable.setBounds(bound);
                drawable.draw(c);
            } else {
                c.drawRect(bound, paint);
            }
        }
    }

    /** Collects the settings; T is the concrete builder so that calls chain. */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        final Context context;
        Integer color;
        Drawable drawable;
        Integer size;
        boolean showLastDivider;
        VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            this.drawable = null;
            return (T) this;
        }

        public T drawable(Drawable drawable) {
            this.drawable = drawable;
            this.color = null;
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }
}
