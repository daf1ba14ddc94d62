/*
 * Lists material groups, one row per GardenMaterialModel, each with a title, a nested RecyclerView
 * of that model's data and a clickable text. Every bind builds a fresh VirtualLayoutManager and
 * DelegateAdapter holding a new GardenMaterialItemAdapter. Because of this, a recycled row shows
 * only the current group's items. Clicking the text calls Utils.navigation with the detail route
 * and then posts that row's model through BusUtils.postSticky.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.GardenMaterialModel

class GardenMaterialAdapter(private var data: List<GardenMaterialModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_garden_material, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = data[position]
        holder.setText(R.id.tv_title, model.title)

        // The nested list's layout manager and adapter are replaced on each bind, not reused from
        // the holder.
        val recyclerView = holder.getView<RecyclerView>(R.id.material_recycler)
        val context = holder.itemView.context
        //创建VirtualLayoutManager对象
        val layoutManager = VirtualLayoutManager(context)

        val delegateAdapter = DelegateAdapter(layoutManager, false)

        // This local shadows the adapter's data field, which is why the click handler below
        // reaches the field through this@GardenMaterialAdapter.
        val data = model.data
          val materialItemAdapter = GardenMaterialItemAdapter(data)
        delegateAdapter.addAdapter(materialItemAdapter)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = delegateAdapter

        // Looked up as nullable, so a layout without tv_click simply gets no click handling.
        val tvClick = holder.getView<TextView?>(R.id.tv_click)

        tvClick?.setOnClickListener {
            Utils.navigation("/app/GardenMaterialDetailActivity")
            // position is the one captured when this row was bound, indexing the outer list of
            // models.
            BusUtils.postSticky(this@GardenMaterialAdapter.data[position].model)
        }
    }
}
