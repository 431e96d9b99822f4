/*
 * Wraps Picasso requests so every icon load scales to its target and shows the same placeholder
 * and error images. bindIcon shows the placeholder first, then waits for a URL from a Single
 * before it loads.
 */
package com.welvevio.image

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.welvevio.R
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback
import io.reactivex.Single

object ImageLoader {

    fun newRequest(context: Context, url: String): RequestCreator {
        return Picasso.get().load(url)
                .fit()
                .placeholder(R.drawable.ic_more_horiz_white_24dp)
                .error(R.drawable.ic_question_mark)
    }

    fun bindIcon(imageView: ImageView, url: Single<String>) {
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.ic_more_horiz_white_24dp)
        url.subscribe(object : WelvevioCallback<String>() {
            override fun onSuccess(s: String) {
                val context = imageView.context
                newRequest(context, s).into(imageView)
            }

            // A failed URL lookup never reaches Picasso, so the error image is set here by hand
            // after the base callback runs.
            override fun onError(e: Throwable) {
                super.onError(e)
                imageView.setImageResource(R.drawable.ic_question_mark)
            }
        })
    }

}
