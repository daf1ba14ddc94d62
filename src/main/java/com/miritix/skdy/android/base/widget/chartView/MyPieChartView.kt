package com.miritix.skdy.android.base.widget.chartView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring chart: one slice per item, sized by its count, starting at the top and running clockwise.
 * When every count is empty (isNullSize) the slices are drawn equal.
 */
class MyPieChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * One slice: its label, count and colour (a colour value, not a resource id).
     */
    class ItemType(val type: String, val count: Int, val color: Int, val isNullSize: Boolean)

    private val items = mutableListOf<ItemType>()

    private var innerRadius = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    private val oval = RectF()

    fun clearItemType() {
        items.clear()
        invalidate()
    }

    fun addItemType(item: ItemType) {
        items.add(item)
        invalidate()
    }

    /**
     * Size of the hole as a share of the radius, 0 to 1.
     */
    fun setInnerRadius(ratio: Float) {
        innerRadius = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val weights = items.map { if (it.isNullSize) 1f else it.count.coerceAtLeast(0).toFloat() }
        val total = weights.sum()
        if (total <= 0f) return
        val radius = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f
        val ring = radius * (1 - innerRadius)
        val middle = radius - ring / 2
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        oval.set(cx - middle, cy - middle, cx + middle, cy + middle)
        paint.strokeWidth = ring
        var start = -90f
        items.forEachIndexed { i, item ->
            val sweep = 360f * weights[i] / total
            paint.color = item.color
            canvas.drawArc(oval, start, sweep, false, paint)
            start += sweep
        }
    }
}
