/*
 * Shows medicine records as one vertical section of a vlayout DelegateAdapter, choosing a row
 * layout for each item from its status. Rows with status 2 use an error layout and show a return
 * reason. Other rows show the prescription time, frequency and dosing opportunity. A tap on any
 * row passes the item, its status (or -1) and its id (or an empty string) to the listener
 * registered through setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class MedicationAdapter(private var list:List<MedicineModel>,private val context: Context): DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Click callback, which stays null until setOnListener is called. While it is null, taps on a
     * row do nothing.
     */
    var listener :((data:MedicineModel,status:Int,id:String)->Unit)?=null
    fun setOnListener(listener:(data:MedicineModel,status:Int,id:String)->Unit){
        this.listener=listener
    }

    override fun getItemViewType(position: Int): Int {
        // Only status 2 maps to view type 2. Any other value, including null, maps to 1.
        return if (list[position].status==2) 2
        else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
       // Every view type except 2 inflates item_child5, so type 1 from getItemViewType lands here.
       return if(viewType!=2){
            val view = LayoutInflater.from(teacher.context).inflate(R.layout.item_child5, teacher, false)
            BaseHolder(view)
        } else {
           val view = LayoutInflater.from(teacher.context).inflate(R.layout.item_child_err, teacher, false)
           BaseHolder(view)
       }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item=list[position]
        holder.setText(R.id.name,item.childName)
        // This is a safe cast. If the row has no CircleImageView under this id, no image is
        // loaded.
        val img:CircleImageView?=holder.getView(R.id.img)as? CircleImageView
        img?.let {
            it.loadImgUrlWithManager(Glide.with(context),item.headPath,ImgOption.userOption)
        }
        // Type 0 gets the first label. Any other value, including null, gets the second label.
        holder.setText(R.id.type_name,when(item.medicineType){
            0->context.resources.getString(R.string.tv_medicine_type1)
            else->context.resources.getString(R.string.tv_medicine_type2)
        })
        val desc:TextView?=holder.getView(R.id.type_desc)as? TextView
        desc?.let {
            // Statuses 0, 1 and 2 each have their own text and colour. Any other status, or null,
            // gets the fourth text in the same colour as status 1.
            when(item.status){
                0->{
                    desc.setTextColor(context.resources.getColor(R.color.color3f7fbb))
                    desc.text=context.resources.getString(R.string.tv_medicine_status1)
                }
                1->{
                    desc.setTextColor(context.resources.getColor(R.color.color222222))
                    desc.text=context.resources.getString(R.string.tv_medicine_status2)
                }
                2->{
                    desc.setTextColor(context.resources.getColor(R.color.errColor))
                    desc.text=context.resources.getString(R.string.tv_medicine_status3)
                }
                else->{
                    desc.setTextColor(context.resources.getColor(R.color.color222222))
                    desc.text=context.resources.getString(R.string.tv_medicine_status4)
                }
            }
        }
        // Statuses 0, 1 and 3 show the button row and the detail lines. Status 2 only fills in the
        // reason. Other statuses hide the button row but keep its space.
        when(item.status){
            0,1,3->{
                (holder.getView(R.id.rl_button)as? RelativeLayout)?.visibility=View.VISIBLE
                holder.setVisible(R.id.type_status,false)
                holder.setVisible(R.id.type_img,false)

                holder.setText(R.id.type_prescription,String.format(context.resources.getString(R.string.stv_prescription),item.medicineStartTime?:""))
                // A null period type shows the same text as type 0. For example, 1 maps to the
                // type 1 text and 5 maps to the type 2 text.
                if(item.medicinePeriodType==null){
                    holder.setText(R.id.type_frequency,String.format(context.resources.getString(R.string.stv_frequency),context.resources.getString(R.string.tv_medicine_period_type0)))
                }else {
                    holder.setText(R.id.type_frequency,String.format(context.resources.getString(R.string.stv_frequency),when(item.medicinePeriodType){
                        0->context.resources.getString(R.string.tv_medicine_period_type0)
                        1->context.resources.getString(R.string.tv_medicine_period_type1)
                        else->context.resources.getString(R.string.tv_medicine_period_type2)
                    }))
                }
                // Opportunities 0 and 1 use fixed strings. Any other value shows the item's own
                // remark, or an empty string when the remark is null.
                holder.setText(R.id.type_date,String.format(context.resources.getString(R.string.stv_date),when(item.medicineOpportunity){
                    0->context.resources.getString(R.string.tv_medicine_opportunity0)
                    1->context.resources.getString(R.string.tv_medicine_opportunity1)
                    else->item.medicineOpportunityRemark?:""
                }))
            }
            2->{
                holder.setText(R.id.type_reason,String.format(context.resources.getString(R.string.stv_back_reason),item.statusRemark?:""))
            }
            else->{
                val reason:RelativeLayout?=holder.getView(R.id.rl_button)as? RelativeLayout
                reason?.visibility=View.INVISIBLE
            }
        }
        // The listener is read when the tap happens, so setting it after binding still affects
        // rows already on screen.
        holder.itemView.setOnClickListener {
            // For an item with a null status and a null id, the listener receives (item, -1, "").
            listener?.invoke(item,item.status?:-1,item.medcineId?:"")
        }
    }
}
