/*
 * Fills a fixed five-row report detail screen from one CxkReportDetail: the subject summary with
 * its learned list, the activity list, the teacher comment, the parent expectation and a trailing
 * button row. The row position doubles as the view type, so onCreateViewHolder and
 * onBindViewHolder branch on the same numbers 0 to 4 and must stay in step. The first two rows
 * nest their own RecyclerView, handing the learned and activity lists to CxkDescLearnAdapter and
 * CxkDescActAdapter.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.CxkReportDetail

class CxkDescAdapter(private val info: CxkReportDetail, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Rows 2 and 3 inflate the same layout but keep distinct view types, since the type is the
        // position; any type above 3 gets the button layout.
        return when (viewType) {
            0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc1, parent, false))
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc, parent, false))
            2 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc3, parent, false))
            3 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc3, parent, false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The count is fixed no matter how much of info is filled; rows with missing data still
        // appear and rely on the fallbacks in onBindViewHolder.
        return 5
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same row.
        return position
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // superSubjectPO may be null; every read below goes through safe calls, and a missing list
        // counts as size 0.
        val superSubjectPO = info.superSubjectPO
        when (position) {
            0 -> {
                holder.setText(R.id.name, superSubjectPO?.topic)
                holder.setText(R.id.tips, superSubjectPO?.origin)
                holder.setText(R.id.desc1, superSubjectPO?.known)
                holder.setText(R.id.desc2, superSubjectPO?.wonder)
                (holder.getView(R.id.img) as ImageView).loadImgUrlWithGlide(superSubjectPO?.network, ImgOption.userOption)
                var size = superSubjectPO?.learned?.size ?: 0
                // The nested list is wired only when learned has entries; with none, baseRy is
                // left untouched.
                if (size > 0) {
                    val baseRy = holder.getView(R.id.baseRy) as MyRecyclerView?
                    val layoutManager = LinearLayoutManager(context)
                    baseRy?.layoutManager = layoutManager
                    baseRy?.adapter = CxkDescLearnAdapter(superSubjectPO?.learned
                            ?: ArrayList(), context)
                }
            }
            1 -> {
                val size = superSubjectPO?.activity?.size ?: 0
                // The hint view stands in for the list: hidden when there are activities, shown
                // when the count is 0 or superSubjectPO is null.
                if (size > 0) {
                    holder.setVisible(R.id.hint, false)
                    val baseRy = holder.getView(R.id.baseRy) as MyRecyclerView?
                    val layoutManager = LinearLayoutManager(context)
                    baseRy?.layoutManager = layoutManager
                    baseRy?.adapter = CxkDescActAdapter(superSubjectPO?.activity
                            ?: ArrayList(), context)
                } else {
                    holder.setVisible(R.id.hint, true)
                }
            }
            2 -> {
                holder.setText(R.id.name, context.getString(R.string.tv_teacher_ex))
                if (info.comment.isNullOrEmpty()) {
                    holder.setText(R.id.desc, context.getString(R.string.tv_teacher_null))
                } else {
                    holder.setText(R.id.desc, info.comment)
                }
            }
            3 -> {
                holder.setText(R.id.name, context.getString(R.string.tv_parent_ex))
                if (info.parentExpected.isNullOrEmpty()) {
                    holder.setText(R.id.desc, context.getString(R.string.tv_parent_null))
                } else {
                    holder.setText(R.id.desc, info.parentExpected)
                }
            }
            else -> {
                // Position 4 lands here; the button container is made invisible rather than gone,
                // so it still takes up its space in the layout.
                val rlButton = holder.getView(R.id.rl_button) as RelativeLayout?
                rlButton?.visibility = View.INVISIBLE
            }
        }
    }
}
