/*
 * Shows a list of payment records, fixed at construction, as vlayout linear rows. Each row has an
 * icon loaded through Glide with the user image option, a name, a time and an amount formatted to
 * two decimals.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import java.text.DecimalFormat

/**
 * 缴费记录
 */
class PaymentRecordAdapter(private var data: List<PaymentInformationModel.PaymentModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_record, parent, false)
        return BaseHolder(layout)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        (holder.getView(R.id.iv_icon) as ImageView?).loadImgUrlWithGlide(item.icon, ImgOption.userOption)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_time, item.time)
        val df = DecimalFormat("0.00")
        // The amount is held in hundredths and divided by 100 before formatting, so 2550 shows as
        // 25.50; the "0.00" pattern always prints exactly two decimals.
        holder.setText(R.id.tv_amount, df.format(item.amount / 100f))
    }
}
