/*
 * Clips the normal image drawing to a circle centred in the view, with the shorter side as its
 * diameter; a 100x60 view shows a circle of radius 30 centred at (50, 30).
 */
package com.qualedex.component.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView drawn inside the largest circle that fits its bounds.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        val radius = minOf(width, height) / 2f
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        // Restoring to the saved count drops the clip again, so drawing after the image is not cut
        // to the circle.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
