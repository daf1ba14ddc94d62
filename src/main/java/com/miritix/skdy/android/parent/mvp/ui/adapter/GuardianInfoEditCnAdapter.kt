/*
 * Builds a three-row form for editing a guardian's details inside a vlayout DelegateAdapter.
 * Position 0 holds name, family relation, relation note, address, phone, work unit and post.
 * Position 1 holds nationality, registered address, nominal family, the front and back certificate
 * photos and the certificate number. Position 2 is a button row whose button is hidden. Typed and
 * picked values are written straight into the shared guardianInfo object, so whoever holds that
 * same UserInfo reads the form's state from it rather than from the views. Actions the adapter
 * does not finish itself are sent out as string keys through listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker
import com.bumptech.glide.Glide

/**
 * 修改中国人监护人信息适配器
 */
class GuardianInfoEditCnAdapter(private val guardianInfo: UserInfo?,val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives the keys "change", "address", "frontImage" and "backImage" from the views at
     * position 1. While it is null, the address and photo clicks have no effect, and picking a
     * nationality still updates the label and guardianInfo.
     */
    var listener: ((String) -> Unit)? = null

    /**
     * Sets the action callback. A later call replaces the earlier one.
     */
    fun setOnListener(listener:(String)->Unit){
        this.listener = listener
    }

    /**
     * A plain vertical linear layout, so the three rows stack one under another.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * Picks the layout by view type. Because the view type equals the position, types 0 and 1 get
     * their own form layouts, and any other type (in practice 2) gets the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view =

            when (viewType) {
                0 -> {

                    LayoutInflater.from(parent.context).inflate(R.layout.item_guardian_edit_cn1, parent, false)
                }
                1 -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.item_guardian_edit_cn2, parent, false)
                }
                else -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                }
            }
        return BaseHolder(view)
    }

    /**
     * Fixed at three rows whatever guardianInfo holds, including when it is null.
     */
    override fun getItemCount(): Int = 3

    /**
     * Returning the position as the type means each row is only recycled into a holder of its own
     * layout, since every row has different child views.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * Fills each row from guardianInfo and wires its inputs back to it. The same holder can be
     * bound many times. Each EditText therefore drops its earlier watcher before setText and gets
     * a new watcher only afterwards. Otherwise setText would fire the old watcher, and watchers
     * would pile up, each one writing on every keystroke.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                holder.getView<EditText>(R.id.tv_name_value).apply {
                    // getView can return null when the inflated layout lacks this id. The field is
                    // then skipped instead of failing.
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // A null name and an empty name both clear the field, so a rebound holder
                    // never keeps text from a previous bind.
                    if (guardianInfo?.name.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.name)
                    }
                    // Added after setText, so filling the field does not write back into
                    // guardianInfo. Only later user edits do.
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // s is the whole current text, so the stored name always matches the
                            // field, including an empty string after the user clears it. With a
                            // null guardianInfo the text changes but is kept nowhere.
                            guardianInfo?.name = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    // The watcher is kept in the view's tag so the next bind can find and remove
                    // it.
                    tag = watcher
                }
                holder.getView<TextView>(R.id.tv_family_relation_value).apply {
                    if (this == null) return@apply
                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Inside the click object, context, resources and text resolve to the
                            // TextView's own, so the picker is built with the view's context and
                            // its current label. Only the family_relation array comes through the
                            // adapter's context.
                            SheetPicker(context,resources.getString(R.string.tv_family_relation),text.toString(),this@GuardianInfoEditCnAdapter.context.resources.getStringArray(R.array.family_relation),callback = object :SheetPicker.Callback{
                                override fun callback(value: String) {

                                }

                            },callbackIndex = object: SheetPicker.CallbackIndex{
                                // The stored relation is one-based: choosing the first entry
                                // (index 0) stores 1, and the fifth (index 4) stores 5.
                                override fun callbackIndex(index: Int, value: String) {
                                    text = value
                                    // A real choice switches the label to color000.
                                    setTextColor(ContextCompat.getColor(this@GuardianInfoEditCnAdapter.context,R.color.color000))
                                    guardianInfo?.familyRelations = index+1

                                }

                            }).show()
                        }

                    })
                    if (guardianInfo?.familyRelations != null) {
                        // Reverses the one-based storage, so a stored 3 shows element 2 of
                        // family_relation. The stored value must lie between 1 and the array
                        // length, or the lookup throws. The ?:1 fallback is needed because the
                        // mutable property is read again after the null check.
                        text = this@GuardianInfoEditCnAdapter.context.resources.getStringArray(R.array.family_relation)[(guardianInfo.familyRelations?:1) - 1]
                        setTextColor(ContextCompat.getColor(this@GuardianInfoEditCnAdapter.context,R.color.color000))
                    } else {
                        // Without a stored relation, the label is cleared so a rebound view shows
                        // no earlier choice.
                        text = ""
                    }
                }
                holder.getView<EditText>(R.id.tv_relation_explain_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // Uses the same clear-then-fill and watcher swap as the name field, here for
                    // relationsExplain.
                    if (guardianInfo?.relationsExplain.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.relationsExplain)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.relationsExplain = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                // permanentAddress follows the same pattern and is updated on every keystroke.
                holder.getView<EditText>(R.id.tv_addr_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    if (guardianInfo?.permanentAddress.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.permanentAddress)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.permanentAddress = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                // The phone number is stored exactly as typed. No format or length check happens
                // here.
                holder.getView<EditText>(R.id.tv_mobile_number_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    if (guardianInfo?.tel.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.tel)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.tel = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                // workUnit uses the same watcher swap, keeping one live watcher per field.
                holder.getView<EditText>(R.id.tv_work_unit_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    if (guardianInfo?.workUnit.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.workUnit)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.workUnit = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                // post is the last field of row 0 and is handled like the others.
                holder.getView<EditText>(R.id.tv_work_post_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    if (guardianInfo?.post.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.post)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.post = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
            }
            1 -> {
                // Nationality is chosen from a list rather than typed, so this field needs no
                // watcher.
                holder.getView<TextView>(R.id.tv_nationality_value).apply {
                    if (this == null) return@apply
                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            SheetPicker(context,resources.getString(R.string.tv_nationality),text.toString(),this@GuardianInfoEditCnAdapter.context.resources.getStringArray(R.array.nationality),callback = object: SheetPicker.Callback{
                                override fun callback(value: String) {
                                    // Here the picker reports the chosen string, not an index, so
                                    // nationality is stored as the label text itself.
                                    text = value
                                    if (guardianInfo != null) {
                                        guardianInfo.nationality = value
                                    }

                                    // Any pick other than the first nationality entry sends
                                    // "change" to the listener. For example, choosing entry 2
                                    // notifies, while choosing entry 0 does not. The value is
                                    // stored either way.
                                    if (value != this@GuardianInfoEditCnAdapter.context.resources.getStringArray(R.array.nationality)[0]) {
                                        listener?.invoke("change")
                                    }
                                }

                            }).show()
                        }

                    })
                    // Only a stored nationality replaces the label and turns it to color000.
                    if (!guardianInfo?.nationality.isNullOrEmpty()) {
                        text = guardianInfo?.nationality
                        setTextColor(ContextCompat.getColor(this@GuardianInfoEditCnAdapter.context,R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_account_address).apply {
                    if (this == null) return@apply
                    // The registered address is shown here but never typed. A null or empty value
                    // shows an empty label.
                    if (!guardianInfo?.accountAddress.isNullOrEmpty()) {
                        text = guardianInfo?.accountAddress
                    } else {
                        text = ""
                    }
                    setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // This adapter never writes accountAddress itself. It only shows the
                            // value and reports the click as "address".
                            listener?.invoke("address")
                        }

                    })
                }
                holder.getView<TextView>(R.id.tv_nominal_family_value).apply {
                    if (this == null) return@apply
                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Nominal family is stored as the picked string, unlike the family
                            // relation, which is stored as a one-based index.
                            SheetPicker(context,resources.getString(R.string.tv_nominal_family),text.toString(),this@GuardianInfoEditCnAdapter.context.resources.getStringArray(R.array.nominalFamily),callback = object: SheetPicker.Callback{
                                override fun callback(value: String) {
                                    text = value
                                    if (guardianInfo != null) {
                                        guardianInfo.nominalFamily = value
                                    }
                                }
                            }).show()
                        }

                    })
                    if (!guardianInfo?.nominalFamily.isNullOrEmpty()) {
                        text = guardianInfo?.nominalFamily
                        setTextColor(ContextCompat.getColor(this@GuardianInfoEditCnAdapter.context,R.color.color000))
                    } else {
                        text = ""
                    }
                }
                holder.getView<ImageView>(R.id.v_take_picture_front).apply {
                    if (this == null) return@apply
                    // When a front image exists, it is loaded through Glide bound to the adapter's
                    // context, with ImgOption.userOption.
                    if (guardianInfo?.certificateFile?.frontImage != null) {
                        guardianInfo.certificateFile?.frontImage?.let {
                            loadImgUrlWithManager(
                                Glide.with(this@GuardianInfoEditCnAdapter.context),
                                it,
                                ImgOption.userOption
                            )
                        }
                    } else {
                        // A transparent colour clears any photo left on this view by an earlier
                        // bind.
                        setImageResource(R.color.transparent)
                    }

                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The adapter never sets frontImage. It only reports the tap as
                            // "frontImage".
                            listener?.invoke("frontImage")
                        }

                    })
                }
                // The back photo mirrors the front one, reporting its tap as "backImage".
                holder.getView<ImageView>(R.id.v_take_picture_back).apply {
                    if (this == null) return@apply
                    if (guardianInfo?.certificateFile?.backImage != null) {
                        guardianInfo.certificateFile?.backImage?.let {
                            loadImgUrlWithManager(
                                Glide.with(this@GuardianInfoEditCnAdapter.context),
                                it,
                                ImgOption.userOption
                            )
                        }
                    } else {
                        // A transparent colour clears any back photo left from an earlier bind.
                        setImageResource(R.color.transparent)
                    }

                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            listener?.invoke("backImage")
                        }

                    })
                }
                // idCard is kept in step with the field on every keystroke, like the fields in row
                // 0.
                holder.getView<EditText>(R.id.tv_certificate_numberr_value).apply {
                    if (this == null) return@apply
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    if (guardianInfo?.idCard.isNullOrEmpty()) {
                        setText("")
                    } else {
                        setText(guardianInfo?.idCard)
                    }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            guardianInfo?.idCard = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    }
                    addTextChangedListener(watcher)
                    tag = watcher
                }
                // Counts how many of the two certificate images are present. A front image with no
                // back image gives "1/2", neither gives "0/2", and a null guardianInfo or
                // certificateFile counts as "0/2". The count is only refreshed when this row is
                // bound again.
                holder.setText(R.id.tv_up_size, guardianInfo?.certificateFile?.frontImage.let { if (it != null) 1 else 0 }
                    .plus(guardianInfo?.certificateFile?.backImage.let { if (it != null) 1 else 0 })
                    .toString() + "/2")
            }
            else -> holder.setVisible(R.id.rl_button, false)
        }

    }
}
