/*
 * Lets a NumberPicker take a text colour, a text size and a divider colour by writing into its
 * private fields through reflection. setTextColor and setTextSize store their value, then reapply
 * both to the first EditText child and to the paint that draws the wheel's other numbers.
 * setSeparatorColor swaps the divider drawable. If a field is missing or inaccessible, the stack
 * trace is printed and nothing is changed.
 */
package com.welvevio.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class WelvevioNumberPicker extends NumberPicker {

    private int textColor;
    /**
     * Held in sp. The wheel paint needs pixels and goes through toScaledPixels, while
     * EditText.setTextSize(float) takes sp directly. It stays 0 until setTextSize is called, and
     * both values are applied together on every call.
     */
    private float textSize;


    public WelvevioNumberPicker(Context context) {
        super(context);
    }

    // Applies the text color and size to the selector wheel and the input field
    private void applyTextStyle() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field fieldInfo = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                    fieldInfo.setAccessible(true);
                    Paint paint = (Paint) fieldInfo.get(this);
                    paint.setColor(textColor);
                    paint.setTextSize(toScaledPixels(getContext(), textSize));

                    ((EditText) child).setTextColor(textColor);
                    ((EditText) child).setTextSize(textSize);
                    this.invalidate();
                    // Stops after the first EditText that succeeds. On an exception, the loop
                    // moves on to any further EditText children.
                    return;
                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private float toScaledPixels(Context context, float value) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // For example, 14 sp at a scaled density of 2.0 gives 28 px.
        return value * density;
    }

    public void setSeparatorColor(int colorValue) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Matches by exact field name. If no such field is declared, the method returns
            // without changing anything.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, new ColorDrawable(colorValue));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        applyTextStyle();
    }

    @Override
    public void setTextSize(float size) {
        this.textSize = size;
        applyTextStyle();
    }

    public WelvevioNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelvevioNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WelvevioNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
