/*
 * Shows a fixed four-row form for editing a child's extra details inside a vlayout
 * DelegateAdapter, laid out as one linear section. getItemViewType returns the position itself, so
 * each row gets its own layout from onCreateViewHolder: three form layouts and a trailing button
 * row. onBindViewHolder fills the widgets from the shared ChildModel and attaches click, check and
 * text listeners that write the user's edits straight back into that same object, so the caller
 * reads the results from the model it passed in. Picker choices are stored as one-based indexes
 * into string-array resources. Image taps, and one particular nationality choice, are reported
 * outward through the string listener.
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
 * childInfo is both the source and the target of every edit. When it is null, every read falls
 * back to the empty display and every write is skipped by the safe calls. context supplies the
 * string arrays, colours and the Glide request manager.
 */
class ChildInfoOtherEditAdapter(private val childInfo: ChildModel?, private val context: Context) :
        DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives "change" from the nationality picker and "coverImage", "numberImage", "picImage" or
     * "visaImage" from the image taps. While it is null, these events are dropped.
     */
    var listener: ((type: String) -> Unit)? = null

    /**
     * Has the same effect as assigning the listener property directly.
     */
    fun setOnListener(listener: ((type: String) -> Unit)) {
        this.listener = listener
    }

    /**
     * The position decides which fields exist, because each row has its own layout. Click and
     * check listeners are replaced on every bind, so rebinding a recycled holder does not stack
     * them; the text fields need the tag step below for the same result.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                holder.getView<TextView>(R.id.tv_nationality_value)?.let { view ->
                    view.setOnClickListener {
                        // Opens a chooser with the field title, the text currently shown and the
                        // nationality options. The chosen string is stored as is, not as an index.
                        SheetPicker(view.context,
                            view.resources.getString(R.string.tv_nationality), view.text.toString(),
                            context.resources.getStringArray(R.array.nationality)
                            , object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    view.text = value
                                    childInfo?.nationality = value
                                    // Only a pick equal to the first entry of the nationality
                                    // array is reported as "change". Any other pick is just
                                    // stored.
                                    if (value == context.resources.getStringArray(R.array.nationality)[0]) {
                                        listener?.invoke("change")
                                    }
                                }
                            }).show()
                    }
                    // Text and the dark colour are applied only when the model already has a
                    // nationality. Otherwise the view keeps whatever text it currently shows.
                    if (!childInfo?.nationality.isNullOrEmpty()){
                        view.text = childInfo?.nationality
                        view.setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_nominal_family_value)?.let { view ->


                    view.setOnClickListener {
                        // The index callback does the work here. The plain value callback is left
                        // empty.
                        SheetPicker(view.context, view.resources.getString(R.string.tv_nationality_other)
                                , view.text.toString(),
                            context.resources.getStringArray(R.array.gangAoTai), object : SheetPicker.Callback {
                            override fun callback(value: String) {}
                        }, object : SheetPicker.CallbackIndex {
                            override fun callbackIndex(index: Int, value: String) {
                                view.text = value
                                // Stored one-based so that 0 can mean "not chosen". For example,
                                // picking the third entry (index 2) stores 3, and the bind below
                                // reads entry 3 - 1 = 2 back.
                                childInfo?.gangAoTai = index + 1
                            }
                        }).show()
                    }


                    // Both null and 0 count as unset and blank the field. The elvis fallback only
                    // satisfies the nullable type, since null is already excluded by the
                    // condition.
                    if (childInfo?.gangAoTai!=null&&childInfo?.gangAoTai != 0){
                        view.text = context.resources.getStringArray(R.array.gangAoTai)[(childInfo?.gangAoTai?:1) -1]
                        view.setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }else{
                        view.text =""
                    }
                }

                // Any watcher left by an earlier bind of this recycled view is removed first.
                // Without this step, every rebind would add another watcher to the same field.
                holder.getView<EditText>(R.id.tv_addr_value)?.let { view ->
                    (view.tag as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                    // The text is filled before the new watcher is attached, so this programmatic
                    // setText is not copied back into the model.
                    if (!childInfo?.permanentAddress.isNullOrEmpty()){
                        view.setText(childInfo?.permanentAddress)
                    }else{
                        view.setText("")
                    }

                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {

                        }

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
                            // The model is updated on every keystroke, so it always holds the
                            // current field text without a save step.
                            childInfo?.permanentAddress = s.toString()
                        }
                    }
                    view.addTextChangedListener(watcher)
                    // The tag keeps the watcher so the next bind can detach it. Nothing else on
                    // this view should use the tag.
                    view.tag = watcher
                }
            }

            1 -> {

                // This second row covers health, disability type and the two yes/no choices.
                holder.getView<TextView>(R.id.tv_health_condition_value)?.let { view ->

                    view.setOnClickListener {
                        SheetPicker(view.context, view.resources.getString(R.string.tv_health_condition)
                                , view.text.toString(),
                            context.resources.getStringArray(R.array.healthStatus), object : SheetPicker.Callback {
                            override fun callback(value: String) {
                            }

                        }, object : SheetPicker.CallbackIndex {
                            override fun callbackIndex(index: Int, value: String) {
                                view.text = value
                                // Stored one-based like the other index pickers. Picking the first
                                // entry stores 1.
                                childInfo?.healthStatus = index + 1
                            }

                        }).show()
                    }


                    // Any non-null value is mapped back as value minus one into the healthStatus
                    // array. This expects the stored value to lie between 1 and the array length;
                    // for example, 2 shows the second entry.
                    if (childInfo?.healthStatus!=null){
                        view.text = context.resources.getStringArray(R.array.healthStatus)[(childInfo?.healthStatus?:1) -1]
                        view.setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }else{
                        view.text =""
                    }

                }

                holder.getView<TextView>(R.id.tv_disability_child_type_value)?.let { view ->

                    view.setOnClickListener {
                        SheetPicker(view.context, view.resources.getString(R.string.tv_disability_child_type)
                                , view.text.toString(),
                            context.resources.getStringArray(R.array.disabilityType), object : SheetPicker.Callback {
                            override fun callback(value: String) {}
                        }, object : SheetPicker.CallbackIndex {
                            override fun callbackIndex(index: Int, value: String) {
                                view.text = value
                                // Picking index 0 stores 1, matching the one-based read below.
                                childInfo?.disabilityType = index + 1
                            }

                        }).show()
                    }


                    // As with health status, only null is treated as unset. The stored value must
                    // be a valid one-based position in disabilityType.
                    if (childInfo?.disabilityType!=null){
                        view.text = context.resources.getStringArray(R.array.disabilityType)[(childInfo?.disabilityType?:1) -1]
                        view.setTextColor(ContextCompat.getColor(context,R.color.color000))
                    }else{
                        view.text =""
                    }
                }

                holder.getView<RadioGroup>(R.id.rg_disability_value)?.let { view ->
                    if (childInfo?.isDisability == null ) {
                        // A missing value is written into the model as 0 during bind, so the model
                        // always holds a value once this row has been shown.
                        childInfo?.isDisability = 0
                        view.check(R.id.rb_disability_left)
                    } else {
                        // Any non-zero value selects the right button. 0 selects the left one.
                        view.check(if (childInfo?.isDisability != 0) R.id.rb_disability_right else R.id.rb_disability_left)
                    }

                    // The listener is installed after the initial check, so the check call in this
                    // bind is not reported through it. Left maps to 0 and any other button maps to
                    // 1.
                    view.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_disability_left) {
                            childInfo?.isDisability = 0
                        } else {
                            childInfo?.isDisability = 1
                        }
                    }
                }

                holder.getView<RadioGroup>(R.id.tv_is_orphan_value)?.let { view ->
                    if (childInfo?.isOrphan == null ) {
                        // This works the same way as the disability choice: a missing value
                        // becomes 0 and shows the left button.
                        childInfo?.isOrphan = 0
                        view.check(R.id.tv_is_orphan_left)
                    } else {
                        view.check(if (childInfo?.isOrphan != 0) R.id.tv_is_orphan_right else R.id.tv_is_orphan_left)
                    }

                    // Left stores 0 and the other button stores 1.
                    view.setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.tv_is_orphan_left) {
                            childInfo?.isOrphan = 0
                        } else {
                            childInfo?.isOrphan = 1
                        }
                    }
                }

            }

            2 -> {
                // The third row holds the certificate type, the certificate number and four
                // certificate images.
                holder.getView<TextView>(R.id.tv_certificate_type_value)?.let { view ->
                    view.setOnClickListener {
                        SheetPicker(view.context, view.resources.getString(R.string.tv_certificate_type),
                                view.text.toString(),
                            context.resources.getStringArray(R.array.childCertificateType), object : SheetPicker.Callback {
                            override fun callback(value: String) {

                            }

                        }, object : SheetPicker.CallbackIndex {
                            override fun callbackIndex(index: Int, value: String) {
                                view.text = value
                                // Stored one-based, so the first type is saved as 1.
                                childInfo?.certificateType = index + 1
                            }

                        }).show()
                    }

                    if (childInfo?.certificateType!=null){
                        // Here 0 and null both blank the field. Any other value is read back as
                        // value minus one into childCertificateType.
                        if (childInfo?.certificateType == 0){
                            view.text = ""
                        }else{
                            view.text = context.resources.getStringArray(R.array.childCertificateType)[(childInfo?.certificateType?:1) - 1]
                            view.setTextColor(ContextCompat.getColor(context,R.color.color000))
                        }

                    }else{
                        view.text = ""
                    }

                }
                // Uses the same detach, fill and attach sequence as the address field, this time
                // for the certificate number.
                holder.getView<EditText>(R.id.tv_certificate_numberr_value)?.let { view ->
                    (view.tag as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                    if (!childInfo?.certificateNum.isNullOrEmpty()){
                        view.setText(childInfo?.certificateNum)
                    }else{
                        view.setText("")
                    }

                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                        }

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
                            // Every change is copied into certificateNum as it happens.
                            childInfo?.certificateNum = s.toString()
                        }
                    }
                    view.addTextChangedListener(watcher)
                    view.tag = watcher
                }

                // When the model has a cover image, it is loaded through Glide with the shared
                // user option. Otherwise a transparent colour resource replaces any picture left
                // over from a recycled view.
                holder.getView<ImageView>(R.id.v_take_picture_front)?.let { view ->
                    if (childInfo?.certificateFile?.coverImage != null) {
                        childInfo.certificateFile?.coverImage?.let {
                            view.loadImgUrlWithManager(
                                Glide.with(context), it,
                                ImgOption.userOption
                            )
                        }
                    }else{
                        view.setImageResource(R.color.transparent)
                    }



                    // The tap only reports "coverImage". The caller has to obtain the picture,
                    // store it in certificateFile and refresh this row before it appears.
                    view.setOnClickListener {
                        listener?.invoke("coverImage")
                    }
                }

                // This image works like the cover image but reads numberImage.
                holder.getView<ImageView>(R.id.v_take_picture_back)?.let { view ->
                    if (childInfo?.certificateFile?.numberImage != null){
                        childInfo.certificateFile?.numberImage?.let {
                            view.loadImgUrlWithManager(
                                Glide.with(context), it,
                                ImgOption.userOption
                            )
                        }
                    }else{
                        view.setImageResource(R.color.transparent)
                    }

                    view.setOnClickListener {
                        // Reports "numberImage" and leaves the capture to the listener.
                        listener?.invoke("numberImage")
                    }
                }

                // This image works like the cover image but reads picImage.
                holder.getView<ImageView>(R.id.picImage)?.let { view ->
                    if (childInfo?.certificateFile?.picImage != null){
                        childInfo.certificateFile?.picImage?.let {
                            view.loadImgUrlWithManager(
                                Glide.with(context), it,
                                ImgOption.userOption
                            )
                        }
                    }else{
                        view.setImageResource(R.color.transparent)
                    }

                    view.setOnClickListener {
                        // Reports "picImage" to the listener.
                        listener?.invoke("picImage")
                    }
                }

                // This image works like the cover image but reads visaImage.
                holder.getView<ImageView>(R.id.visaImage)?.let { view ->
                    if (childInfo?.certificateFile?.visaImage != null){
                        childInfo.certificateFile?.visaImage?.let {
                            view.loadImgUrlWithManager(
                                Glide.with(context), it,
                                ImgOption.userOption
                            )
                        }
                    }else{
                        view.setImageResource(R.color.transparent)
                    }

                    view.setOnClickListener {
                        // Reports "visaImage" to the listener.
                        listener?.invoke("visaImage")
                    }
                }
                // number of certificate images already present, out of four
                var imageCount = 0
                // Each non-null image field adds one to the count.
                childInfo?.certificateFile?.coverImage?.let { imageCount += 1 }
                childInfo?.certificateFile?.numberImage?.let { imageCount += 1 }
                childInfo?.certificateFile?.picImage?.let { imageCount += 1 }
                childInfo?.certificateFile?.visaImage?.let { imageCount += 1 }
                // For example, with only coverImage and visaImage set, the label shows "2/4". The
                // count is rebuilt on every bind, so it reflects the model at the time of the last
                // refresh.
                holder.setText(R.id.tv_up_size,"$imageCount/4")
            }
            else ->  {
                // The button row is bound by hiding its rl_button view.
                holder.setVisible(R.id.rl_button,false)
            }

        }

    }


    /**
     * viewType is the position, so types 0 to 2 inflate the three form layouts and anything else
     * inflates the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // This val is assigned exactly once in each branch, inside also, which satisfies Kotlin's
        // definite-assignment check before the return.
        val holder: BaseHolder

        when (viewType) {
            0 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_other_edit1, parent, false).also { view ->
                        holder = BaseHolder(view)
                    }
            }
            1 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_other_edit2, parent, false).also { view ->
                        holder = BaseHolder(view)
                    }
            }
            2 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_other_edit3, parent, false).also { view ->
                        holder = BaseHolder(view)
                    }
            }
            else -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false).also { view ->
                        holder = BaseHolder(view)
                    }
            }
        }

        return holder

    }

    /**
     * A LinearLayoutHelper places the rows one under another in a single column of the delegate
     * layout.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Returning the position gives each row its own view type. A holder is therefore only reused
     * for the same row and never receives another row's layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The count is fixed at the three form rows plus the button row, whatever childInfo holds.
     */
    override fun getItemCount() = 4


}
