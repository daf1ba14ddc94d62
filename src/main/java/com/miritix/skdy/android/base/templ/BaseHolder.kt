package com.miritix.skdy.android.base.templ

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for every list: views of the item are looked up by id.
 */
open class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(id: Int): T = itemView.findViewById<View>(id) as T

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView?>(id)?.text = text
    }

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    fun setVisible(id: Int, visible: Boolean) {
        getView<View?>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackgroundRes(id: Int, resId: Int) {
        getView<View?>(id)?.setBackgroundResource(resId)
    }

    fun setTextColor(id: Int, color: Int) {
        getView<TextView?>(id)?.setTextColor(color)
    }

    fun setImageResource(id: Int, resId: Int) {
        getView<ImageView?>(id)?.setImageResource(resId)
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        getView<View?>(id)?.setOnClickListener(listener)
    }
}
