/*
 * Lists health readings from `HealthModel`, each row showing a name, a type text and an icon
 * chosen from that type. The `context` is taken from the first parent in `onCreateViewHolder` and
 * is later used to colour abnormal readings.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.HealthModel

class HcAdapter(private val list: List<HealthModel>) : RecyclerView.Adapter<BaseHolder>() {


    /**
     * Set on the first `onCreateViewHolder`, so it exists before any bind that needs the error
     * colour.
     */
    var context: Context? = null


    var listenner:((Int)->Unit)?=null

    /**
     * Holds the type view's original text colours, captured on the first bind.
     */
    private var typeColors: ColorStateList? = null

    fun setOnListenner(listenner:((Int)->Unit)){
        this.listenner=listenner
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]

        holder.setText(R.id.name, data.name)
        holder.setText(R.id.type, data.type)
        val typeView = holder.itemView.findViewById<TextView>(R.id.type)
        // Restoring the cached colours on every bind undoes the error colour that a recycled
        // holder may still carry from an earlier abnormal reading.
        val colors = typeColors ?: typeView.textColors.also { typeColors = it }
        typeView.setTextColor(colors)

        when (data.type) {
            "无异常" -> {
                holder.setImageResource(R.id.type_img, R.mipmap.img_grow_up)
            }
            else -> {
                // These are numeric comparisons on the reading without its ℃ sign; a type that is
                // not a number gets the error icon. A null type throws here.
                val value = data.type!!.removeSuffix("℃").toDoubleOrNull()
                // Both bounds are exclusive: "37.2℃" parses to 37.2 and gets the normal icon,
                // while "38.0℃" or "36.0℃" gets the error icon and error colour.
                if (value != null && value < 38.0 && value > 36.0)
                    holder.setImageResource(R.id.type_img, R.mipmap.img_grow_up)
                else {
                    holder.setImageResource(R.id.type_img, R.mipmap.ic_launcher)
                    holder.setTextColor(R.id.type, context!!.resources.getColor(R.color.color_err))
                }

            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null)
            context = parent.context

        // Every view type inflates the same `item_healthcheck_index2` layout.
        return when (viewType) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_healthcheck_index2, parent, false)
                )
            }
            else ->
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_healthcheck_index2, parent, false)
                )


        }
    }
}
