/*
 * Shows a vertical list of class photo posts in a vlayout DelegateAdapter, choosing one of three
 * row layouts by how many media entries a post has. getItemViewType buckets the entry count, and
 * onCreateViewHolder inflates the matching layout and captures the parent's Context on its first
 * call. onBindViewHolder fills the text, loads up to five thumbnails through
 * loadImgUrlWithWifiManager with Glide, and toggles a play icon for each thumbnail. Binding
 * depends on that captured Context, so it must follow at least one onCreateViewHolder call, as
 * RecyclerView does. Row taps go to listener with the bound position, and checkbox changes are
 * written straight into the model's isCheck.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.bumptech.glide.Glide

/**
 * The list is held by reference, so changes made to it elsewhere appear only after the caller
 * notifies this adapter.
 */
class ClassPhotoAdapter(private val list: MutableList<ClassPhotoModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Decides whether the R.id.del checkbox is visible in each bound row; only onBindViewHolder
     * reads it.
     */
    private var delType: Boolean = false

    /**
     * Receives the position a row had when it was last bound, captured in the click closure, not a
     * live adapter position. After inserts or removals without a rebind, it can point at a
     * different item.
     */
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size


    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()


    /**
     * Filled from the first parent in onCreateViewHolder and reused afterwards; every
     * Glide.with(context!!) in onBindViewHolder throws while it is still null.
     */
    var context: Context? = null

    // 1: fewer than two images, 2: two to four images, 3: five or more images
    override fun getItemViewType(position: Int): Int {
        // For example, a post with 3 entries gives type 2, and one with 0 or 1 entries gives type
        // 1; onCreateViewHolder uses these values to pick the layout.
        return if (list[position].imgPath.size < 2) {
            1
        } else if (list[position].imgPath.size < 5) {
            2
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]


        // Rows are recycled, so every bind shows the box from model.isCheck; the old listener is
        // removed first so that it cannot write to the previous row's model.
        holder.setVisible(R.id.del, delType)
        (holder.getView(R.id.del) as CheckBox?)?.setOnCheckedChangeListener(null)
        (holder.getView(R.id.del) as CheckBox?)?.isChecked=model.isCheck
        (holder.getView(R.id.del) as CheckBox?)?.setOnCheckedChangeListener { buttonView, isChecked ->
            model.isCheck = isChecked
        }
        holder.setText(R.id.name, model.name)
        holder.setText(R.id.desc, model.des)
        // Shows the full entry count even when only some thumbnails are loaded, e.g. a post with 8
        // entries shows "8" over five images.
        holder.setText(R.id.imgSize, model.imgPath.size.toString())
        // img and play1 are made visible again on every bind because the empty branch below hides
        // them, and a recycled type-1 row would otherwise keep them hidden.
        holder.setVisible(R.id.img, true)

        holder.setVisible(R.id.play1, true)
        holder.itemView.setOnClickListener {
            listener?.invoke(position)
        }
        when {
            // An empty list counts as type 1, so this row uses item_class_photo with its single
            // image and play icon both hidden.
            list[position].imgPath.isEmpty() -> {
                holder.setVisible(R.id.img, false)
                holder.setVisible(R.id.play1, false)
            }
            list[position].imgPath.size < 2 -> {
                // The play icon is hidden when the entry's type is 1 and shown for any other
                // value; the same test is repeated for each thumbnail below.
                if (model.imgPath[0].type == 1) {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.VISIBLE
                }
                (holder.getView(R.id.img) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[0].path,ImgOption.videoOption,model.imgPath[0].type)

                }
            }
            // These thresholds match getItemViewType, so each branch binds the row type whose
            // layout was inflated for it; changing one without the other pairs views with the
            // wrong indices.
            list[position].imgPath.size < 5 -> {
                (holder.getView(R.id.img) as ImageView?)?.let {
                    // With two to four entries, only indices 0 and 1 are loaded; entries at index
                    // 2 and 3 are not displayed.
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[0].path,ImgOption.videoOption,model.imgPath[0].type)
                }
                (holder.getView(R.id.img1) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[1].path,ImgOption.videoOption,model.imgPath[1].type)
                }

                if (model.imgPath[0].type == 1) {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.VISIBLE
                }

                if (model.imgPath[1].type == 1) {
                    (holder.getView(R.id.play2) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play2) as ImageView?)?.visibility = View.VISIBLE
                }
            }
            else -> {
                (holder.getView(R.id.img) as ImageView?)?.let {
                    // Five or more entries load indices 0 to 4; any beyond that are counted in
                    // imgSize but not displayed.
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[0].path,ImgOption.videoOption,model.imgPath[0].type)

                }
                (holder.getView(R.id.img1) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[1].path,ImgOption.videoOption,model.imgPath[1].type)
                }
                (holder.getView(R.id.img2) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[2].path,ImgOption.videoOption,model.imgPath[2].type)
                }
                (holder.getView(R.id.img3) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[3].path,ImgOption.videoOption,model.imgPath[3].type)
                }
                (holder.getView(R.id.img4) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(Glide.with(context!!),model.imgPath[4].path,ImgOption.videoOption,model.imgPath[4].type)
                }

                if (model.imgPath[0].type == 1) {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play1) as ImageView?)?.visibility = View.VISIBLE
                }

                if (model.imgPath[1].type == 1) {
                    (holder.getView(R.id.play2) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play2) as ImageView?)?.visibility = View.VISIBLE
                }

                if (model.imgPath[2].type == 1) {
                    (holder.getView(R.id.play3) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play3) as ImageView?)?.visibility = View.VISIBLE
                }


                if (model.imgPath[3].type == 1) {
                    (holder.getView(R.id.play4) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play4) as ImageView?)?.visibility = View.VISIBLE
                }

                if (model.imgPath[4].type == 1) {
                    (holder.getView(R.id.play5) as ImageView?)?.visibility = View.GONE
                } else {
                    (holder.getView(R.id.play5) as ImageView?)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHolder {
        // Only the first parent's context is kept; later parents do not replace it.
        context ?: run {
            context = parent.context
        }
        return when (viewType) {
            1 -> {
                val v1 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo, parent, false)
                BaseHolder(v1)
            }
            2 -> {
                val v1 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo1, parent, false)
                BaseHolder(v1)
            }
            3 -> {
                val v1 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo2, parent, false)
                BaseHolder(v1)
            }
            else -> {
                // Any viewType other than 1, 2 or 3 falls back to the single-image layout
                // item_class_photo.
                val v1 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_class_photo, parent, false)
                BaseHolder(v1)
            }
        }
    }

}
