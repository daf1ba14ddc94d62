package com.miritix.skdy.android.parent.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dtb.utils.commons.utils.dip2px
import kotlin.math.abs

/**
 * 滚轮选择器: a column of texts dragged up and down; the one in the middle is the selected one,
 * drawn larger and darker. On release it settles on the nearest text and tells the listener.
 */
class PickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnSelectListener {
        fun onSelect(view: View, selected: String)
    }

    private val data = mutableListOf<String>()
    private var selected = 0
    private var canScroll = true
    private var canScrollLoop = false
    private var listener: OnSelectListener? = null

    /** How far (px) the texts are dragged from the selected one's place. */
    private var offset = 0f
    private var lastY = 0f
    private val itemHeight = 40f.dip2px().toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun setCanScrollLoop(canScrollLoop: Boolean) {
        this.canScrollLoop = canScrollLoop
    }

    fun setDataList(list: List<String>) {
        data.clear()
        data.addAll(list)
        selected = 0
        invalidate()
    }

    fun setSelected(index: Int) {
        if (index in data.indices) selected = index
        offset = 0f
        invalidate()
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun onDestroy() {
        listener = null
        data.clear()
    }

    override fun onDraw(canvas: Canvas) {
        if (data.isEmpty()) return
        val centre = height / 2f
        val rows = (height / itemHeight).toInt() / 2 + 1
        for (i in -rows..rows) {
            var index = selected + i
            if (canScrollLoop) index = Math.floorMod(index, data.size)
            if (index !in data.indices) continue
            val y = centre + i * itemHeight + offset
            val scale = (1 - abs(y - centre) / height).coerceAtLeast(0.3f)
            paint.textSize = 18f.dip2px() * scale
            paint.color = if (i == 0) Color.parseColor("#333333") else Color.parseColor("#999999")
            canvas.drawText(data[index], width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canScroll || data.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                // Each whole row dragged past moves the selection by one.
                while (offset > itemHeight / 2 && (canScrollLoop || selected > 0)) {
                    selected = if (selected == 0) data.size - 1 else selected - 1
                    offset -= itemHeight
                }
                while (offset < -itemHeight / 2 && (canScrollLoop || selected < data.size - 1)) {
                    selected = (selected + 1) % data.size
                    offset += itemHeight
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                listener?.onSelect(this, data[selected])
            }
        }
        return true
    }
}
