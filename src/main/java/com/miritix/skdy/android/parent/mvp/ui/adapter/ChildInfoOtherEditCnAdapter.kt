/*
 * Builds a fixed four-row vlayout edit form for one child's extra profile details, and writes
 * every user edit straight back into the ChildModel passed to the constructor. The view type
 * equals the position, so onCreateViewHolder inflates one section layout per row and
 * onBindViewHolder fills that section. Pickers, text watchers and radio groups write their values
 * into childInfo at once, so the caller reads the edited values from that same object. Actions the
 * adapter cannot finish itself are reported as string tags through listener: "change",
 * "birthplace", "address", "frontImage" and "backImage". If childInfo is null, every write is
 * skipped and the fields bind blank or unchecked.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker
import com.bumptech.glide.Glide

/**
 * childInfo is shared by reference and mutated in place; the caller owns it and the adapter never
 * copies it.
 */
class ChildInfoOtherEditCnAdapter(val childInfo: ChildModel?, val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives action tags from this adapter. It stays null until setOnListener is called, and in
     * that case every listener?.invoke does nothing.
     */
    var listener: ((comeType: String) -> Unit)? = null
    fun setOnListener(listener: (comeType: String) -> Unit) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            // Section one holds nationality, the household place name, the household type,
            // birthplace, the registered address and the residence address.
            0 -> {
                //民族
                holder.getView<TextView>(R.id.tv_nationality_value)?.run {
                    // Opens a sheet picker over the nationality string array, passing the current
                    // text as the preselected value.
                    setOnClickListener {
                        SheetPicker(context,
                            resources.getString(R.string.tv_nationality),
                            text.toString(),
                            this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.nationality),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    text = value
                                    childInfo?.nationality = value
                                    // The "change" tag fires only when the chosen entry differs
                                    // from element 0 of the nationality array; picking that first
                                    // entry updates the field and the model without notifying.
                                    if (value != this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.nationality)[0]) {
                                        listener?.invoke("change")
                                    }
                                }
                            }).show()
                    }
                    // With no stored nationality this block neither clears the text nor resets the
                    // color, so the view keeps whatever text it already has.
                    if (!childInfo?.nationality.isNullOrEmpty()) {
                        text = childInfo?.nationality
                        setTextColor(ContextCompat.getColor(this@ChildInfoOtherEditCnAdapter.context, R.color.color000))
                    }

                }
                //孩子户口所在地省市区名称
                holder.getView<EditText>(R.id.tv_child_name_value)?.run {
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // The previous watcher, kept in tag, is removed before setText so that filling
                    // the field from the model does not echo back into it, and so watchers do not
                    // pile up when a holder is bound again.
                    if (!childInfo?.nativePlace.isNullOrEmpty()) {
                        setText(childInfo?.nativePlace)
                    } else {
                        setText("")
                    }


                    // Every keystroke copies the full current text into nativePlace; clearing the
                    // field stores an empty string, not null.
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            childInfo?.nativePlace = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }

                    }
                    addTextChangedListener(watcher)
                    // The watcher is saved in tag so the next bind of this holder can detach it.
                    tag = watcher
                }

                //孩子户口类型名称
                holder.getView<TextView>(R.id.tv_nominal_family_value)?.run {
                    setOnClickListener {
                        // A plain string picker; the chosen label itself is stored in
                        // nominalFamily.
                        SheetPicker(context,
                            resources.getString(R.string.tv_nominal_family),
                            text.toString(),
                            this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.nominalFamily),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    text = value
                                    childInfo?.nominalFamily = value
                                }
                            }).show()
                    }

                    if (!childInfo?.nominalFamily.isNullOrEmpty()) {
                        text = childInfo?.nominalFamily
                        setTextColor(ContextCompat.getColor(this@ChildInfoOtherEditCnAdapter.context, R.color.color000))
                    } else {
                        // Clears stale text left from an earlier bind when the model has no
                        // household type.
                        text = ""
                    }
                }
                //出生地
                holder.getView<TextView>(R.id.tv_birth_place_value)?.run {
                    if (!childInfo?.birthplace.isNullOrEmpty()) {
                        setText(childInfo?.birthplace)
                    } else {
                        text = ""
                    }
                    // Birthplace is not edited here; the click only emits "birthplace", and the
                    // caller is expected to update the model and rebind.
                    setOnClickListener {
                        listener?.invoke("birthplace")
                    }
                }
                //户籍地址
                holder.getView<TextView>(R.id.tv_account_address)?.run {
                    if (!childInfo?.accountAddress.isNullOrEmpty()) {
                        setText(childInfo?.accountAddress)
                    } else {
                        text = ""
                    }
                    // Like birthplace, the registered address is chosen elsewhere and reported
                    // with the "address" tag.
                    setOnClickListener {
                        listener?.invoke("address")
                    }
                }
                //居住地址
                holder.getView<EditText>(R.id.tv_addr_value)?.run {
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // Uses the same detach, fill, then reattach order as the household place
                    // field, here for permanentAddress.
                    if (!childInfo?.permanentAddress.isNullOrEmpty()) {
                        setText(childInfo?.permanentAddress)
                    } else {
                        setText("")
                    }


                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            childInfo?.permanentAddress = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
            }
            // Section two holds health status, disability type and the yes/no questions about
            // disability, orphan status, only child, left-behind child and migrant-worker parents.
            1 -> {
                //孩子健康状态名称
                holder.getView<TextView>(R.id.tv_health_condition_value)?.run {
                    setOnClickListener {
                        // This picker is given an index callback, and the plain value callback is
                        // left empty, because the model stores a one-based code instead of the
                        // label.
                        SheetPicker(context,
                            resources.getString(R.string.tv_health_condition),
                            text.toString(),
                            this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.healthStatus),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                }
                            },
                            object : SheetPicker.CallbackIndex {
                                override fun callbackIndex(index: Int, value: String) {
                                    text = value
                                    // Stores a one-based code, for example picking index 2 stores
                                    // 3.
                                    childInfo?.healthStatus = index + 1
                                }
                            }
                        ).show()
                    }

                    if (childInfo?.healthStatus != null) {
                        val healthStatus = this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.healthStatus)
                        // Turns the stored code back into a label with a one-based lookup: a
                        // stored 3 shows healthStatus[2]. The ?: 1 fallback only satisfies the
                        // nullable type, since the null case is ruled out just above.
                        text = healthStatus[(childInfo.healthStatus ?: 1) - 1]
                        setTextColor(ContextCompat.getColor(this@ChildInfoOtherEditCnAdapter.context, R.color.color000))
                    } else {
                        text = ""
                    }
                }
                //残疾儿童类型名称
                holder.getView<TextView>(R.id.tv_disability_child_type_value)?.run {
                    setOnClickListener {
                        SheetPicker(
                            context,
                            resources.getString(R.string.tv_disability_child_type),
                            text.toString(),
                            this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.disabilityType),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                }
                            },
                            object : SheetPicker.CallbackIndex {
                                override fun callbackIndex(index: Int, value: String) {
                                    text = value
                                    // Uses the same one-based coding as health status, but over
                                    // the disabilityType array.
                                    childInfo?.disabilityType = index + 1
                                }
                            }
                        ).show()
                    }

                    if (childInfo?.disabilityType != null) {
                        val disabilityType = this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.disabilityType)
                        // A stored disabilityType of 1 shows element 0 of disabilityType.
                        text = disabilityType[(childInfo.disabilityType ?: 1) - 1]
                        setTextColor(ContextCompat.getColor(this@ChildInfoOtherEditCnAdapter.context, R.color.color000))
                    } else {
                        text = ""
                    }

                }

                //残疾儿童为
                holder.getView<RadioGroup>(R.id.rg_disability_value)?.run {
                    // A missing flag is written into the model as 0 during binding, so the model
                    // holds an explicit "left" answer even if the user never touches the group.
                    if (childInfo?.isDisability == null) {
                        childInfo?.isDisability = 0
                        check(R.id.rb_disability_left)
                    } else {
                        val type = childInfo.isDisability

                        // Any stored value other than 0 checks the right button.
                        check(if (type == 0) R.id.rb_disability_left else R.id.rb_disability_right)
                    }

                    // The listener is attached after check(), and it maps the left button to 0 and
                    // any other checked id to 1.
                    this.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_disability_left) {
                            childInfo?.isDisability = 0
                        } else {
                            childInfo?.isDisability = 1
                        }
                    }
                }

                //是否为孤儿
                holder.getView<RadioGroup>(R.id.tv_is_orphan_value)?.run {
                    // Same default as the disability group: null becomes 0 in the model and the
                    // left button is checked.
                    if (childInfo?.isOrphan == null) {
                        childInfo?.isOrphan = 0
                        check(R.id.tv_is_orphan_left)

                    } else {
                        val type = childInfo.isOrphan
                        check(if (type == 0) R.id.tv_is_orphan_left else R.id.tv_is_orphan_right)

                    }
                    // Writes 0 for the left button and 1 for anything else.
                    this.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.tv_is_orphan_left) {
                            childInfo?.isOrphan = 0
                        } else {
                            childInfo?.isOrphan = 1
                        }
                    }
                }
                //是否只生一个孩子
                holder.getView<RadioGroup>(R.id.tv_is_only_value)?.run {
                    // A null onlyChild value is stored as 0 with the left button checked, the same
                    // pattern as the groups above.
                    if (childInfo?.onlyChild == null) {
                        childInfo?.onlyChild = 0
                        check(R.id.tv_is_only_left)
                    } else {
                        val type = childInfo.onlyChild

                        check(if (type == 0) R.id.tv_is_only_left else R.id.tv_is_only_right)
                    }

                    // Writes 0 for the left button and 1 for anything else.
                    this.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.tv_is_only_left) {
                            childInfo?.onlyChild = 0
                        } else {
                            childInfo?.onlyChild = 1
                        }
                    }
                }
                //是否为留守儿童
                holder.getView<TextView>(R.id.tv_is_stay_home_children_value)?.run {
                    setOnClickListener {
                        SheetPicker(context,
                            resources.getString(R.string.tv_is_stay_home_children),
                            text.toString(),
                            this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.stayAtHomeChildren),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                }
                            },
                            object : SheetPicker.CallbackIndex {
                                override fun callbackIndex(index: Int, value: String) {
                                    text = value
                                    // Stored one-based, so the first option is saved as 1.
                                    childInfo?.stayAtHomeChildren = index + 1
                                }
                            }).show()
                    }

                    // Here 0 counts as unset along with null, so a stored 0 shows an empty field
                    // and not an array entry.
                    if (childInfo?.stayAtHomeChildren != null&&childInfo.stayAtHomeChildren!=0) {
                        val stayAtHomeChildren = this@ChildInfoOtherEditCnAdapter.context.resources.getStringArray(R.array.stayAtHomeChildren)
                        text = stayAtHomeChildren[(childInfo.stayAtHomeChildren ?: 1) - 1]
                        setTextColor(ContextCompat.getColor(this@ChildInfoOtherEditCnAdapter.context, R.color.color000))
                    } else {
                        text = ""
                    }
                }

                //父母是否为外出务工人员
                holder.getView<RadioGroup>(R.id.tv_is_migrant_worker_value)?.run {
                    // A null migrantWorkers value becomes 0 with the left button checked.
                    if (childInfo?.migrantWorkers == null) {
                        childInfo?.migrantWorkers = 0
                        check(R.id.tv_is_migrant_worker_left)
                    } else {
                        val type = childInfo.migrantWorkers
                        check(if (type == 0) R.id.tv_is_migrant_worker_left else R.id.tv_is_migrant_worker_right)
                    }

                    // Writes 0 for the left button and 1 for anything else.
                    this.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.tv_is_migrant_worker_left) {
                            childInfo?.migrantWorkers = 0
                        } else {
                            childInfo?.migrantWorkers = 1
                        }
                    }
                }
            }
            // Section three holds the two certificate photos, the certificate number and a count
            // of uploaded photos.
            2 -> {
                //户口薄
                holder.getView<ImageView>(R.id.v_take_picture_front)?.run {
                    // Loads the stored front image reference with a Glide manager tied to the
                    // adapter's context.
                    if (childInfo?.certificateFile?.frontImage != null) {
                        childInfo.certificateFile?.frontImage?.let {
                            loadImgUrlWithManager(
                                Glide.with(this@ChildInfoOtherEditCnAdapter.context),
                                it,
                                ImgOption.userOption
                            )
                        }
                    } else {
                        // Clears the image so a recycled holder does not keep the previous picture
                        // when no front image is stored.
                        setImageResource(R.color.transparent)
                    }
                    // Capturing or choosing the photo is left to the caller, which is sent
                    // "frontImage".
                    setOnClickListener { listener?.invoke("frontImage") }
                }

                //户口页
                holder.getView<ImageView>(R.id.v_take_picture_back)?.run {
                    // Uses the same load-or-clear logic as the front photo, for backImage.
                    if (childInfo?.certificateFile?.backImage != null) {
                        childInfo.certificateFile?.backImage?.let {
                            loadImgUrlWithManager(
                                Glide.with(this@ChildInfoOtherEditCnAdapter.context),
                                it,
                                ImgOption.userOption
                            )
                        }
                    } else {
                        setImageResource(R.color.transparent)
                    }
                    // Asks the caller for the back photo with the "backImage" tag.
                    setOnClickListener { listener?.invoke("backImage") }
                }
                //户籍证明号
                holder.getView<EditText>(R.id.tv_certificate_numberr_value)?.run {
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // Uses the detach, fill, then reattach watcher order, so binding the stored
                    // certificateNum does not write it back.
                    if (!childInfo?.certificateNum.isNullOrEmpty()) {
                        setText(childInfo?.certificateNum)
                    } else {
                        setText("")
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            childInfo?.certificateNum = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                //上传证明文件个数
                var num = 0
                // Counts the non-null photo references: only a front image gives "1/2", and both
                // give "2/2".
                if (childInfo?.certificateFile?.frontImage != null) {
                    num += 1
                }
                if (childInfo?.certificateFile?.backImage != null) {
                    num += 1
                }
                holder.setText(R.id.tv_up_size, "${num}/2")
            }
            else -> {
                // The fourth row uses the shared button layout and hides its rl_button.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * Every view type except 0, 1 and 2 inflates the shared button layout. The layouts are
     * inflated without attaching to the parent, so the RecyclerView can attach them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.item_info_other_edit_cn1, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.item_info_other_edit_cn2, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.item_info_other_edit_cn3, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
        }
        return BaseHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Stacks the four rows in one linear column inside the vlayout host.
        return LinearLayoutHelper()
    }

    /**
     * The row count is fixed at four whatever childInfo holds, so all sections always appear,
     * including when childInfo is null.
     */
    override fun getItemCount() = 4

    /**
     * Returning the position as the view type gives each row its own layout and makes the position
     * and view type checks line up.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
