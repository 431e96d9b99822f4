/*
 * Shows a colour field where hue changes across the width and fades to white down the height. The
 * field is rendered once per view size into a bitmap, which is also used to read colours back. A
 * touch picks the bitmap pixel under the finger, stores it as pointColor and as a hex string, and
 * draws a filled circle with a ring at that spot. The listener receives null on touch-down and the
 * hex string on release. setColor and state restore go the other way: they turn a stored colour
 * into a position by searching the bitmap for an identical pixel, which onDraw does once the
 * bitmap exists.
 */
package com.welvevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvevio.yonomilib.interfaces.ISelect;

public class WelvevioNewColorPicker extends View {

    Bitmap bitmap;
    Paint bitmapPaint = new Paint();
    private Shader brightnessShader;
    private Shader hueShader;
    /**
     * Selector position in bitmap pixels. It is null when nothing is selected or the stored colour
     * has not been found in the bitmap.
     */
    private Point selectedPoint;
    private Integer pointColor;
    /**
     * Size the bitmap and shaders were last built for. A change in either dimension triggers a
     * rebuild in onDraw.
     */
    private Integer cachedHeight;
    private Integer cachedWidth;
    private String hexColor;
    private ISelect.IColor colorListener;
    private Matrix rotateMatrix = new Matrix();

    private static final int[] GRADIENT_COLORS = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF
    };

    Paint centerPaint = new Paint();
    Paint ringPaint = new Paint();
    int innerRadius = 50;
    /**
     * The ring sits two pixels outside the filled circle, and its 5 px stroke, centred on radius
     * 52, overlaps the circle's edge.
     */
    int outerRadius = innerRadius + 2;

    public WelvevioNewColorPicker(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        // Rotating the hue gradient's local space by 90 degrees turns its vertical axis
        // horizontal, so hue varies along x.
        rotateMatrix.setRotate(90);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(5.0f);
    }

    private void setPoint(MotionEvent event) {
        selectedPoint = new Point((int) event.getX(), (int) event.getY());

        // Clamps each axis into 1..size-1 so getPixel never reads outside the bitmap. In a 300 px
        // wide view, an x of -5 becomes 1 and 320 becomes 299. This needs the bitmap, so onDraw
        // must have run first.
        if (selectedPoint.x < 1)
            selectedPoint.x = 1;
        else if (selectedPoint.x >= bitmap.getWidth())
            selectedPoint.x = bitmap.getWidth() - 1;
        if (selectedPoint.y < 1)
            selectedPoint.y = 1;
        else if (selectedPoint.y >= bitmap.getHeight())
            selectedPoint.y = bitmap.getHeight() - 1;

        this.pointColor = bitmap.getPixel(selectedPoint.x, selectedPoint.y);
        // Formats the ARGB value as eight hex digits and drops an opaque alpha: 0xFF12AB34 gives
        // "#FF12AB34", then "#12AB34". A colour with any other alpha keeps all eight digits.
        this.hexColor = String.format("#%08X", this.pointColor).replace("#FF", "#");

        invalidate();
    }

    // Selects the first pixel of the gradient that matches the stored color.
    public void locatePoint() {
        // Needs bitmap, cachedWidth, cachedHeight and pointColor to be set. The scan runs row by
        // row, so the first match is the topmost, then leftmost, pixel: index 1205 with width 300
        // is row 4, column 5. With no exact match, selectedPoint is left as it was.
        int[] pixels = new int[cachedHeight * cachedWidth];
        bitmap.getPixels(pixels, 0, cachedWidth, 0, 0, cachedWidth, cachedHeight);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == pointColor) {
                int row = i / cachedWidth;
                int col = i - (row * cachedWidth);
                selectedPoint = new Point(col, row);

                break;
            }
        }
    }

    public void clearSelection() {
        selectedPoint = null;
        pointColor = null;
        hexColor = null;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean invalidate = false;

        // Comparing the Integer to an int unboxes cachedWidth, so the null check has to come
        // first.
        if (cachedWidth == null || cachedWidth != getWidth()) {
            cachedWidth = getWidth();
            invalidate = true;

            hueShader = new LinearGradient(
                    0f,
                    0f,
                    0f,
                    cachedWidth,
                    GRADIENT_COLORS,
                    null,
                    Shader.TileMode.MIRROR
            );
            hueShader.setLocalMatrix(rotateMatrix);
        }

        if (cachedHeight == null || cachedHeight != getHeight()) {
            cachedHeight = getHeight();
            invalidate = true;

            // Runs from transparent at the top to opaque white at the bottom. SRC_ATOP lays this
            // white over the hue, so the top row is pure hue and the bottom row is white.
            brightnessShader = new LinearGradient(0f, 0f, 0f, cachedHeight, 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
        }

        if (invalidate) {
            ComposeShader composeShader = new ComposeShader(
                    hueShader,
                    brightnessShader,
                    PorterDuff.Mode.SRC_ATOP
            );
            bitmapPaint.setShader(composeShader);

            bitmap = Bitmap.createBitmap(cachedWidth, cachedHeight, Bitmap.Config.ARGB_8888);
            Canvas gradientCanvas = new Canvas(bitmap);
            gradientCanvas.drawRect(0, 0, cachedWidth, cachedHeight, bitmapPaint);
            // Only looks the point up when a colour is stored without a position, as after
            // setColor before the first draw or after a state restore.
            if (pointColor != null && this.selectedPoint == null) {
                locatePoint();
            }
        }

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // drawSelector parses hexColor, so it relies on hexColor being set whenever selectedPoint
        // is.
        if (selectedPoint != null) {
            drawSelector(canvas, selectedPoint);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Reads back the bundle built by onSaveInstanceState. The colour and hex string are
        // restored but the position is not, and the wrapped superclass state is passed on so View
        // still receives its own Parcelable.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            if (bundle.containsKey("pointTag")) {
                this.pointColor = bundle.getInt("pointTag");
            }
            if (bundle.containsKey("hexTag")) {
                this.hexColor = bundle.getString("hexTag");
            }

            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        if (pointColor != null) {
            bundle.putInt("pointTag", pointColor);
        }
        if (hexColor != null) {
            bundle.putString("hexTag", hexColor);
        }

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming to this view. Moves only
        // update the selector, while the listener gets null on touch-down and the final hex string
        // on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPoint(event);
                if (colorListener != null) {
                    colorListener.onColorSelected(null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setPoint(event);
                break;
            case MotionEvent.ACTION_UP:
                if (colorListener != null && this.hexColor != null) {
                    colorListener.onColorSelected(this.hexColor);
                }
                break;
        }
        return true;
    }

    /**
     * The string "null" means no colour. With null, pointColor is cleared too.
     * Color.parseColor throws on text it can't parse.
     */
    public void setColor(String hexColor) {
        if (hexColor != null) {
            // Any letter case, such as "NULL", counts as no colour.
            if (hexColor.equalsIgnoreCase("null")) {
                hexColor = null;
            }
        }
        this.hexColor = hexColor;

        if (hexColor != null) {
            this.pointColor = Color.parseColor(hexColor);
        } else {
            this.pointColor = null;
        }

        // Cleared so the point is looked up again from pointColor, now if the bitmap exists,
        // otherwise when it is next built.
        this.selectedPoint = null;
        if (bitmap != null && this.pointColor != null) {
            locatePoint();
        }
        invalidate();
    }

    public void setColorListener(ISelect.IColor colorListener) {
        this.colorListener = colorListener;
    }

    private void drawSelector(Canvas canvas, Point point) {
        // The centre fill uses the selected colour itself, while the ring uses ringPaint's default
        // colour, black.
        centerPaint.setColor(Color.parseColor(this.hexColor));

        canvas.drawOval(
                point.x - innerRadius,
                point.y - innerRadius,
                point.x + innerRadius,
                point.y + innerRadius,
                centerPaint
        );

        canvas.drawOval(
                point.x - outerRadius,
                point.y - outerRadius,
                point.x + outerRadius,
                point.y + outerRadius,
                ringPaint
        );
    }

    public WelvevioNewColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WelvevioNewColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public WelvevioNewColorPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }
}
