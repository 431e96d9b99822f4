/*
 * Picasso transformation that crops the centre square of an image and paints it as an anti-aliased
 * circle on a new bitmap of that square size. Pixels outside the circle stay unpainted. Its
 * constant key lets Picasso cache the circular result apart from other transforms of the same
 * image.
 */
package com.welvevio.yonomilib.utilities

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class PicassoCircleTransformer : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)
        // The crop is centred. For example, 400x300 gives size 300, x=50 and y=0.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can return the source itself when nothing is cropped, so source is recycled
        // only when a new bitmap was made.
        if (squaredBitmap != source) {
            source.recycle()
        }
        val bitmap = Bitmap.createBitmap(size, size, source.config)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true

        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        // After drawing, the square copy is no longer needed. Picasso expects the input to be
        // recycled when a different bitmap is returned.
        squaredBitmap.recycle()

        return bitmap
    }

    override fun key(): String {
        return "circle"
    }
}
