/*
 * Binds each charge entry of a ChargeModel into a vlayout list row, choosing its label and icon by
 * charge type and showing its money value with two decimals. A type-2 row also shows a paid amount
 * and a balance line, both computed against the model-wide living-costs surplus. Other types hide
 * those two views and show the full money. A null model or a null item list yields zero rows.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ChargeModel
import java.text.DecimalFormat

/**
 * 缴费信息 明细
 */
class PaymentInformationItemAdapter(private var chargeModel: ChargeModel?, private var context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_information_item, parent, false)
        return BaseHolder(layout)
    }

    override fun getItemCount(): Int = chargeModel?.items?.size ?: 0

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // If the model or its list is null at bind time, binding is skipped and the recycled row
        // keeps whatever it last showed.
        val item = this.chargeModel?.items?.get(position) ?: return
        // Types 1 to 3 each map to their own text, and any other value takes the type0 text; the
        // icon choice below follows the same mapping.
        val name = when (item.chargeType) {
            1 -> context.getString(R.string.hint_charge_type1)
            2 -> context.getString(R.string.hint_charge_type2)
            3 -> context.getString(R.string.hint_charge_type3)
            else -> context.getString(R.string.hint_charge_type0)
        }
        holder.setText(R.id.tv_name, name)

        val iconId = when (item.chargeType) {
            1 -> R.mipmap.charge_type1
            2 -> R.mipmap.charge_type2
            3 -> R.mipmap.charge_type3
            else -> R.mipmap.charge_type0
        }
        holder.setImageResource(R.id.iv_icon, iconId)

        holder.setText(R.id.tv_content, context.getString(R.string.hint_charge_pay))
        val tvBalance: TextView? = holder.getView(R.id.tv_balance) as TextView?
        val tvPayAmount: TextView? = holder.getView(R.id.tv_pay_amount) as TextView?
        val totalMoney = item.money ?: 0L
        // The surplus belongs to the whole model, not to the item, so every type-2 row subtracts
        // the same value; a missing item money or surplus counts as zero.
        val restMoney = chargeModel?.livingCostsSurplus?.money ?: 0L

        // Amounts are in hundredths. A total of 50000 with a surplus of 12000 shows 380.00 as both
        // the amount and the pay amount, and 500.00 and 120.00 in the balance line.
        when (item.chargeType) {
            2 -> {
                tvBalance?.visibility = View.VISIBLE
                tvPayAmount?.visibility = View.VISIBLE
                tvPayAmount?.text = String.format(
                    holder.itemView.resources.getString(R.string.tv_payment_amount), (totalMoney - restMoney) / 100f)
                tvBalance?.text = String.format(
                    holder.itemView.resources.getString(R.string.tv_payment_balance),
                    totalMoney / 100f, restMoney / 100f)

                val df = DecimalFormat("0.00")
                holder.setText(R.id.tv_amount, df.format((totalMoney - restMoney) / 100f))
            }

            else -> {
                // Rows are recycled, so both views are hidden here; otherwise a row last bound as
                // type 2 would keep showing them.
                tvBalance?.visibility = View.GONE
                tvPayAmount?.visibility = View.GONE

                val df = DecimalFormat("0.00")
                holder.setText(R.id.tv_amount, df.format(totalMoney / 100f))
            }
        }
    }
}
