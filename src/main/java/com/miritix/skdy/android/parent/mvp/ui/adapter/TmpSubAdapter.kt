/*
 * Binds a single editable form block for a vlayout DelegateAdapter and writes every edit straight
 * into the shared TempTransferAddModel, which the adapter holds and mutates in place. A date
 * picker, two checkboxes, three text fields and a radio group each update one model field as the
 * user acts. Two certificate image slots show front and back pictures from model.certificateFile
 * and report taps to the listener by side name. A counter shows how many of the two images are
 * present, so a rebind after the model changes refreshes both pictures and the count.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker1
import com.bumptech.glide.Glide

class TmpSubAdapter(
    private var model: TempTransferAddModel, private val context: Context,
) : DelegateAdapter.Adapter<BaseHolder>() {

    private var mParent: ViewGroup? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        mParent = parent
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_tmp_sub, parent, false)
        return BaseHolder(layout)
    }

    /**
     * Receives "frontImage" or "backImage" when the matching picture slot is tapped; a tap does
     * nothing if no listener is set.
     */
    var listener: ((String) -> Unit)? = null
    fun setOnListener(listener: (String) -> Unit) {
        this@TmpSubAdapter.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }


    override fun onBindViewHolder(holder: BaseHolder, positon: Int) {
        val picker = holder.getView<TextView>(R.id.tv_start_date)
        picker?.run {
            // The field starts from model.date formatted by parseTime62, so an existing date shows
            // on every bind.
            text = TimeUtils.parseTime62(model.date)
            setOnClickListener {
                // The picker is seeded with the shown date, or parseTime92 when the field is
                // empty, with " 00:00" appended as the time part.
                val time = if (picker.text.isNullOrEmpty()) {
                    "${TimeUtils.parseTime92()} 00:00"
                } else {
                    "${picker.text} 00:00"
                }
                // The picked string gets ":00" appended before parseTime61, and the same formatted
                // value goes both into model.date and onto the field, so they stay equal.
                picker.setDatePicker1(true, time) { string ->
                    model.date = TimeUtils.parseTime61("$string:00")
                    picker.text = TimeUtils.parseTime61("$string:00")
                }
            }
        }

        // Checking adds 0 to model.type; unchecking removes it only when present, so the list
        // holds 0 only while this box is checked.
        holder.getView<CheckBox>(R.id.left)?.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                if (isChecked) {
                    model.type.add(0)
                } else {
                    if (model.type.contains(0)) {
                        model.type.remove(0)
                    }
                }
            }
        }

        // Same rule as the left box, with 1 as the value.
        holder.getView<CheckBox>(R.id.right)?.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                if (isChecked) {
                    model.type.add(1)
                } else {
                    if (model.type.contains(1)) {
                        model.type.remove(1)
                    }
                }
            }
        }

        // Each change copies the whole current text into model.name; replaceTextWatcher keeps a
        // rebind from stacking a second watcher on the field.
        holder.getView<EditText>(R.id.tv_name_value)
            ?.replaceTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int,
                ) {
                    model.name = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

        // Copies the full text into model.tel on every change.
        holder.getView<EditText>(R.id.tv_tel_value)?.replaceTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int,
            ) {
                model.tel = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Copies the full text into model.idNum on every change.
        holder.getView<EditText>(R.id.tv_certificate_numberr_value)
            ?.replaceTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int,
                ) {
                    model.idNum = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

        // Any checked id other than rb_disability_left sets sex to 2, including -1 when the group
        // is cleared.
        holder.getView<RadioGroup>(R.id.rg_disability_value)
            ?.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.rb_disability_left) {
                    model.sex = 1
                } else {
                    model.sex = 2
                }
            }

        val imageFront = holder.getView<ImageView>(R.id.v_take_picture_front)
        if (imageFront != null) {
            if (model.certificateFile?.frontImage != null) {
                model.certificateFile?.frontImage?.let {
                    imageFront.loadImgUrlWithManager(
                        Glide.with(context),
                        it,
                        ImgOption.userOption
                    )
                }
            } else {
                // With no front image the slot is set to transparent, which also clears a picture
                // left from an earlier bind.
                imageFront.setImageResource(R.color.transparent)
            }
            imageFront.setOnClickListener {
                listener?.invoke("frontImage")
            }
        }

        val imageBack = holder.getView<ImageView>(R.id.v_take_picture_back)
        if (imageBack != null) {
            if (model.certificateFile?.backImage != null) {
                model.certificateFile?.backImage?.let {
                    imageBack.loadImgUrlWithManager(
                        Glide.with(context),
                        it,
                        ImgOption.userOption
                    )
                }
            } else {
                // Same as the front slot: a transparent fill clears any earlier picture.
                imageBack.setImageResource(R.color.transparent)
            }
            imageBack.setOnClickListener {
                listener?.invoke("backImage")
            }
        }
        // Counts the non-null images; for example, only a front image gives "1/2".
        var imgsize = 0

        if (model.certificateFile?.frontImage != null) {
            ++imgsize
        }
        if (model.certificateFile?.backImage != null) {
            ++imgsize
        }
        holder.setText(R.id.tv_up_size, "$imgsize/2")
    }

    /**
     * The whole form is one item laid out by SingleLayoutHelper.
     */
    override fun getItemCount(): Int = 1

    /**
     * A rebind after an image pick replaces the field's watcher, kept in its tag, instead of
     * adding another.
     */
    private fun EditText.replaceTextWatcher(watcher: TextWatcher) {
        (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
        addTextChangedListener(watcher)
        // The tag is where the next call finds this watcher to remove it, so these fields' tags
        // must hold nothing else.
        tag = watcher
    }
}
