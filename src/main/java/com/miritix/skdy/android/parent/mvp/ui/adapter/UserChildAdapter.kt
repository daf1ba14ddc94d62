/*
 * Shows children as a RecyclerView list with a round avatar each and lets the user toggle a shadow
 * background per row. The states map keeps each row's state by position, so recycled holders get
 * the right look when bound again. A tap flips the state, stores it back in the map, and then
 * passes the position to the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class UserChildAdapter(private val list: List<ChildModel>) : RecyclerView.Adapter<BaseHolder>() {
    var context: Context? = null
    /**
     * Maps position to "1" (nocheck shadow) or "0" (check shadow); a missing key means no
     * background.
     */
    private val states = HashMap<Int, String>()
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_user_child, parent, false)
        return BaseHolder(layout)
    }

    var listener: (Int.() -> Unit)? = null
    fun setOnListener(listener: Int.() -> Unit) {
        this@UserChildAdapter.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        val userImg: CircleImageView? = holder.getView(R.id.child_user)
        if (userImg != null) {
            // Uses the context captured in onCreateViewHolder, which runs before any bind.
            userImg.loadImgUrlWithManager(Glide.with(context!!), data.headPath, ImgOption.userOption)
        }

        val ly = holder.getView<LinearLayout>(R.id.ly)
        // The tag mirrors the stored state so the click handler can read the current state from
        // the view.
        ly?.tag = states[position]
        when (states[position]) {
            "1" -> ly?.setBackgroundResource(R.drawable.item_child_nocheck_shadow)
            "0" -> ly?.setBackgroundResource(R.drawable.item_child_check_shadow)
            else -> ly?.background = null
        }

        holder.itemView.setOnClickListener {

            // Tag "1" turns to "0" and anything else turns to "1": an untouched row goes null to
            // "1" to "0" over two taps.
            ly?.run {
                if (ly.tag == "1") {
                    ly.setBackgroundResource(R.drawable.item_child_check_shadow)
                    ly.tag = "0"
                } else {
                    ly.setBackgroundResource(R.drawable.item_child_nocheck_shadow)
                    ly.tag = "1"
                }
                // Saving to states by position keeps the choice when this row scrolls off and is
                // bound again.
                states[position] = ly.tag.toString()
            }
            listener?.invoke(position)
        }

    }
}
