/*
 * Draws a green rectangle outline filling the view; CameraViewTemp centres it on the focus point
 * and hides it once focusing succeeds.
 */
package com.dorvevia.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dtb.utils.commons.utils.dip2px

/**
 * 对焦框: a square outline shown where the preview is focused.
 */
class FoucsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 2f.dip2px().toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        // Inset by half the stroke width, since a stroke is centred on the edge and drawing at 0
        // would clip its outer half.
        canvas.drawRect(half, half, width - half, height - half, paint)
    }
}
