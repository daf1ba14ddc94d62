/*
 * Shows a guardian profile form as three fixed rows in a vlayout delegate and writes every edit
 * straight back into the UserInfo it was given, so the caller reads the results from that same
 * object. Row 0 holds the personal fields and the family-relation picker. Row 1 holds certificate
 * type, nationality, the ID number and four photo slots with an upload counter. Row 2 is a button
 * row that is hidden. Photo taps and choosing the first nationality entry produce no change here;
 * they are reported to the caller as string keys through listener, which must be set beforehand or
 * those events are dropped.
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
 * @Description 监护人信息复用adapter
 */
class GuardianInfoEditAdapter(private val guardianInfo: UserInfo?, private val context: Context): DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives one of the keys "coverImage", "numberImage", "picImage", "visaImage" or "change"
     * from the row-1 click handlers. While it is null those clicks do nothing.
     */
    var listener: ((String) -> Unit)? = null
    /**
     * Does the same as assigning listener directly and replaces any earlier callback.
     */
    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * A linear helper stacks the three rows vertically inside the delegate, one row per position.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * The count is fixed and does not depend on guardianInfo. With a null guardianInfo all three
     * rows still show, fields start empty, and edits are dropped because every write goes through
     * guardianInfo?.
     */
    override fun getItemCount(): Int {
        return 3
    }

    /**
     * viewType is the position (see getItemViewType), so 0 maps to the personal-field layout, 1 to
     * the certificate layout and anything else to the button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val layout = when (viewType) {
            0 -> {
                R.layout.item_guardian_edit_cn1
            }
            1 -> {
                R.layout.item_guardian_edit2
            }

            else -> {
                R.layout.public_item_button
            }
        }

        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return BaseHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    /**
     * Returning the position makes each row its own view type. A holder built for one layout is
     * therefore never bound at another position, which the position checks in onBindViewHolder
     * rely on.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Can run several times on the same holder, for example after a notify or a scroll. Every
     * EditText therefore removes the watcher stored in its tag before it sets text and attaches a
     * fresh one, so watchers never pile up.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (position==0){
            //中文姓名

            val nameTV: EditText? = holder.getView<EditText>(R.id.tv_name_value)
            // The view is declared nullable, so when the lookup yields null this field is simply
            // skipped.
            nameTV?.let {
                (nameTV.tag as? TextWatcher)?.let { nameTV.removeTextChangedListener(it) }
                // Null and empty both clear the field, so text shown at an earlier bind does not
                // stay visible.
                if(guardianInfo?.name.isNullOrEmpty()){
                    nameTV.setText("")
                }else{
                    nameTV.setText(guardianInfo?.name)
                }

                // Copies the text into guardianInfo.name on every change, so the model always
                // matches what is on screen without a separate save step.
                val watcher = object : TextWatcher{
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
                        guardianInfo?.name = s.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                }
                // The watcher is attached only after setText above. The text set by code is not
                // copied back through this new watcher; only user edits are.
                nameTV.addTextChangedListener(watcher)
                // Keeping the watcher in the tag is the only reference the next bind has for
                // removing it.
                nameTV.tag = watcher

            }


            //家庭关系
            val familyRelationTV: TextView? = holder.getView<TextView>(R.id.tv_family_relation_value)
            familyRelationTV?.let {
                familyRelationTV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // The field's current text and the family_relation array go to the picker.
                        // The value-only callback is empty; the index callback below does all the
                        // work.
                        SheetPicker(familyRelationTV.context, familyRelationTV.resources.getString(R.string.tv_family_relation), familyRelationTV.text.toString(), context.resources.getStringArray(R.array.family_relation), object : SheetPicker.Callback{
                            override fun callback(value: String) {
                            }

                        }, object : SheetPicker.CallbackIndex{
                            override fun callbackIndex(index: Int, value: String) {
                                familyRelationTV?.text = value
                                familyRelationTV?.setTextColor(ContextCompat.getColor(context, R.color.color000))
                                // The stored value is 1-based. Picking index 0 stores 1, and index
                                // 2 stores 3. The bind code below subtracts 1 again.
                                guardianInfo?.familyRelations = index+1

                            }

                        }).show()
                    }

                })

                guardianInfo?.familyRelations?.let {
                    // Turns the 1-based stored value back into an array index, so a stored 3 shows
                    // family_relation[2]. The ?: 1 can only apply if the value became null between
                    // the check and the read.
                    familyRelationTV.text = context.resources.getStringArray(R.array.family_relation)[(guardianInfo.familyRelations ?: 1) - 1]
                    // When binding, the darker text color is set only when a stored value is shown,
                    // so an unset field keeps the layout's hint-style color until a value is picked.
                    familyRelationTV.setTextColor(ContextCompat.getColor(context, R.color.color000))
                }?:let {
                    // Only the text is cleared here; the text color is left as it is.
                    familyRelationTV.text = ""

                }
            }

            //家庭关系说明
            val relationExplainTV: EditText? = holder.getView<EditText>(R.id.tv_relation_explain_value)
            // Uses the same remove, set, attach and tag sequence as the name field, and writes to
            // relationsExplain.
            relationExplainTV?.let {
                (relationExplainTV.tag as? TextWatcher)?.let { relationExplainTV.removeTextChangedListener(it) }
                if(guardianInfo?.relationsExplain.isNullOrEmpty()){
                    relationExplainTV.setText("")
                }else{
                    relationExplainTV.setText(guardianInfo?.relationsExplain)
                }

                val watcher = object : TextWatcher{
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
                        // Written on every keystroke, including the change that empties the field.
                        guardianInfo?.relationsExplain = s.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                }
                relationExplainTV.addTextChangedListener(watcher)
                relationExplainTV.tag = watcher

            }

            //家庭住址
            val addressTV: EditText? = holder.getView<EditText>(R.id.tv_addr_value)
            // Same pattern, backed by permanentAddress.
            addressTV?.let {
                (addressTV.tag as? TextWatcher)?.let { addressTV.removeTextChangedListener(it) }

                if(guardianInfo?.permanentAddress.isNullOrEmpty()){
                    addressTV.setText("")
                }else{
                    addressTV.setText(guardianInfo?.permanentAddress)
                }

                val watcher = object : TextWatcher{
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
                addressTV.addTextChangedListener(watcher)
                addressTV.tag = watcher

            }

            //手机号码
            val mobileNumberTV: EditText? = holder.getView<EditText>(R.id.tv_mobile_number_value)
            // Same pattern, backed by tel. The text is stored as typed and is not checked or
            // reformatted in this adapter.
            mobileNumberTV?.let {
                (mobileNumberTV.tag as? TextWatcher)?.let { mobileNumberTV.removeTextChangedListener(it) }
                if(guardianInfo?.tel.isNullOrEmpty()){
                    mobileNumberTV.setText("")
                }else{
                    mobileNumberTV.setText(guardianInfo?.tel)
                }

                val watcher = object : TextWatcher{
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
                mobileNumberTV.addTextChangedListener(watcher)
                mobileNumberTV.tag = watcher

            }

            //工作单位
            val workUnitTV: EditText? = holder.getView<EditText>(R.id.tv_work_unit_value)
            // Same pattern, backed by workUnit.
            workUnitTV?.let {
                (workUnitTV.tag as? TextWatcher)?.let { workUnitTV.removeTextChangedListener(it) }

                if(guardianInfo?.workUnit.isNullOrEmpty()){
                    workUnitTV.setText("")
                }else{
                    workUnitTV.setText(guardianInfo?.workUnit)
                }

                val watcher = object : TextWatcher{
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
                workUnitTV.addTextChangedListener(watcher)
                workUnitTV.tag = watcher

            }

            //工作职务
            val workPostTV: EditText? = holder.getView<EditText>(R.id.tv_work_post_value)
            // Same pattern, backed by post.
            workPostTV?.let {
                (workPostTV.tag as? TextWatcher)?.let { workPostTV.removeTextChangedListener(it) }

                if(guardianInfo?.post.isNullOrEmpty()){
                    workPostTV.setText("")
                }else{
                    workPostTV.setText(guardianInfo?.post)
                }

                val watcher = object : TextWatcher{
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
                workPostTV.addTextChangedListener(watcher)
                workPostTV.tag = watcher
            }
        }else if (position==1){
            //证件类型
            val certificateTypeTV: TextView? = holder.getView<TextView>(R.id.tv_certificate_type_value)
            certificateTypeTV?.let {
                // Works like the family-relation picker but reads the certificateType array and
                // shows the chosen value directly.
                certificateTypeTV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        SheetPicker(certificateTypeTV.context, certificateTypeTV.resources.getString(R.string.tv_certificate_type), certificateTypeTV.text.toString(), context.resources.getStringArray(R.array.certificateType), object : SheetPicker.Callback{
                            override fun callback(value: String) {
                            }

                        }, object : SheetPicker.CallbackIndex{
                            override fun callbackIndex(index: Int, value: String) {
                                certificateTypeTV.text = value
                                // Also stored 1-based. Picking index 0 stores 1, so the value 0 is
                                // never written by this picker.
                                guardianInfo?.certificateType = index+1
                            }

                        }).show()
                    }

                })

                guardianInfo?.certificateType?.let {
                    // 0 is treated as unset and shows a blank field. Any other value maps to array
                    // index value-1, so a stored 2 shows certificateType[1].
                    if(guardianInfo.certificateType != 0){
                        certificateTypeTV.text = context.resources.getStringArray(R.array.certificateType)[(guardianInfo.certificateType?:1) -1]
                        certificateTypeTV.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }else{
                        certificateTypeTV.text = ""
                    }
                }?:let {
                    certificateTypeTV.text = ""
                }
            }

            //国籍
            val nationalityTV: TextView? = holder.getView<TextView>(R.id.tv_nationality_value)
            nationalityTV?.let {
                // Unlike the two pickers above, nationality is stored as the display string
                // itself, not as an index, and only the value callback is passed.
                nationalityTV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        SheetPicker(nationalityTV.context, nationalityTV.resources.getString(R.string.tv_nationality), nationalityTV.text.toString(), context.resources.getStringArray(R.array.nationality), object : SheetPicker.Callback{
                            override fun callback(value: String) {
                                nationalityTV.text = value
                                // The text color is not changed here; it changes only when a
                                // stored nationality is shown at bind time.
                                guardianInfo?.nationality = value
                                // Only the first entry of the nationality array triggers "change".
                                // Choosing any other entry, or choosing the first entry again, is
                                // handled the same way: the first entry fires "change" every time
                                // and the others never do.
                                if(value == context.resources.getStringArray(R.array.nationality)[0]){
                                    listener?.let {
                                        it("change")
                                    }
                                }
                            }

                        }).show()
                    }

                })

                // A null or empty nationality leaves the view's existing text alone. Unlike the
                // other fields, it is not cleared.
                if(!guardianInfo?.nationality.isNullOrEmpty()){
                    nationalityTV.text = guardianInfo?.nationality
                    nationalityTV.setTextColor(ContextCompat.getColor(context, R.color.color000))
                }

            }

            //证件编号
            val certificateNumberTV: EditText? = holder.getView<EditText>(R.id.tv_certificate_numberr_value)
            certificateNumberTV?.let {
                (certificateNumberTV.tag as? TextWatcher)?.let { certificateNumberTV.removeTextChangedListener(it) }
                // The condition is inverted compared with the other fields, but the result is the
                // same: a stored idCard is shown and anything else clears the field.
                if(!guardianInfo?.idCard.isNullOrEmpty()){
                    certificateNumberTV.setText(guardianInfo?.idCard)
                }else{
                    certificateNumberTV.setText("")
                }


                val watcher = object : TextWatcher{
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
                        // The ID number is stored as typed, with no format or length check in this
                        // adapter.
                        guardianInfo?.idCard = s.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                }
                certificateNumberTV.addTextChangedListener(watcher)
                certificateNumberTV.tag = watcher

            }

            //证件正面照
            val certificateFrontIV: ImageView? = holder.getView<ImageView>(R.id.v_take_picture_front)
            certificateFrontIV?.let {

                // Loads the stored cover image through a Glide manager tied to the adapter's
                // context. When no value is stored, a transparent color resource replaces whatever
                // image the view showed before.
                guardianInfo?.certificateFile?.coverImage?.let {
                    certificateFrontIV.loadImgUrlWithManager(Glide.with(context), it, ImgOption.userOption)
                }?:let {

                    certificateFrontIV.setImageResource(R.color.transparent)
                }

                // A tap only reports the slot key. The image is read from certificateFile at bind
                // time, so a newly chosen image appears only once this row is bound again.
                certificateFrontIV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        listener?.let {
                            it("coverImage")
                        }
                    }

                })
            }

            //证件反面照
            val certificateBackIV: ImageView? = holder.getView<ImageView>(R.id.v_take_picture_back)
            certificateBackIV?.let {

                // Same slot logic as the cover image, using numberImage and reporting
                // "numberImage" when tapped.
                guardianInfo?.certificateFile?.numberImage?.let {
                    certificateBackIV.loadImgUrlWithManager(Glide.with(context), it, ImgOption.userOption)
                }?:let {

                    certificateBackIV.setImageResource(R.color.transparent)
                }

                certificateBackIV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        listener?.let {
                            it("numberImage")
                        }
                    }

                })
            }

            //证件近照
            val certificatePhotoIV: ImageView? = holder.getView<ImageView>(R.id.picImage)
            certificatePhotoIV?.let {

                // Same slot logic, using picImage and reporting "picImage" when tapped.
                guardianInfo?.certificateFile?.picImage?.let {
                    certificatePhotoIV.loadImgUrlWithManager(Glide.with(context), it, ImgOption.userOption)
                }?:let {

                    certificatePhotoIV.setImageResource(R.color.transparent)
                }

                certificatePhotoIV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        listener?.let {
                            it("picImage")
                        }
                    }

                })
            }

            //签证照
            val certificateVisaIV: ImageView? = holder.getView<ImageView>(R.id.visaImage)
            certificateVisaIV?.let {

                // Same slot logic, using visaImage and reporting "visaImage" when tapped.
                guardianInfo?.certificateFile?.visaImage?.let {
                    certificateVisaIV.loadImgUrlWithManager(Glide.with(context), it, ImgOption.userOption)
                }?:let {

                    certificateVisaIV.setImageResource(R.color.transparent)
                }

                certificateVisaIV.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        listener?.let {
                            it("visaImage")
                        }
                    }

                })
            }

            // Counts how many of the four image fields are non-null. A value counts even if it is
            // an empty string, and a null certificateFile gives 0. With only coverImage and
            // picImage set, the count is 2.
            val size = (if(guardianInfo?.certificateFile?.coverImage!=null) 1 else 0) + (if(guardianInfo?.certificateFile?.numberImage!=null) 1 else 0) + (if(guardianInfo?.certificateFile?.picImage!=null) 1 else 0) + (if(guardianInfo?.certificateFile?.visaImage!=null) 1 else 0)
            // Shows the count over the fixed total of four slots, for example "2/4". The counter
            // is recalculated only when this row is bound again.
            holder.setText(R.id.tv_up_size, "${size}/4")
        }else{
            // The button row is inflated for position 2 but hidden, so it takes part in the item
            // count without showing its button.
            holder.setVisible(R.id.rl_button, false)
        }

    }
}
