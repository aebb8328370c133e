/*
 * Atlas pairs a decoded sprite-sheet bitmap with JSON metadata that maps frame names to regions
 * and sizes. The metadata is parsed with Gson into AtlasMeta. The bitmap is then decoded from the
 * image file that the metadata names, in a given directory. Frame lookup is a plain map read, and
 * building a frame's bitmap is delegated to AtlasRenderer. Async loading wraps
 * AtlasRenderer.loadAtlas in an RxJava Single.
 */
package com.fensalix.waterapp.ui.atlas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.fensalix.waterapp.feature.payment.AtlasRenderer
import kotlin.text.Charsets
import com.google.gson.Gson
import android.util.LruCache
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class Atlas constructor(val bitmap: Bitmap, val atlasMeta: AtlasMeta, val density: Int) {

    /**
     * Returns null when the name is not a key of the frames map.
     */
    fun findFrame(frameName: String): Frame? {
        return atlasMeta.frames[frameName]
    }

    /**
     * Passes this atlas to AtlasRenderer, which produces the frame's bitmap.
     */
    fun getFrameBitmap(context: Context, frameName: String): Bitmap? {
        return AtlasRenderer.getFrameBitmap(context, this, frameName)
    }

    @Keep
    data class Meta(val image: String, val format: String, val size: Size, val scale: Float)

    @Keep
    data class Size(val w: Int, val h: Int)

    @Keep
    data class PositionAndSize(val x: Int,
                               val y: Int,
                               val w: Int,
                               val h: Int)

    @Keep
    data class Frame(val frame: PositionAndSize,
                     val rotated: Boolean,
                     val trimmed: Boolean,
                     val spriteSourceSize: PositionAndSize,
                     val sourceSize: Size)

    @Keep
    data class AtlasMeta(val frames: Map<String, Frame>, val meta: Meta)

    companion object {
        // Bitmap cache bounded to 50 MB, sized by each bitmap's byte count
        internal val cache = object : LruCache<String, Bitmap>(50 * 1024 * 1024) {
            // Sizes are in bytes, so the limit is 52,428,800 bytes; a 1024x1024 ARGB_8888 bitmap
            // counts 4,194,304, so twelve such entries fit.
            override fun sizeOf(key: String, value: Bitmap): Int {
                return value.byteCount
            }
        }

        @Throws(IOException::class)
        fun loadAtlasMeta(file: File): AtlasMeta {
            val fileInputStream = FileInputStream(file)
            // The buffer length comes from available() and is filled by one read call.
            val buffer = ByteArray(fileInputStream.available())
            fileInputStream.read(buffer)
            fileInputStream.close()
            val meta = String(buffer, Charsets.UTF_8)
            return Gson().fromJson(meta, AtlasMeta::class.java)
        }

        @Throws(IOException::class)
        fun loadBitmap(dirPath: String, atlasMeta: AtlasMeta): Bitmap {
            // The image file name comes from the metadata and is resolved relative to dirPath.
            val bitmapFile = File(dirPath, atlasMeta.meta.image)
            val fileInputStream = FileInputStream(bitmapFile)
            val bitmap = BitmapFactory.decodeStream(fileInputStream)
            fileInputStream.close()
            return bitmap
        }


        internal class AtlasEmitter constructor(private val context: Context,
                                                private val atlasConfigPath: String,
                                                private val density: Int) : SingleOnSubscribe<Atlas> {

            /**
             * An IOException from loading is delivered as an error signal rather than thrown.
             */
            override fun subscribe(subscriber: SingleEmitter<Atlas>) {
                try {
                    subscriber.onSuccess(AtlasRenderer.loadAtlas(context, atlasConfigPath, density))
                } catch (e: IOException) {
                    subscriber.onError(e)
                }

            }
        }

        /**
         * Single.create is lazy, so loading runs again on each subscription, on whatever scheduler
         * subscribes.
         */
        fun loadAtlasAsync(context: Context, atlasConfigPath: String, density: Int): Single<Atlas> {
            return Single.create(AtlasEmitter(context, atlasConfigPath, density))
        }
    }
}
