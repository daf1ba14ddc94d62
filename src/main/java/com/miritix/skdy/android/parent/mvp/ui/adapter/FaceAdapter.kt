/*
 * Shows a list of UserInfo guardians as item_face rows in a vlayout section, one row per entry.
 * Each bind sets a status text, an action button and the avatar from one test: whether the entry's
 * header is null or empty. A tap on the action button sends that entry's guardianId to the
 * listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import de.hdodenhof.circleimageview.CircleImageView

class FaceAdapter(private val mList: List<UserInfo>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Nullable callback, invoked with a safe call, so taps made before a listener is set do
     * nothing.
     */
    var listener: ((guardianId: String)->Unit)? = null

    fun setOnListener(listener: (guardianId: String)->Unit){
        this.listener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = mList[position]
        // A null familyRelations is passed as 0. The row reads as relation text, a middle dot,
        // then the name, and a null name prints as "null" through the string template.
        holder.setText(R.id.tv_name,
            FamilyRelationUtil.getFamilyRelationText(bean.familyRelations ?: 0,)+"·${bean.name}")
        //是否有综合画面
        holder.getView<TextView>(R.id.tv_guardian)?.apply {
            // Both branches set text and colour, so a recycled row never keeps the look of the
            // entry it showed before.
            if (bean.header.isNullOrEmpty()){
                text = this@FaceAdapter.context.getText(R.string.tv_face_no)
                // Inside apply the bare context is the TextView's own, while the text above reads
                // the adapter's context through the qualified label.
                setTextColor(ContextCompat.getColor(context, R.color.indicator_colors))
            }else{
                text = this@FaceAdapter.context.getText(R.string.tv_face_yes)
                setTextColor(ContextCompat.getColor(context, R.color.color_bbb))
            }
        }
        //是否有综合画面
        holder.getView<TextView>(R.id.tv_relation)?.apply {
            if (bean.header.isNullOrEmpty()){
                text = this@FaceAdapter.context.getText(R.string.tv_face_end)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundResource(R.drawable.btn_bg2)
            }else{
                text = this@FaceAdapter.context.getText(R.string.tv_face_change)
                setTextColor(ContextCompat.getColor(context, R.color.color222222))
                setBackgroundResource(R.drawable.btn_bg1)
            }
            // A null guardianId reaches the listener as an empty string.
            setOnClickListener { listener?.invoke(bean.guardianId?:"") }
        }
        //是否有综合画面
        holder.getView<CircleImageView>(R.id.img)?.apply {
            if (bean.header.isNullOrEmpty()){
                // INVISIBLE rather than GONE keeps the avatar's space, so rows with and without a
                // header line up alike.
                visibility = View.INVISIBLE
            }else{
                visibility = View.VISIBLE
                loadImgUrlWithGlide(bean.header, ImgOption.userOption)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params resolve.
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_face,
            parent, false))
    }
}
