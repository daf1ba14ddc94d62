/*
 * Shows exactly one row from item_personal_son and picks the visible section from the type of the
 * first array entry. Type 1 shows ly_rule and type 2 shows ly_ex. Because the item count is fixed
 * at one, binding never reads past list[0].
 */
package com.dorvevia.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.dorvevia.camera.R
import com.dorvevia.camera.model.FaceAiModel

class PersonalSonAdapter(private val list: Array<FaceAiModel?>) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Captured from the parent on the first view creation and never replaced afterwards.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_personal_son, parent, false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The array must have at least one element because list[0] is read whatever the position
        // is; a null entry or any other type changes neither view.
        when (list[0]?.type) {
            1 -> {  //规则
                holder.setVisible(R.id.ly_rule,true)
                holder.setVisible(R.id.ly_ex,false)
            }
            2 -> {  //经验
                holder.setVisible(R.id.ly_rule,false)
                holder.setVisible(R.id.ly_ex,true)
            }

        }


    }


    override fun getItemCount() = 1
}
