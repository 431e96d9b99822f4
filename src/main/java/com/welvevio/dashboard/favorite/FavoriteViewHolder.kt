/*
 * Shows one favorite as a title and a colored icon tinted white. When the handler allows it, a
 * long press opens a context menu whose choices go back to the handler along with the favorite.
 * bind sets the listener, the text and the background color, then starts the icon load. The menu
 * callbacks read the favorite again from the adapter at the holder's current position, so they
 * follow the row after it moves.
 */
package com.welvevio.dashboard.favorite

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.squareup.picasso.Callback
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.interfaces.IFavorite
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import io.reactivex.disposables.Disposable

class FavoriteViewHolder(itemView: View, private val handler: IFavorite.Handler)

    : BaseViewHolder<Favorite>(itemView), View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener{

    /**
     * Group id put on every item this holder adds, so onMenuItemClick can ignore items it did not
     * create.
     */
    private val menuGroupId = 39582

    private var disposable: Disposable? = null
    val icon: ImageView = itemView.findViewById<ImageView>(ResourceIds.imgIcon)
    private val title: TextView = itemView.findViewById<TextView>(ResourceIds.txtName)

    override fun bind(favorite: Favorite?) {
        if (favorite == null) {
            return
        }

        // Both branches set the listener because holders are reused, and a listener left from an
        // earlier bind would otherwise stay.
        if (handler.isMenuEnabled) {
            itemView.setOnCreateContextMenuListener(this)
        } else {
            itemView.setOnCreateContextMenuListener(null)
        }


        title.text = favorite.title
        applyBackgroundColor(favorite)

        if (disposable != null) {
            disposable!!.dispose()
        }

        // Under unit testing no image request is made, and the icon keeps whatever it showed
        // before.
        if (!Welvevio.instance.forUnitTesting) {
            // blockingFirst waits on the calling thread for the first URL the favorite emits, and
            // only then does the Picasso request start.
            ImageLoader.newRequest(itemView.context, favorite.iconUrl.blockingFirst()).into(icon, object : Callback {
                override fun onSuccess() {
                    val drawable = icon.drawable as BitmapDrawable
                    tintIcon(icon, drawable)
                }

                override fun onError(e: Exception) {
                    icon.setImageResource(R.drawable.ic_question_mark)
                }
            })
        }

    }

    private fun applyBackgroundColor(favorite: Favorite) {
        // mutate gives this view its own drawable state, so recoloring it does not change other
        // icons built from the same resource. The layers are taken in the order stroke, solid,
        // pressed, and a different drawable fails the casts.
        val background = icon.background.mutate() as StateListDrawable
        val state = background.constantState as DrawableContainer.DrawableContainerState
        val children = state.children
        val stroke = children[0] as GradientDrawable
        val solid = children[1] as GradientDrawable
        val pressed = children[2] as GradientDrawable

        // Falls back to #FFC800 when the favorite has no welvevioUi.
        val color = if (favorite.welvevioUi != null) favorite.welvevioUi.backgroundColor else Color.parseColor("#FFC800")
        solid.setColor(color)
        pressed.setColor(color)
    }

    override fun onCreateContextMenu(menu: ContextMenu?, view: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (menu == null) {
            return
        }

        // The favorite is looked up from the adapter at the current position rather than kept from
        // bind.
        val favorite = iAdapter.getItem(adapterPosition) as Favorite
        menu.setHeaderTitle(favorite.title)
        menu.add(menuGroupId, 0, 0, R.string.edit_favorite)
                .setIcon(R.drawable.ic_action_edit_grey)
                .setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 1, 1, R.string.view_actions)
                .setIcon(R.drawable.ic_action_about)
                .setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 2, 3, R.string.change_actions)
                .setIcon(R.drawable.ic_action_add_box)
                .setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 3, 4, R.string.delete_favorite)
                .setIcon(R.drawable.ic_action_remove_grey)
                .setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Returning false leaves items of other groups to other listeners; returning true marks
        // the click as handled.
        if (menuItem == null || menuItem.groupId != menuGroupId) {
            return false
        }
        handler.onMenuClick(menuItem, iAdapter.getItem(adapterPosition) as Favorite)
        return true
    }

    /**
     * SRC_ATOP paints white only where the bitmap has pixels, so the icon keeps its shape but
     * turns white.
     */
    private fun tintIcon(view: ImageView, drawable: BitmapDrawable) {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(drawable, Color.WHITE)
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP)

        view.setImageDrawable(wrappedDrawable)
    }
}
