/*
 * loadAtlas reads the JSON metadata and finds the image named in its meta block, relative to the
 * JSON file's directory. It reuses a bitmap already in Atlas.cache under that full path, so
 * atlases sharing one image decode it once. getFrameBitmap then crops a named frame out of that
 * shared bitmap.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.fensalix.waterapp.ui.atlas.Atlas
import java.io.File
import java.io.IOException

/**
 * Loads an atlas (a TexturePacker JSON file and the image it names, kept in Atlas.cache) and cuts
 * its frames out as bitmaps.
 */
object AtlasRenderer {
    @JvmStatic
    @Throws(IOException::class)
    fun loadAtlas(context: Context, atlasConfigPath: String, density: Int): Atlas {
        val configFile = File(atlasConfigPath).absoluteFile
        val atlasMeta = Atlas.loadAtlasMeta(configFile)
        val dirPath = configFile.parent
        val key = File(dirPath, atlasMeta.meta.image).path
        val bitmap = Atlas.cache.get(key) ?: Atlas.loadBitmap(dirPath, atlasMeta).also { Atlas.cache.put(key, it) }
        return Atlas(bitmap, atlasMeta, density)
    }

    /**
     * The frame cut out upright, frame.w by frame.h pixels. Null when the atlas
     * has no frame of that name.
     */
    @JvmStatic
    fun getFrameBitmap(context: Context, atlas: Atlas, frameName: String): Bitmap? {
        val frame = atlas.findFrame(frameName) ?: return null
        val rect = frame.frame
        return if (frame.rotated) {
            // A rotated frame is stored turned a quarter clockwise, so it takes h by w pixels.
            val matrix = Matrix().apply { postRotate(-90f) }
            // Example: a 40x20 frame stored rotated takes 20 by 40 pixels in the sheet. Cropping
            // rect.h by rect.w (20x40) and turning the crop -90 degrees gives 40x20 again.
            Bitmap.createBitmap(atlas.bitmap, rect.x, rect.y, rect.h, rect.w, matrix, true)
        } else {
            Bitmap.createBitmap(atlas.bitmap, rect.x, rect.y, rect.w, rect.h)
        }
    }
}
