package com.welvevio.yonomilib.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.squareup.picasso.Transformation

class PicassoMaskTransformer(private val context: Context, private val maskID: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height

        val target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)

        /**
         * OVERLAY
         *
         * Paint Mode: SRC_IN
         * Used when painting the mask on to the target canvas
         *
         * Drawable Details:
         * The bounds of the drawable must reflect the bounds of the target when it is being drawn on the canvas
         */
        val paintMaskOverlay = Paint()
        paintMaskOverlay.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paintMaskOverlay.color = Color.BLACK
        // maskID must resolve to a drawable; the !! throws otherwise.
        val maskOverlay = ContextCompat.getDrawable(context, maskID)!!
        maskOverlay.setBounds(0, 0, width, height)
        maskOverlay.draw(canvas)
        // With SRC_IN the black paint replaces the colour only where the mask is opaque, leaving a
        // black mask shape on the target.
        canvas.drawPaint(paintMaskOverlay)

        /**
         * MASK
         *
         * Paint Mode: SRC_IN
         * Used when painting the image on the mask itself
         *
         * Drawable Details:
         * The bounds of the drawable must reflect the bounds of the target when it is being drawn on the canvas
         */
        val paintMask = Paint()
        paintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val mask = ContextCompat.getDrawable(context, maskID)!!
        mask.setBounds(0, 0, width + 0, height + 0)

        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(maskBitmap)

        // The mask is drawn into its own bitmap, so the image drawn onto it with SRC_IN keeps only
        // the pixels inside the mask.
        mask.draw(maskCanvas)

        /**
         * IMAGE
         *
         * Paint Mode: DEFAULT
         * The source is scaled into a bitmap one pixel smaller than the target
         */
        val holderBitmap = Bitmap.createBitmap(width - 1, height - 1, Bitmap.Config.ARGB_8888)
        val holderCanvas = Canvas(holderBitmap)

        val largeImage = BitmapDrawable(context.resources, source)
        largeImage.setBounds(0, 0, width + 0, height + 0)

        holderCanvas.drawBitmap(largeImage.bitmap, null, Rect(0, 0, width - 1, height - 1), Paint())

        /**
         * Draw the image on the mask
         * Draw the mask on the target
         */
        maskCanvas.drawBitmap(holderBitmap, 0f, 0f, paintMask)
        // This draws with the default mode over the black mask, so uncovered mask pixels stay
        // black.
        canvas.drawBitmap(maskBitmap, 0f, 0f, Paint())

        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()

        return target
    }

    /**
     * This key includes maskID, so Picasso's cache tells different masks apart.
     */
    override fun key(): String {
        return "mask$maskID"
    }

}
