/*
 * Binds a single form row for creating an entrust inside a vlayout DelegateAdapter, and writes
 * every user edit straight back into the EntrustModel the adapter holds. During bind, the remark,
 * article-name and article-location fields are loaded from the model, and text watchers are
 * attached that copy each edit back. The type radio group picks which sections show and what their
 * labels and hints say, then sets model.type. The watchers and the send/receive date picker read
 * model.type to decide which entrust field gets the value. The effective-time group switches
 * between a one-off date and a repeat cycle, and the hint it sets on the value view decides which
 * picker a click opens.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MultiLineRadioGroup
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.setCyclePicker
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adapter for the entrust creation form; the model passed in is mutated in place, so whoever owns
 * it reads the user's input from that same object afterwards.
 */
@SuppressLint("SetTextI18n")
class EntrustCreateAdapter(private var model: EntrustModel) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Every row uses the same layout because the adapter only ever has one item, so viewType is
     * not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = BaseHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_entrust_create, parent, false)
    )

    /**
     * The whole form is one item, which matches the single-item layout helper below.
     */
    override fun getItemCount(): Int = 1

    /**
     * A SingleLayoutHelper hosts exactly one item, consistent with getItemCount returning 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every view lookup is nullable and used through safe calls, so a view missing from the layout
     * is skipped rather than failing. The listeners set up below capture these locals, so they act
     * on the views of this bind.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val sendRecordLayout: ConstraintLayout? =
            holder.getView(R.id.layout_entrust_time_receive_send)
        val clothingLayout: ConstraintLayout? =
            holder.getView(R.id.layout_entrust_article_clothing)
        val taboosLayout: ConstraintLayout? =
            holder.getView(R.id.layout_entrust_common_taboos)

        val supplementaryMessageKey: TextView? =
            holder.getView(R.id.tv_entrust_supplementary_message)
        val remark: EditText? = holder.getView(R.id.et_entrust_remark)
        val articleNameKey: TextView? = holder.getView(R.id.tv_entrust_article_name)
        val articleName: EditText? = holder.getView(R.id.et_entrust_article_name)
        val articleLocationKey: TextView? = holder.getView(R.id.tv_entrust_article_location)
        val articleLocation: EditText? = holder.getView(R.id.et_entrust_article_location)
        val timeReceiveSendKey: TextView? = holder.getView(R.id.tv_entrust_time_receive_send_key)
        val timeReceiveSendValue: TextView? =
            holder.getView(R.id.tv_entrust_time_receive_send_value)

        // The view's tag keeps the watcher from the previous bind; it is removed first so a rebind
        // does not stack watchers or let an old watcher write into the model.
        remark?.run {
            if (tag is TextWatcher) removeTextChangedListener(tag as TextWatcher)
            // The model text is loaded before the new watcher is attached, so this setText does
            // not echo back into the model.
            setText(model.remark)
            val noteTextWatch = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The whole current text replaces the remark on every change, so the model
                    // always holds what the field shows.
                    model.remark = s.toString()
                }
            }
            addTextChangedListener(noteTextWatch)
            tag = noteTextWatch
        }
        // Same tag-swap pattern as the remark field, so only one watcher per field is active.
        articleName?.run {
            if (tag is TextWatcher) removeTextChangedListener(tag as TextWatcher)
            // Which entrust field is shown depends on the type at bind time: 3 shows objectName, 4
            // shows clothesName, any other type shows empty text.
            setText(
                when (model.type) {
                    3 -> {
                        model.entrust?.objectName
                    }
                    4 -> {
                        model.entrust?.clothesName
                    }
                    else -> {
                        ""
                    }
                }
            )
            val articleNameTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The type is read when the edit happens, not at bind time, and uses the same
                    // mapping as the load above. If the type changes after bind, later edits go to
                    // the field for the new type, but the text already shown is not reloaded.
                    when (model.type) {
                        3 -> model.entrust?.objectName = s.toString()
                        4 -> model.entrust?.clothesName = s.toString()
                        else -> {
                        }
                    }
                }
            }
            addTextChangedListener(articleNameTextWatcher)
            tag = articleNameTextWatcher
        }
        articleLocation?.run {
            if (tag is TextWatcher) removeTextChangedListener(tag as TextWatcher)
            // Location follows the same mapping as the name: objectPostion for type 3,
            // clothesPostion for type 4, empty otherwise.
            setText(
                when (model.type) {
                    3 -> {
                        model.entrust?.objectPostion
                    }
                    4 -> {
                        model.entrust?.clothesPostion
                    }
                    else -> {
                        ""
                    }
                }
            )
            val articleLocationTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    when (model.type) {
                        // Writes go back to the same field the text was loaded from for the
                        // current type; types other than 3 and 4 discard the edit.
                        3 -> model.entrust?.objectPostion = s.toString()
                        4 -> model.entrust?.clothesPostion = s.toString()
                        else -> {
                        }
                    }
                }
            }
            addTextChangedListener(articleLocationTextWatcher)
            tag = articleLocationTextWatcher
        }

        // The send/receive value opens a date-and-time picker. The chosen time goes to sendTime
        // when type is 1 and to pickTime when type is 2; for any other type it is not stored.
        timeReceiveSendValue?.let { textView ->
            textView.setOnClickListener {
                textView.setDatePicker(canShowTime = true) { time ->
                    when (model.type) {
                        1 -> model.entrust?.sendTime = time
                        2 -> model.entrust?.pickTime = time
                        else -> {
                        }
                    }
                }
            }
        }

        (holder.getView(R.id.rg_entrust_type) as MultiLineRadioGroup?)?.setOnCheckedChangeListener { group, checkedId ->
            (group.findViewById(checkedId) as RadioButton).run {
                // The type is chosen by comparing the checked button's label with localized
                // strings, so the button labels must match those resources exactly or the row
                // falls through to type 7.
                val text = text.toString()
                // 1 send, 2 receive, 3 article, 4 clothing, 5 breakfast, 6 allergy, 7 other
                val type =
                    when (text) {
                        // Each branch shows at most one of the three optional sections and hides
                        // the others; breakfast (5) and the fallback (7) hide all three.
                        resources.getString(R.string.tv_entrust_type_send) -> {
                            sendRecordLayout?.visibility = View.VISIBLE
                            clothingLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            timeReceiveSendKey?.text =
                                (group.resources.getString(R.string.tv_entrust_time_send))
                            timeReceiveSendValue?.hint =
                                (group.resources.getString(R.string.hint_entrust_send_receive))
                            1
                        }
                        // Receive shares the send layout and hint and differs only in the time
                        // label.
                        resources.getString(R.string.tv_entrust_type_receive) -> {
                            sendRecordLayout?.visibility = View.VISIBLE
                            clothingLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            timeReceiveSendKey?.text =
                                (group.resources.getString(R.string.tv_entrust_time_receive))
                            timeReceiveSendValue?.hint =
                                (group.resources.getString(R.string.hint_entrust_send_receive))
                            2
                        }
                        // Article and clothing share one layout; only the key labels and hints are
                        // swapped to match the chosen type.
                        group.resources.getString(R.string.tv_entrust_type_article) -> {
                            clothingLayout?.visibility = View.VISIBLE
                            sendRecordLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            articleNameKey?.text =
                                (group.resources.getString(R.string.tv_entrust_article_name))
                            articleLocationKey?.text =
                                (group.resources.getString(R.string.tv_entrust_article_location))
                            articleName?.hint =
                                (group.resources.getString(R.string.hint_entrust_article_name))
                            articleLocation?.hint =
                                (group.resources.getString(R.string.hint_entrust_article_location))
                            3
                        }
                        resources.getString(R.string.tv_entrust_type_clothing) -> {
                            clothingLayout?.visibility = View.VISIBLE
                            sendRecordLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            articleNameKey?.text =
                                (group.resources.getString(R.string.tv_entrust_clothing_name))
                            articleLocationKey?.text =
                                (group.resources.getString(R.string.tv_entrust_clothing_location))
                            articleName?.hint =
                                (group.resources.getString(R.string.hint_entrust_clothing_name))
                            articleLocation?.hint =
                                (group.resources.getString(R.string.hint_entrust_article_location))
                            4
                        }
                        resources.getString(R.string.tv_entrust_type_breakfast) -> {
                            clothingLayout?.visibility = View.GONE
                            sendRecordLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            5
                        }
                        resources.getString(R.string.tv_entrust_type_allergy) -> {
                            taboosLayout?.visibility = View.VISIBLE
                            clothingLayout?.visibility = View.GONE
                            sendRecordLayout?.visibility = View.GONE
                            (holder.getView(R.id.tv_entrust_common_taboos) as TextView?)?.text =
                                (group.resources.getString(R.string.tv_entrust_allergy) + "(" + group.resources.getString(
                                    R.string.can_multiple_choice
                                ) + ")")
                            // A new grid (three columns) and a new allergy adapter are built each
                            // time allergy is selected.
                            val recycler =
                                holder.getView(R.id.rv_entrust_common_taboos) as RecyclerView?
                            val manager = GridLayoutManager(recycler?.context, 3)
                            // A null allergy list is first replaced with an empty list on the
                            // entrust, so the adapter edits the model's own list. When entrust
                            // itself is null, the assignment does nothing and the adapter gets a
                            // fresh list that is not attached to the model.
                            if (model.entrust?.allergyInfo == null) {
                                model.entrust?.allergyInfo = mutableListOf()
                            }
                            val adapter =
                                EntrustAllergyAdapter(model.entrust?.allergyInfo ?: mutableListOf(), true)
                            recycler?.layoutManager = manager
                            recycler?.adapter = adapter
                            6
                        }
                        else -> {
                            clothingLayout?.visibility = View.GONE
                            sendRecordLayout?.visibility = View.GONE
                            taboosLayout?.visibility = View.GONE
                            7
                        }
                    }
                // Type 7 uses the "other" label on its own. Every other type gets a label plus the
                // can_not_input text in parentheses. For example, type 3 yields the article label
                // followed by "(" + can_not_input + ")".
                supplementaryMessageKey?.text = when (type) {
                    7 -> group.resources.getString(R.string.tv_entrust_supplementary_message_other)
                    else -> when (type) {
                        3 -> group.resources.getString(R.string.tv_entrust_supplementary_message_article)
                        4 -> group.resources.getString(R.string.tv_entrust_supplementary_message_clothing)
                        else -> group.resources.getString(R.string.tv_entrust_supplementary_message)
                    } + '(' + group.resources.getString(R.string.can_not_input) + ')'
                }
                // Types 3, 4 and 7 have their own hints; types 1, 2, 5 and 6 all fall to the
                // allergy hint.
                remark?.hint = when (type) {
                    3 -> group.resources.getString(R.string.hint_entrust_supplementary_message_article)
                    4 -> group.resources.getString(R.string.hint_entrust_supplementary_message_clothing)
                    7 -> group.resources.getString(R.string.hint_entrust_supplementary_message_other)
                    else -> group.resources.getString(R.string.hint_entrust_supplementary_message_allergy)
                }
                // The type is stored last, after the UI is switched; from here on the text
                // watchers and the time picker route values by it.
                model.type = type
            }
        }
        (holder.getView(R.id.rg_entrust_effective_time) as RadioGroup?)?.let {
            // The value view serves both effective-time modes, and its hint records which mode is
            // active.
            val value = (holder.getView(R.id.tv_entrust_effective_time_value) as TextView?)
            value?.let { view ->
                view.setOnClickListener { v ->
                    if (view.hint == v.resources.getString(R.string.hint_entrust_effective)) {
                        // Date-only mode: the picker's string is parsed as yyyy-MM-dd and
                        // reformatted with the tv_y_m_d pattern for display.
                        // SimpleDateFormat.parse throws ParseException if the string does not fit
                        // that pattern.
                        view.setDatePicker(canShowTime = false) { time ->
                            val s = SimpleDateFormat(
                                view.resources.getString(R.string.tv_y_m_d),
                                Locale.CHINA
                            ).format(
                                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time)
                            )
                            view.text = s
                            // The model keeps the raw yyyy-MM-dd string, not the reformatted text
                            // that is displayed.
                            model.entrustTime = time
                        }
                    } else if (view.hint == v.resources.getString(R.string.hint_entrust_repeat)) {
                        // Repeat mode: the picker's text is stored as entrustTime as-is.
                        // periodUnit becomes 0 when the text contains the daily label and 1 in
                        // every other case.
                        view.setCyclePicker(holder.itemView.resources.getString(R.string.tv_entrust_repeat_mode)) { text ->
                            model.entrustTime = text
                            if (text.contains(view.resources.getString(R.string.tv_cycle_picker_daily)))
                                model.periodUnit = 0
                            else
                                model.periodUnit = 1
                        }
                    }

                }
                // Switching mode clears the shown value and entrustTime, so a date can never be
                // left in place under the repeat mode or the reverse.
                it.setOnCheckedChangeListener { group, checkedId ->
                    view.text = ""
                    model.entrustTime = ""
                    (holder.getView(R.id.tv_entrust_effective_time_key) as TextView?)?.text =
                        if (checkedId == R.id.rb_entrust_effective_time_left) {
                            // The left button means a one-off date (periodType 0); any other
                            // checked id is treated as repeat (periodType 1).
                            model.periodType = 0
                            it.resources.getString(R.string.tv_entrust_effective_date)
                        } else {
                            model.periodType = 1
                            it.resources.getString(R.string.tv_entrust_repeat_mode)
                        }
                    // The hint set here is what the click listener above compares against to pick
                    // the date or cycle picker.
                    view.hint =
                        if (checkedId == R.id.rb_entrust_effective_time_left) it.resources.getString(
                            R.string.hint_entrust_effective
                        ) else it.resources.getString(R.string.hint_entrust_repeat)
                }
            }
        }
    }
}
