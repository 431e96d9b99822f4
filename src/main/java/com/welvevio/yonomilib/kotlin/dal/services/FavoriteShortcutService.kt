/*
 * Turns favorites into launcher shortcuts. For the first four favorites it downloads each icon on
 * the io scheduler, scales it to half the shortcut size, and paints it white over a circle in the
 * favorite's background color. A padded white ring is added, and the bitmap becomes the Icon of a
 * ShortcutInfo keyed by the favorite id and ranked by its order. The finished list replaces the
 * app's dynamic shortcuts in one call, and errors reaching the subscriber are recorded in
 * Crashlytics rather than thrown.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Icon

import com.welvevio.yonomilib.R
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.activities.ShortcutActivity
import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.RetroService

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

import okhttp3.Request

class FavoriteShortcutService {
    private val mFirebaseCrashlytics by lazy {
        WelvevioApplication.getFirebaseCrashlytics()
    }

    /**
     * Side of the square icon canvas in pixels; the downloaded image is scaled to half of this,
     * 64.
     */
    private val shortcutSize = 128
    private val iconSize = 72
    /**
     * Adds 4 px of padding on each side, so a 128 px input gives 136 px, clips the input to a
     * circle of radius 64 centred at 68, and strokes a 3 px white ring on that same edge.
     */
    private fun addWhiteBorder(bmp: Bitmap): Bitmap {
        val width = bmp.width
        val height = bmp.height
        val radius = Math.min(height / 2, width / 2)
        val output = Bitmap.createBitmap(width + 8, height + 8, bmp.config)
        val p = Paint()
        p.isAntiAlias = true
        val c = Canvas(output)
        c.drawARGB(0, 0, 0, 0)
        p.style = Paint.Style.FILL
        c.drawCircle((width / 2 + 4).toFloat(), (height / 2 + 4).toFloat(),
                radius.toFloat(), p)
        // SRC_IN keeps the bitmap only where the filled circle was drawn, cutting off the square
        // corners.
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        c.drawBitmap(bmp, 4f, 4f, p)
        p.xfermode = null
        p.style = Paint.Style.STROKE
        p.color = Color.WHITE
        p.strokeWidth = 3f
        c.drawCircle((width / 2 + 4).toFloat(), (height / 2 + 4).toFloat(),
                radius.toFloat(), p)
        return output
    }

    /**
     * The favorite's order must be non-null here, because it is asserted for the rank.
     */
    private fun getFavoriteShortcut(item: Favorite, icon: Icon): ShortcutInfo {
        return ShortcutInfo.Builder(Welvevio.instance.context, item.id)
                .setShortLabel(item.title)
                .setLongLabel(item.title)
                .setIcon(icon)
                .setRank(item.order!!)
                .setDisabledMessage(Welvevio.instance.context.getString(R.string.this_favorite_no_longer_exist))
                .setIntent(ShortcutActivity.getIntent(Welvevio.instance.context, item))
                .build()
    }

    /**
     * Creates the circle that holds the image
     */
    private fun getIcon(backgroundColor: Int, image: Bitmap): Icon {
        // The image is centred on the coloured circle; a 64 px image is drawn at offset (128 - 64)
        // / 2 = 32.
        val output = Bitmap.createBitmap(shortcutSize, shortcutSize,
                image.config)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = backgroundColor

        val paint2 = Paint()
        paint2.isAntiAlias = true
        // Turns every visible pixel of the image white while keeping its alpha, so only its shape
        // shows.
        paint2.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        val canvas = Canvas(output)
        canvas.drawCircle((shortcutSize / 2).toFloat(), (shortcutSize / 2).toFloat(),
                (shortcutSize / 2).toFloat(), paint)
        canvas.drawBitmap(image, (shortcutSize - image.width) / 2f, (shortcutSize - image.height) / 2f, paint2)

        return Icon.createWithBitmap(addWhiteBorder(output))
    }

    private fun getShortcutInfo(favorite: Favorite): Single<ShortcutInfo> {
        return Single.just(favorite).observeOn(Schedulers.io()).map { favorite ->
            val request = Request.Builder().url(favorite.iconUrl.blockingFirst() as String).build()
            // The synchronous execute runs on the io scheduler; a network failure here is not
            // caught, so it fails the whole batch and no shortcuts are set.
            val bytes = RetroService.okHttpClient.newCall(request).execute().body()!!.bytes()
            val bitmap = try {
                // Undecodable bytes make decodeByteArray yield null, so the scaling call throws
                // and the catch substitutes a question-mark image.
                Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), shortcutSize / 2, shortcutSize / 2, false)
            } catch (e: Exception) {
                mFirebaseCrashlytics.setCustomKey("favoriteID", favorite.id)
                mFirebaseCrashlytics.setCustomKey("url", favorite.iconUrl.blockingFirst() as String)
                mFirebaseCrashlytics.recordException(e)
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Welvevio.instance.context.resources, R.drawable.ic_question_mark), shortcutSize / 2, shortcutSize / 2, false)
            }

            // This is the fallback background when the favorite has no welvevioUi.
            var backgroundColor = 0xFFFFC800.toInt()
            // A favorite with welvevioUi uses its own background colour instead of the fallback.
            if (favorite.welvevioUi != null)
                backgroundColor = favorite.welvevioUi!!.backgroundColor
            val icon = getIcon(backgroundColor, bitmap)

            getFavoriteShortcut(favorite, icon)
        }.subscribeOn(Schedulers.io())
    }

    fun createFavoriteShortcuts(favorites: ArrayList<Favorite>) {
        // Only the first four favorites, in table order, are used; flatMap may finish them out of
        // order, but each shortcut's rank fixes its position, and toList waits for all of them.
        Flowable.fromIterable(favorites).take(4L).flatMap { favorite -> getShortcutInfo(favorite).toFlowable() }.toList().subscribe({ shortcutList: List<ShortcutInfo> ->
            val shortcutMgr = Welvevio.instance.context.getSystemService(ShortcutManager::class.java)
            if (shortcutMgr != null) {
                // Setting dynamicShortcuts replaces the app's whole dynamic set, so shortcuts for
                // favorites not in the list disappear.
                shortcutMgr.dynamicShortcuts = shortcutList
            }
        }, { mFirebaseCrashlytics.recordException(it) })
    }
}
