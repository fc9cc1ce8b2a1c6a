/*
 * Turns a photo into a circular bitmap for Picasso: first a centred square crop, then a circle
 * painted from that square through a clamped shader.
 */
package com.garrobex.stratuscheckin.timetrack

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that crops a photo to the largest centred circle.
 */
class CercleTransformPhoto : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)
        val config = source.config ?: Bitmap.Config.ARGB_8888
        // For a 400x300 photo, size is 300, x is 50 and y is 0, so the middle 300x300 square is
        // kept.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can return the source itself when the crop covers all of it. The source is
        // recycled only when a new bitmap was made.
        if (squared != source) {
            source.recycle()
        }
        val bitmap = Bitmap.createBitmap(size, size, config)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        Canvas(bitmap).drawCircle(r, r, r, paint)
        squared.recycle()
        return bitmap
    }

    /**
     * Picasso adds this key to its cache key, so the circled result is cached apart from the plain
     * photo.
     */
    override fun key(): String = "circle"
}
