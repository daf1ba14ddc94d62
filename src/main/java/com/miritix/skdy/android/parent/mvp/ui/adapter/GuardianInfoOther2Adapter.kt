/*
 * Shows the spouse of a child's guardian as three fixed rows inside a vlayout DelegateAdapter: a
 * personal-details card, a certificate card, and a button row that stays hidden. Each position is
 * its own view type, so onCreateViewHolder inflates one layout per row and onBindViewHolder fills
 * that row's views from childInfo.guardian.spouse. A missing or empty field shows a placeholder
 * string in the error colour, and a filled field shows its value in the normal colour. Some filled
 * fields also reveal a tappable view that reports a key and a text through the listener. The host
 * should set the listener with setOnListener; until then, those taps do nothing.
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
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

/**
 * childInfo may be null, and every lookup below uses safe calls. A null child, guardian or spouse
 * therefore renders placeholders in every field instead of failing.
 */
class GuardianInfoOther2Adapter(private val childInfo: ChildModel?,private val context:Context):
    DelegateAdapter.Adapter<BaseHolder>() {


    /**
     * Using the position as the view type gives each of the three rows its own layout. Type 0 is
     * the details card, type 1 is the certificate card, and type 2 falls through to the button
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when(viewType){
           0 -> {
               val view =
                   LayoutInflater.from(parent.context).inflate(R.layout.item_guardian_info1, parent, false)
               BaseHolder(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other4, parent, false)
                BaseHolder(view)
            }
            else ->{
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                BaseHolder(view)
            }
        }
    }

    /**
     * LinearLayoutHelper stacks the three rows vertically within the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The count is always 3, whatever the data holds. It has to stay in step with the three
        // branches in onCreateViewHolder and onBindViewHolder.
        return 3
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // This is null if any link in the chain is null. All fields in both cards are read from
        // this one value.
        val adultsInfo: UserInfo? = childInfo?.guardian?.spouse
        when(position){
            0->{
                holder.getView<TextView>(R.id.tv_name)?.apply {
                    if (adultsInfo?.name.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = adultsInfo?.name
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_family_relation)?.apply {
                    // familyRelations is a 1-based index into the family_relation array, with 0 or
                    // null meaning unset. For example, a value of 2 shows element 1. Values are
                    // expected to run from 1 to the array length. The ?:1 fallback is never
                    // reached, because null is ruled out by the check.
                    if(adultsInfo?.familyRelations!=null&&adultsInfo?.familyRelations!=0){
                        text = context.resources.getStringArray(R.array.family_relation)[(adultsInfo?.familyRelations?:1) - 1]
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }else{
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }
                }

                val type = holder.getView<TextView>(R.id.type)

                // With no relationsExplain the type view is hidden. Otherwise it is shown, and a
                // tap passes the key "relationsExplain" with that text.
                if(adultsInfo?.relationsExplain == null){
                    holder.setVisible(R.id.type,false)
                } else {
                    type?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            listener?.invoke("relationsExplain",adultsInfo?.relationsExplain?:"")
                        }
                    }
                }

                holder.getView<TextView>(R.id.tv_addr)?.apply {
                    if (adultsInfo?.permanentAddress.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                        // With no address, type1 is hidden, so it offers no action on an empty
                        // field.
                        holder.setVisible(R.id.type1,false)
                    }else{
                        text = adultsInfo?.permanentAddress
                        setTextColor(ContextCompat.getColor(context,R.color.color000))

                        // The address TextView is captured here because inside type1.apply, this
                        // refers to type1. The click then reads the text currently displayed
                        // rather than the model.
                        val addrView = this
                        val type1 = holder.getView<TextView>(R.id.type1)

                        type1?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                listener?.invoke("permanentAddress",addrView.text.toString())
                            }
                        }
                    }
                }

                holder.getView<TextView>(R.id.tv_mobile_number)?.apply {
                    if (adultsInfo?.tel.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = adultsInfo?.tel
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_work_unit)?.apply {
                    if (adultsInfo?.workUnit.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                        // This follows the same pattern as the address: type2 is hidden when
                        // workUnit is empty, and otherwise a tap sends the displayed work unit
                        // under the key "workUnit".
                        holder.setVisible(R.id.type2,false)
                    }else{
                        text = adultsInfo?.workUnit
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                        val workUnitView = this
                        val type2 = holder.getView<TextView>(R.id.type2)
                        type2?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                listener?.invoke("workUnit",workUnitView.text.toString())
                            }
                        }
                    }
                }

                holder.getView<TextView>(R.id.tv_work_post)?.apply {
                    if (adultsInfo?.post.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = adultsInfo?.post
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_nationality)?.apply {
                    if (adultsInfo?.nationality.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = adultsInfo?.nationality
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }
            }

            1->{
                holder.getView<TextView>(R.id.tv_certificate_type)?.apply {
                    // certificateType uses the same 1-based scheme as familyRelations, here
                    // indexing the certificateType array. For example, a value of 1 shows the
                    // first entry.
                    if(adultsInfo?.certificateType==null||adultsInfo?.certificateType==0){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = context.resources.getStringArray(R.array.certificateType)[(adultsInfo?.certificateType?:1) - 1]
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_certificate_number)?.apply {
                    if (adultsInfo?.idCard.isNullOrEmpty()){
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context,R.color.color_err))
                    }else{
                        text = adultsInfo?.idCard
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_certificate_file)?.apply {
                    // certificateFile is only checked for null, so any non-null value counts as
                    // uploaded.
                    if (adultsInfo?.certificateFile==null){
                        text = context.getString(R.string.tv_not_upload)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // This type view belongs to the item_info_other4 layout, separate from the
                        // one in row 0. It is hidden when no file is present.
                        holder.setVisible(R.id.type,false)
                    }else{
                        text = context.getString(R.string.tv_uploaded)
                        setTextColor(ContextCompat.getColor(context,R.color.color000))
                        val type = holder.getView<TextView>(R.id.type)
                        type?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // The content is always empty for this key, so the listener has to
                                // act on the key alone.
                                listener?.invoke("certificateFile","")
                            }
                        }
                    }
                }
            }
            else ->
                holder.setVisible(R.id.rl_button,false)
        }
    }

    /**
     * The listener is a public var, so assigning it directly works the same as calling
     * setOnListener. While it is null, each click handler above does nothing. The first argument
     * is one of the keys "relationsExplain", "permanentAddress", "workUnit" or "certificateFile".
     */
    var listener:((type:String,content:String)->Unit)? = null
    fun setOnListener(listener:(type:String,content:String)->Unit){
        this.listener = listener
    }
}
