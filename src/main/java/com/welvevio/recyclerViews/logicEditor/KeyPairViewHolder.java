/*
 * Shows one logic parameter as a label plus a value view chosen by the parameter's type string. A
 * row that has a value view opens the parameter picker dialog when clicked. Holders are recycled,
 * so bind first removes the value view left by the previous item and then builds a fresh one.
 * String, Number, Time and Array get a single-line text, and Color gets a round swatch. The new
 * view goes into the bound layout and is kept in currentView so the next bind can remove it.
 */
package com.welvevio.recyclerViews.logicEditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import com.bluelinelabs.conductor.Controller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.dialogs.paramDialogs.ParamPickerDialogController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

public class KeyPairViewHolder<T extends Fragment & IWelvevioPicker> extends AbsViewHolder<WelvevioParameter> {

    @BindView(R.id.layout) LinearLayout layout;
    @BindView(R.id.txtLabel) TextView txtLabel;
    @BindView(R.id.imgEdit) AppCompatImageView imgEdit;

    private Controller controller;
    /**
     * Holds the value view added by the last bind, or null when that item's type had none. Only
     * this view is ever removed from layout.
     */
    private View currentView;

    /**
     * This constructor does not store the fragment, so controller stays null for holders built
     * this way.
     */
    @Deprecated
    public KeyPairViewHolder(View itemView, T fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public KeyPairViewHolder(View itemView, Controller controller) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.controller = controller;
    }

    private TextView createTextView(String value) {
        TextView txtValue = new TextView(itemView.getContext());
        txtValue.setText(value);
        txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtValue.setTextColor(Color.BLACK);
        // With single-line mode, long values end in an ellipsis instead of wrapping the row.
        txtValue.setEllipsize(TextUtils.TruncateAt.END);
        txtValue.setSingleLine(true);
        return txtValue;
    }

    private View createArrayView(WelvevioParameter param) {
        return createTextView(param.getDisplayValue());
    }

    private View createColorView(WelvevioParameter param) {
        // A null or empty display value falls back to black.
        String color = "#000000";
        if (param.getDisplayValue() != null && !param.getDisplayValue().isEmpty()) {
            color = param.getDisplayValue();
        }

        // The bitmap is 60x60 pixels and is filled with one color below. setOval then shows it as
        // a circle with a 1-pixel black border.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        int colorInt = Color.BLACK;

        // Color.parseColor throws for a string it cannot read, such as "#12". The swatch then
        // stays black, and the bad value and the exception are sent to Crashlytics.
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(color);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        bitmap.eraseColor(colorInt);

        RoundedImageView imageView = new RoundedImageView(itemView.getContext());
        imageView.setBorderColor(Color.BLACK);
        imageView.setBorderWidth(1f);
        imageView.setOval(true);
        imageView.setImageBitmap(bitmap);

        // The wrapper is what bind later gives LinearLayout params and adds to the row.
        LinearLayout linearLayout = new LinearLayout(itemView.getContext());
        linearLayout.addView(imageView);

        return linearLayout;
    }

    private View createNumberView(WelvevioParameter param) {
        return createTextView(param.getDisplayValue());
    }

    private View createStringView(WelvevioParameter param) {
        return createTextView(param.getDisplayValue());
    }

    private View createTimeView(WelvevioParameter param) {
        return createTextView(param.getDisplayValue());
    }


    @Override
    public void bind(final WelvevioParameter param) {
        // A recycled holder still holds the previous item's value view, and removing it first
        // keeps at most one value view in layout.
        if (currentView != null) {
            layout.removeView(currentView);
            currentView = null;
        }
        // The listener is cleared so a type with no value view does not keep a click handler from
        // an earlier item.
        itemView.setOnClickListener(null);

        txtLabel.setText(param.getLabel() + ":");

        // Types without a matching case get no value view
        switch (param.getType()) {
            // Matching uses String.equals, so type names are case-sensitive, and a null type
            // throws NullPointerException at the switch.
            case "String":
                currentView = createStringView(param);
                break;
            case "Number":
                currentView = createNumberView(param);
                break;
            case "Location":
            case "Date":
            case "Boolean":
                break;
            case "Time":
                currentView = createTimeView(param);
                break;
            case "Array":
                currentView = createArrayView(param);
                break;
            case "Color":
                currentView = createColorView(param);
                break;
        }

        if (currentView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParamPickerDialogController.show2(controller, param, null);
                }
            });
            // WRAP_CONTENT sizing with vertical centering places the value next to the label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            currentView.setLayoutParams(params);
            layout.addView(currentView);
        }
    }
}
