/*
 * Draws the map first and then covers it with a dim layer. The layer has a transparent circle cut
 * out, a stroked ring around that circle and a quarter-size location icon at its center. setCircle
 * stores the circle and invalidates the view. dispatchDraw then lets MapView draw, rebuilds the
 * overlay bitmap at the current view size through drawOverlay, and paints it on top, so the map
 * shows clearly only through the hole.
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
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;
import com.welvevio.R;

public class GoogleMapOverlayView extends MapView {
    private Paint overlayPaint, ringPaint, clearPaint;
    private float radius = 0;
    private Point center;
    private Bitmap overlayBitmap, iconBitmap;

    public GoogleMapOverlayView(Context context) {
        super(context);
        init(context);
    }

    public GoogleMapOverlayView(Context context, AttributeSet attrs) {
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
        // SRC_OUT keeps the source only where the destination is empty, so a transparent source
        // turns every pixel it covers fully transparent; this is how the circle erases the dim
        // layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        clearPaint.setStyle(Paint.Style.FILL);

        Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.thing_location);
        // Integer division shrinks each side to a quarter, so a 200x120 resource becomes a 50x30
        // icon.
        iconBitmap = Bitmap.createScaledBitmap(src, src.getWidth() / 4, src.getHeight() / 4, false);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The overlay is rebuilt after the map has drawn, so it always lands above the map
        // content.
        drawOverlay();
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    protected void drawOverlay() {
        // A new bitmap the size of the view is allocated on every draw, so the overlay always
        // matches the current width and height.
        overlayBitmap = Bitmap.createBitmap(getWidth(),
                getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), overlayPaint);
        // Both a positive radius and a non-null center are required; otherwise only the dim layer
        // is drawn.
        if (radius > 0) {
            if (center != null) {
                // The clear pass has to come before the ring, or it would erase the inner half of
                // the 8-pixel stroke.
                overlayCanvas.drawCircle(center.x, center.y, radius, clearPaint);
                overlayCanvas.drawCircle(center.x, center.y, radius, ringPaint);
                // Centers the icon on the circle: with center (300,400) and a 50x30 icon, the
                // top-left corner is (275,385).
                overlayCanvas.drawBitmap(iconBitmap, center.x - iconBitmap.getWidth() / 2, center.y - iconBitmap.getHeight() / 2, ringPaint);
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Drops the bitmap built for the old layout; the next dispatchDraw creates one at the new
        // size.
        overlayBitmap = null;
    }

    public void setCircle(Point center, float radius) {
        // The caller's Point object itself is kept, so changing it later moves the circle on the
        // next redraw.
        this.center = center;
        this.radius = radius;
        invalidate();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
