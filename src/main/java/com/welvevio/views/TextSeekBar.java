/*
 * Draws the progress number on the seek bar's thumb and, while the user drags, shows a floating
 * TextView label with progress plus an offset. The label is created at construction and added to
 * the seek bar's grandparent a little later. updateLabel repositions it on every progress change,
 * and the built-in listener shows it when tracking starts and hides it when tracking stops. Both
 * the drawn text and the label are placed with the same thumb-centre formula.
 */
package com.welvevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.welvevio.R;

public class TextSeekBar extends AppCompatSeekBar {

    private int thumbSize;
    private TextPaint textPaint;
    private TextView valueLabel;
    /**
     * Offset added only to the label text, not to the number drawn on the thumb. With progress 5
     * and minStart 10.0 the label reads "15.0".
     */
    private Double minStart = 0.0;

    public TextSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final String seekBarValue = String.valueOf(getProgress());
        final Rect rect = new Rect();
        textPaint.getTextBounds(seekBarValue, 0, seekBarValue.length(), rect);

        final int left = getPaddingLeft() - getThumbOffset();
        final int right = getPaddingRight() - getThumbOffset();
        int width = getWidth() - left - right;
        float f = (float) getProgress() / getMax();

        // Thumb centre. With left and right 0, width 500 and thumbSize 40, progress 0 of 100 gives
        // 20, 50 gives 250 and 100 gives 480, so the text stays within the track ends.
        final float textX = left + width * f + thumbSize * (0.5f - f);
        // Adds half the text height to the vertical centre so the glyphs sit in the middle of the
        // bar rather than above it.
        final float textY = getHeight() / 2f + rect.height() / 2f;

        canvas.drawText(seekBarValue, textX, textY, textPaint);
    }

    public void setMinStart(Double minStart) {
        this.minStart = minStart;
    }

    private void initViews(Context context) {
        thumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.thumb_text_size));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ViewGroup.LayoutParams labelLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        valueLabel = new TextView(context);
        valueLabel.setGravity(Gravity.START);
        valueLabel.setLayoutParams(labelLP);
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueLabel.setTextColor(Color.BLACK);

        valueLabel.setVisibility(GONE);
        // By the time this runs, the view is expected to sit two levels inside a ViewGroup, since
        // the label is added to its grandparent. A missing parent at that point makes getParent()
        // return null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent().getParent()).addView(valueLabel);
                updateLabel();
            }
        }, 100);

        // A SeekBar holds one change listener, so a later setOnSeekBarChangeListener call replaces
        // this one and the label stops updating.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Show the label
                valueLabel.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hide the label
                valueLabel.setVisibility(GONE);
            }
        });
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void updateLabel() {
        String seekBarValue = String.valueOf(getProgress() + minStart);

        final Rect rect = new Rect();
        textPaint.getTextBounds(seekBarValue, 0, seekBarValue.length(), rect);

        int left = getPaddingLeft() - getThumbOffset();
        int right = getPaddingRight() - getThumbOffset();
        final int width = getWidth() - left - right;
        float f = (float) getProgress() / getMax();

        final float textFarX = left + width * f + thumbSize * (0.5f - f);
        // Shifts the label from the thumb centre by half the thumb minus half the text width. With
        // thumbSize 40 and text 30 px wide, that is 5 px to the right.
        final float textNearX = thumbSize / 2f - rect.width() / 2f;
        final float labelX = textFarX + textNearX;
        final float labelY = getHeight() - getThumb().getIntrinsicHeight() / 1.25f;

        valueLabel.setX(labelX);
        valueLabel.setY(labelY);
        valueLabel.setText(seekBarValue);
    }
}
