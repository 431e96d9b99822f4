/*
 * Draws one color swatch row: the circle is tinted with the item's color, and a ring image shows
 * behind it only while the item is selected. Binding a selected item also passes its hex code to
 * the toolbar, so every rebind of the selected row sets the toolbar color again.
 */
package com.welvevio.dashboard.color

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.ui.ColorIcon
import com.welvevio.yonomilib.interfaces.IToolbar
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class ColorViewHolder(view: View, private val toolbar: IToolbar) : BaseViewHolder<ColorIcon>(view) {

    private val circleView = view.findViewById<AppCompatImageView>(ResourceIds.circle)
    private val backgroundView = view.findViewById<ImageView>(ResourceIds.imgBackground)

    init {
        // Draw this item with a software layer
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun bind(icon: ColorIcon?) {

        if (icon == null) {
            return
        }

        circleView.setColorFilter(Color.parseColor(icon.hexCode))
        if (icon.isSelected) {
            backgroundView.setImageResource(R.drawable.favorite_color_list_item_circle)
            toolbar.updateColor(icon.hexCode)
        } else {
            // Resource id 0 clears any ring left from an earlier item bound to this reused holder.
            backgroundView.setImageResource(0)
        }
    }
}
