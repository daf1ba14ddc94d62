/*
 * Shows a child's profile as a read-only list of three rows inside a vlayout DelegateAdapter with
 * a linear layout. Each position is its own view type, so onCreateViewHolder picks the layout by
 * position and onBindViewHolder fills that row from the same ChildModel. Row 0 holds personal
 * details and row 1 enrollment details. Row 2 uses a button layout with its button area hidden.
 * Coded fields are turned into labels, and missing values show a placeholder in an error color;
 * the model is only read, never changed.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R

/**
 * childInfo may be null; every read goes through a safe call, so a null model yields empty text
 * and placeholder labels rather than a crash.
 */
class ChildInfoAdapter(private val childInfo: ChildModel?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * viewType equals the position (see getItemViewType), so type 0 and type 1 get the two info
     * layouts and every other type gets the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = when (viewType) {
        0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info1, parent, false))
        1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info2, parent, false))
        else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
    }

    /**
     * Fixed at three rows whether or not childInfo is null, so the list shape never changes.
     */
    override fun getItemCount(): Int = 3

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                holder.setText(R.id.tv_name, childInfo?.name)
                // A null birth value is replaced by an empty string so parseTime61 is never called
                // with null.
                holder.setText(R.id.tv_birth_date, TimeUtils.parseTime61(childInfo?.birth ?: ""))

                (holder.getView(R.id.tv_sex) as? TextView)?.apply {
                    // Example: sex 1 gives the man label in color000, 2 gives the woman label, and
                    // null, 0 or 3 gives the placeholder in color_err.
                    when (childInfo?.sex) {
                        1 -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_gender_man)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color000))
                        }
                        2 -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_gender_woman)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color000))
                        }
                        else -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_null_edit)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color_err))
                        }
                    }

                }

                (holder.getView(R.id.tv_blood) as? TextView)?.apply {
                    // Also true when childInfo itself is null, because the safe call yields null.
                    if (childInfo?.bloodType.isNullOrEmpty()) {
                        text = this@ChildInfoAdapter.context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color_err))
                    } else {
                        text = childInfo?.bloodType
                        setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color000))
                    }
                }
            }

            1 -> {
                holder.setText(R.id.tv_admission_date, childInfo?.admissionTime)
                holder.setText(R.id.tv_child_class, childInfo?.className)

                (holder.getView(R.id.tv_mode_study) as? TextView)?.apply {
                    // Same mapping as sex: 1 and 2 get study-mode labels, and anything else, null
                    // included, gets the error-colored placeholder.
                    when (childInfo?.modeOfStudy) {
                        1 -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_mode_study_1)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color000))
                        }
                        2 -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_mode_study_2)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color000))
                        }
                        else -> {
                            text = this@ChildInfoAdapter.context.getString(R.string.tv_null_edit)
                            setTextColor(ContextCompat.getColor(this@ChildInfoAdapter.context, R.color.color_err))
                        }
                    }

                }
            }

            else -> {
                // The third row keeps the shared button layout but hides rl_button, so nothing can
                // be tapped there on this read-only list.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * With the position as the type, a recycled holder is only rebound to the row whose layout it
     * was created with.
     */
    override fun getItemViewType(position: Int): Int = position
}
