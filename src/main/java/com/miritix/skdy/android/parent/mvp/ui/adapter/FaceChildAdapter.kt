/*
 * Shows a list of ChildModel entries in the same item_face rows, keyed on headPath instead of a
 * guardian header. Each bind picks the status text, button style and avatar visibility from
 * whether headPath is null or empty. A tap on the button sends the child's childId and orgCode to
 * the listener.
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
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import de.hdodenhof.circleimageview.CircleImageView

class FaceChildAdapter(private val mList: List<ChildModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Takes two ids per tap and stays null until set, in which case taps are ignored.
     */
    var listener: ((childId:String, orgCode:String)->Unit)? = null

    fun setOnListener(listener: (childId:String, orgCode:String)->Unit){
        this.listener = listener
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = mList[position]
        // The name is shown alone, with no relation prefix, unlike the guardian rows.
        holder.setText(R.id.tv_name,bean.name)
        //是否有综合画面
        holder.getView<TextView>(R.id.tv_guardian)?.apply {
            // Every property is set in both branches so recycled rows carry nothing over from a
            // previous child.
            if (bean.headPath.isNullOrEmpty()){
                text = this@FaceChildAdapter.context.getText(R.string.tv_face_no)
                setTextColor(ContextCompat.getColor(context, R.color.indicator_colors))
            }else{
                text = this@FaceChildAdapter.context.getText(R.string.tv_face_yes)
                setTextColor(ContextCompat.getColor(context, R.color.color_bbb))
            }
        }
        //是否有综合画面
        holder.getView<TextView>(R.id.tv_relation)?.apply {
            if (bean.headPath.isNullOrEmpty()){
                text = this@FaceChildAdapter.context.getText(R.string.tv_face_end)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundResource(R.drawable.btn_bg2)
            }else{
                text = this@FaceChildAdapter.context.getText(R.string.tv_face_change)
                setTextColor(ContextCompat.getColor(context, R.color.color222222))
                setBackgroundResource(R.drawable.btn_bg1)
            }
            // Each null id becomes an empty string on its own, so a child with a childId but no
            // orgCode sends (childId, "").
            setOnClickListener { listener?.invoke(bean.childId?:"", bean.orgCode?:"") }
        }
        //是否有综合画面
        holder.getView<CircleImageView>(R.id.img)?.apply {
            if (bean.headPath.isNullOrEmpty()){
                // Space is kept when there is no headPath, so the row layout stays the same either
                // way.
                visibility = View.INVISIBLE
            }else{
                visibility = View.VISIBLE
                loadImgUrlWithGlide(bean.headPath, ImgOption.userOption)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Uses the same item_face layout as FaceAdapter, so both adapters rely on the same view
        // ids.
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_face,
            parent, false))
    }
}
