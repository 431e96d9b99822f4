/*
 * Draws one color preset: a tinted white circle for most presets, or a prebuilt multi-color
 * gradient circle for the "#000000" preset. A ring is shown behind the selected preset, and the
 * preset's label is set as text. On click the holder marks its preset, asks the adapter handler to
 * update the selection for its position, and then passes the color string to the listener.
 */
package com.welvevio.recyclerViews.colorPresets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.util.ViewUtils;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.ColorPreset;
import com.welvevio.yonomilib.interfaces.ISelect;

public class ColorPresetViewHolder extends AbsViewHolder<ColorPreset> {
    /**
     * The gradient's colors, spread evenly because no positions are passed to LinearGradient.
     */
    private static final int[] GRADIENT_COLORS = {-65536, -256, -16711936, -16711681, -16776961, -65281};
    @BindView(R.id.imgBackground)
    ImageView background;
    @BindView(R.id.circle)
    AppCompatImageView circle;
    private ISelect.IColor colorListener;
    /**
     * Built once per holder in the constructor and reused each time the "#000000" preset is bound.
     */
    private Bitmap bitmap;
    /**
     * Side of the bitmap in pixels, converted from 48dp for this screen.
     */
    private int size;
    @BindView(R.id.txtLabel)
    TextView txtLabel;
    Paint paint = new Paint();

    public ColorPresetViewHolder(View view, ISelect.IColor iColor) {
        super(view);
        ButterKnife.bind(this, view);
        this.colorListener = iColor;
        // The gradient runs along y from 0 to size, and the 90-degree local matrix rotates it.
        // MIRROR repeats it in reverse outside that span.
        Matrix matrix = new Matrix();
        matrix.setRotate(90.0f);
        this.size = ViewUtils.dpToPx(view.getContext(), 48);
        Shader linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.size, GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
        linearGradient.setLocalMatrix(matrix);
        this.paint.setShader(linearGradient);
        this.bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bitmap);
        int i2 = this.size;
        // The center and radius are all size / 2 with integer division, so a 144-pixel bitmap
        // gives a circle at (72, 72) with radius 72.
        canvas.drawCircle((float) (i2 / 2), (float) (i2 / 2), (float) (i2 / 2), this.paint);
        AppCompatImageView appCompatImageView = this.circle;
        appCompatImageView.setLayerType(1, null);
    }

    @Override
    public void bind(final ColorPreset colorPreset) {
        // Holders are reused, so the view's filter and image are cleared before the gradient
        // bitmap goes in, leaving no tint from an earlier preset.
        if (colorPreset.getColor().equalsIgnoreCase("#000000")) {
            this.circle.setColorFilter(null);
            AppCompatImageView appCompatImageView = this.circle;
            appCompatImageView.setImageResource(0);
            this.circle.setImageBitmap(this.bitmap);
        } else {
            // MULTIPLY on a white drawable yields the preset's color itself.
            this.circle.setImageResource(R.drawable.circle_white);
            Drawable drawable = this.circle.getDrawable();
            drawable.setColorFilter(colorPreset.getColorID(), PorterDuff.Mode.MULTIPLY);
        }
        // Both branches set the background so that a recycled holder never keeps a stale selection
        // ring.
        if (colorPreset.isSelected()) {
            this.background.setImageResource(R.drawable.favorite_color_list_item_circle);
        } else {
            this.background.setImageResource(0);
        }
        this.txtLabel.setText(colorPreset.getLabel());
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The preset must be marked before updatedItem runs, because ColorPresetAdapter's
                // version deselects every row except this position.
                colorPreset.setSelected(true);
                ColorPresetViewHolder.this.getiAdapterHandler().updatedItem(ColorPresetViewHolder.this.getAdapterPosition());
                ColorPresetViewHolder.this.colorListener.onColorSelected(colorPreset.getColor());
            }
        });
    }
}
