/*
 * A layout that draws its children and then covers them with a dim layer. The layer holds a
 * transparent circular hole, a ring around the hole and a quarter-size location icon at its
 * center. setCircle stores the circle and invalidates the view, and dispatchDraw rebuilds the
 * overlay bitmap through drawOverlay once the children have drawn. The circle can be read back
 * through getCenterPoint and getCenterLeftPoint, and the view always reports itself disabled and
 * not clickable.
 */
package com.welvevio.testing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welvevio.R;

public class MapOverlayView extends LinearLayout {
    private Paint overlayPaint, ringPaint, clearPaint;
    private float radius = 0;
    private Point center;
    private Bitmap overlayBitmap, iconBitmap;

    public MapOverlayView(Context context) {
        super(context);
        init(context);
    }

    public MapOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Setup overlay paint.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.parseColor("#48000000"));

        // Setup ring paint
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStrokeWidth(8);
        ringPaint.setColor(Color.parseColor("#ffc800"));
        ringPaint.setStyle(Paint.Style.STROKE);

        // Setup clearPaint to "punch out" hole.
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        // With SRC_OUT and a transparent source, every pixel under the fill becomes fully
        // transparent, which cuts the hole in the dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clearPaint.setStyle(Paint.Style.FILL);

        Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.thing_location);
        // Integer division shrinks each side to a quarter, so a 200x120 resource becomes 50x30.
        iconBitmap = Bitmap.createScaledBitmap(src, src.getWidth() / 4, src.getHeight() / 4, false);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawOverlay();
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    public Point getCenterLeftPoint() {
        Point p = new Point();
        // Adds the radius to x, which gives the point on the circle directly to the right of
        // center, truncated to int. For example, center (300,400) with radius 120.7 gives
        // (420,400). This throws if setCircle has not supplied a center.
        p.x = (int) (center.x + radius);
        p.y = center.y;
        return p;
    }

    public Point getCenterPoint() {
        // Returns the same Point instance that was passed to setCircle, or null before setCircle
        // is called.
        return center;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Drops the bitmap built for the old layout; dispatchDraw creates one at the current size.
        overlayBitmap = null;
    }

    public void setCircle(Point center, float radius, Rect bounds) {
        // Keeps the caller's Point itself, so mutating it later shifts the circle on the next
        // redraw.
        this.center = center;
        this.radius = radius;
        invalidate();
    }

    protected void drawOverlay() {
        // A new bitmap the size of the view is allocated on every draw, so the overlay tracks size
        // changes.
        overlayBitmap = Bitmap.createBitmap(getWidth(),
                getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), overlayPaint);
        // A positive radius and a non-null center are both required; otherwise only the dim layer
        // appears.
        if (radius > 0) {
            if (center != null) {
                // Clearing first matters, because drawing the ring first would let the clear pass
                // erase its inner half.
                overlayCanvas.drawCircle(center.x, center.y, radius, clearPaint);
                overlayCanvas.drawCircle(center.x, center.y, radius, ringPaint);
                // Centers the icon on the circle: center (300,400) and a 50x30 icon give a
                // top-left corner of (275,385).
                overlayCanvas.drawBitmap(iconBitmap, center.x - iconBitmap.getWidth() / 2, center.y - iconBitmap.getHeight() / 2, ringPaint);
            }

        }
    }

    @Override
    public boolean isEnabled() {
        // Reports the view as disabled whatever setEnabled was given.
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
