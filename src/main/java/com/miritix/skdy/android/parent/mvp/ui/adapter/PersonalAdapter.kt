/*
 * Renders a single profile card from one UserInfo, showing the name, the family relation text, the
 * phone number, and the state of face enrollment and of WeChat binding. Button labels and colors
 * depend on whether header is empty and whether hasBind equals 1. Taps are reported to the one
 * listener as the row position plus an action key: face_ai, wx_bind or wx_unbind. The item count
 * is fixed at one, so the card is shown even when the UserInfo is null.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

class PersonalAdapter(private val data: UserInfo?) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Set either directly or through setOnListener; while it is null, taps do nothing.
     */
    var listener: ((Int, String) -> Unit)? = null

    fun setOnListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        holder.setText(R.id.tv_name, data?.name)
        // A missing relation value is passed on as 0.
        holder.setText(R.id.tv_family_relation, FamilyRelationUtil.getFamilyRelationText(data?.familyRelations?:0))
        holder.setText(R.id.tv_contact, data?.tel)


        (holder.getView(R.id.tv_face_ai_change) as TextView?)?.run {
            // An empty or missing header means no face is enrolled. The button then reads as an
            // entry action in white on the indicator background; otherwise it reads as a change
            // action in black on white. The face status text below uses the same test.
            if (data?.header.isNullOrEmpty()){
                text = resources.getString(R.string.tv_entry)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundResource(R.drawable.bg_shadow_indicator)
            }else{
                text = resources.getString(R.string.tv_change)
                setTextColor(ContextCompat.getColor(context, R.color.color000))
                setBackgroundResource(R.drawable.bg_shadow_white)
            }
            setOnClickListener {
                listener?.invoke(position, "face_ai")
            }
        }

        (holder.getView(R.id.tv_face_ai) as TextView?)?.run {
            if (data?.header.isNullOrEmpty()) {
                text = resources.getString(R.string.tv_face_ai_type1)
            } else {
                text = resources.getString(R.string.tv_end)
            }
        }

        (holder.getView(R.id.tv_we_chat_bind_change) as TextView?)?.run {
            val hasBind: Int? = data?.hasBind
            // Only a hasBind of exactly 1 counts as bound. Null, 0 or any other value is treated
            // as unbound, both here and in the status text below, where unbound also uses the
            // error color.
            if (hasBind == null||hasBind!=1) {
                text = resources.getString(R.string.tv_bind)
            } else {
                text = resources.getString(R.string.tv_unbind)
            }
            setOnClickListener {
                // The key is computed at tap time with the same rule as the label, so wx_bind is
                // sent while the button reads bind and wx_unbind while it reads unbind.
                val hasBindNow: Int? = data?.hasBind
                listener?.invoke(position,if(hasBindNow==null||hasBindNow!=1) "wx_bind" else "wx_unbind")
            }
        }

        (holder.getView(R.id.tv_we_chat_bind) as TextView?)?.run {
            val hasBind: Int? = data?.hasBind
            if (hasBind == null||hasBind!=1) {
                text = resources.getString(R.string.tv_bind_un)
                setTextColor(ContextCompat.getColor(context,R.color.errColor))
            } else {
                text = resources.getString(R.string.tv_bind_ed)
                setTextColor(ContextCompat.getColor(context,R.color.color000))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_personal_desc, parent, false)
        return BaseHolder(layout)
    }

    override fun getItemCount(): Int = 1
}
