/*
 * An image view that loads a path through Glide at size by size pixels. setTransformation stores
 * an extra transformation that load applies after a centre crop, so it takes effect only when set
 * before load is called.
 */
package com.gbvnxm.eeiaos

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * An ImageView that loads a file path at a given size through Glide, with an optional
 * transformation.
 */
class CoverImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * Stays null until set, and then load uses a centre crop alone.
     */
    private var transformation: Transformation<Bitmap>? = null

    fun setTransformation(transformation: Transformation<Bitmap>) {
        this.transformation = transformation
    }

    fun load(path: String, size: Int) {
        // override(size) fixes the target size, so 200 gives a 200×200 image whatever the file's
        // size. with(this) ties the request to this view.
        val request = Glide.with(this).load(path).override(size)
        val t = transformation
        (if (t == null) request.centerCrop() else request.transform(CenterCrop(), t)).into(this)
    }
}
