/*
 * Shows a single health-check card in a vlayout list: onCreateViewHolder inflates the card and
 * captures the parent's context, and onBindViewHolder then fills the card's title and update-time
 * text and places a vertical nested list of the given HealthModel items in it. Binding relies on
 * the context captured at creation, which RecyclerView provides because it creates a holder before
 * binding it.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.HealthModel

class HealthCheckAdapter(private val type: Int = 1, private val list: MutableList<HealthModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Only type 1 fills the card; any other type value leaves the inflated layout unbound.
        when(type) {
            1 -> {
                val view = holder.getView<MyRecyclerView>(R.id.baseRy)?.apply {
                    layoutManager = LinearLayoutManager(this@HealthCheckAdapter.context)
                }
                with(holder){
                    // The non-null assertion holds because onCreateViewHolder assigns context
                    // before any holder reaches this bind.
                    setText(R.id.name, this@HealthCheckAdapter.context!!.resources.getString(R.string.tv_health_check))
                    setText(R.id.checkTime, "最后更新 午检（2020-6-5 15:18）")
                }
                // Each bind builds a fresh HcAdapter over the same list reference, so the nested
                // list shows whatever the list holds at bind time.
                view?.adapter = HcAdapter(list)

            }
        }
    }
    /**
     * Assigned once from the first parent seen in onCreateViewHolder and kept afterwards, even if
     * later parents differ.
     */
    var context: Context? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        mParent = parent
        return when (type) {
            // Both branches inflate the same layout, so type changes only what onBindViewHolder
            // does. attachToRoot is false because RecyclerView attaches item views itself.
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_healthcheck_index1, parent, false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_healthcheck_index1, parent, false))
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // One-item layout, matching getItemCount returning 1.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    var listenner: ((Int ) -> Unit)? = null

    fun setOnListenner(onBind: (Int ) -> Unit){
        this.listenner = onBind
    }

    private var mParent: ViewGroup? = null


}
