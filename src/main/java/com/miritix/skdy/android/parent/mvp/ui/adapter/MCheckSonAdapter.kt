/*
 * Shows one child's check record as four fixed rows inside a vlayout DelegateAdapter: a
 * leave-school section with body measurements, a morning check, a photo check and a trailing
 * button row. The view type equals the position, so onCreateViewHolder inflates a separate layout
 * per row and onBindViewHolder fills that layout from the nullable data's mc and mcb parts. Each
 * indicator is reduced to a code of -1, 0 or 1 and handed to changeImg, which sets the trailing
 * icon, text colour and text together. Image taps in the photo row go to the listener with the
 * image URL, while the leave-school attachment opens an image preview directly. Every read goes
 * through safe calls, so a null data object binds all rows in their "not checked" state instead of
 * throwing.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgCheckListEvent
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MCModel
import com.bumptech.glide.Glide

/**
 * Holds a single record rather than a list; data may be null, and context is used for Glide
 * requests, colours, drawables and strings and as the navigation source.
 */
class MCheckSonAdapter(private val data: MCModel?, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Called with the non-empty URL of a tapped photo-row image; while it is null those taps do
     * nothing.
     */
    var listener: ((String)->Unit)? = null

    /**
     * Replaces any earlier listener; only image taps made after this call reach the new one.
     */
    fun setOnListener(listener: (String)->Unit) {
        this.listener = listener
    }



    /**
     * The position selects both the layout and the branch, so each branch only looks up view ids
     * that exist in the layout inflated for that same type.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> { //离校
                // The remark block (cy) is shown only for mc.status 2 or 3; any other value,
                // including a null mc, hides it in the else branch.
                if (data?.mc?.status == 2 || data?.mc?.status == 3) {
                    val remark = data?.mcb?.statusRemark
                    holder.apply {
                        // Without a status remark only the recheck text is shown, using ycContent,
                        // then content, then an empty string; with a remark two labelled
                        // paragraphs are joined by a blank line, e.g. remark "A", ycContent null,
                        // content "B" gives "驳回说明:A\n\n复查说明:B".
                        val mContent = if (remark.isNullOrEmpty()) {
                            (data?.mc?.ycContent ?: data?.mc?.content ?: "")
                        } else {
                            "驳回说明:${data?.mcb?.statusRemark}\n\n" +
                                    "复查说明:${data?.mc?.ycContent ?: data?.mc?.content ?: ""}"
                        }
                        setText(R.id.remarks, mContent)
                        setVisible(R.id.cy, true)
                        // The nested block (cy1) with the back-to-school remark and attachments
                        // needs mcb.status 1, 2 or 3 in addition to the outer mc.status check.
                        if (data?.mcb?.status == 1 || data?.mcb?.status == 2 || data?.mcb?.status == 3) {
                            setVisible(R.id.cy1, true)
                            val content = data?.mcb?.backSchoolRemark ?: ""
                            setText(R.id.remark2, content)
                            // A null file list counts as 0, so the counter shows "0" rather than
                            // being left blank.
                            setText(R.id.imgSize, (data?.mcb?.files?.size ?: 0).toString())
                            getView<ImageView>(R.id.img1)?.apply {
                                // Only the first attachment is drawn as a thumbnail; an empty or
                                // null list shows the error placeholder, and no click listener is
                                // set in that branch.
                                if ((data?.mcb?.files?.size ?: 0) > 0) {
                                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context), data?.mcb?.files?.get(0), ImgOption.userOption)
                                    setOnClickListener {
                                        val s = data?.mcb?.files?.get(0)
                                        if (!s.isNullOrEmpty()) {
                                            // Navigation starts first and the event follows; the
                                            // event carries start index 0 and the full file list,
                                            // with an empty list if the files became null.
                                            Utils.start("/app/ImgPreviewListActivity").navigation(this@MCheckSonAdapter.context)
                                            BusUtils.postSticky(ImgCheckListEvent(0, data?.mcb?.files ?: ArrayList()))
                                        }
                                    }
                                }else {
                                    this.setImageResource(R.mipmap.tips_img_err)
                                }
                            }

                        } else {
                            setVisible(R.id.cy1, false)
                        }

                    }
                } else {
                    holder.setVisible(R.id.cy, false)
                }
                //身高
                holder.getView<TextView>(R.id.value1)?.apply {
                    // An empty height yields -1, which makes changeImg show the "not checked"
                    // text; otherwise the value is shown with a "cm" suffix.
                    val str = data?.mc?.height
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, (str ?: "--") + "cm")
                }
                //体重
                holder.getView<TextView>(R.id.value2)?.apply {
                    // Same rule as height, with a "kg" suffix.
                    val str = data?.mc?.weight
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, (str ?: "--") + "kg")
                }
                //体温
                holder.getView<TextView>(R.id.value3)?.apply {
                    val str = data?.mc?.bodyTemp
                    // Either the original or the recheck temperature counts as measured, so t is
                    // -1 only when both are empty.
                    val t = if (str.isNullOrEmpty()) {
                        if (data?.mc?.ycBodyTemp.isNullOrEmpty()) {
                            -1
                        } else {
                            1
                        }
                    } else {
                        1
                    }
                    // The recheck temperature wins when present and gets a recheck prefix, e.g.
                    // bodyTemp "36.5" and ycBodyTemp "37.0" shows "复查·37.0℃"; with no recheck
                    // value the original is shown. Because t is only ever -1 or 1 here, the error
                    // label passed last is not displayed by changeImg.
                    changeImg(this, t,
                            if (data?.mc?.ycBodyTemp.isNullOrEmpty()) {
                                "${(data?.mc?.bodyTemp ?: "--")}℃"
                            } else {
                                "复查·${(data?.mc?.ycBodyTemp ?: "--")}℃"
                            }, if (data?.mc?.ycBodyTemp.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    }
                    )
                }
                //视力
                holder.getView<TextView>(R.id.value4)?.apply {
                    // Eyesight, hearing and the two colour-vision values are shown as raw strings
                    // with no unit; empty means "not checked".
                    val str = data?.mc?.eye
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, str ?: "")
                }
                //听力
                holder.getView<TextView>(R.id.value5)?.apply {
                    val str = data?.mc?.hearing
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, str ?: "")
                }
                //色觉（左）
                holder.getView<TextView>(R.id.value6)?.apply {
                    val str = data?.mc?.colorA
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, str ?: "")
                }
                //色觉（右）
                holder.getView<TextView>(R.id.value7)?.apply {
                    val str = data?.mc?.colorB
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, str ?: "")
                }
            }
            // Each morning-check item prefers its recheck field and falls back to the original
            // only when the recheck is empty.
            1 -> {
                //晨检
                //体温
                holder.getView<TextView>(R.id.value1)?.apply {
                    // The string "true" maps to 0, which changeImg renders as abnormal in the
                    // error colour, while any other non-empty string maps to 1, normal. Example:
                    // ycBodyTempCheck null and bodyTempCheck "true" gives t = 0 and shows "异常";
                    // ycBodyTempCheck "false" gives t = 1 and shows "复查·正常".
                    val str = data?.mc?.ycBodyTempCheck
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.bodyTempCheck
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    // The labels get the recheck prefix whenever the recheck field is non-empty,
                    // regardless of whether the original field is set.
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
                //手足口
                holder.getView<TextView>(R.id.value2)?.apply {
                    // Hand-foot-mouth follows the same precedence and "true"-means-abnormal rule
                    // as the temperature check.
                    val str = data?.mc?.ycHandInsp
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.handInsp
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
                //指甲
                holder.getView<TextView>(R.id.value3)?.apply {
                    // Nail check uses the same recheck-first rule.
                    val str = data?.mc?.ycNail
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.nail
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
                //咳嗽
                holder.getView<TextView>(R.id.value4)?.apply {
                    // Cough check uses the same recheck-first rule.
                    val str = data?.mc?.ycCough
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.cough
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
                //疱疹
                holder.getView<TextView>(R.id.value5)?.apply {
                    // Herpes check uses the same recheck-first rule.
                    val str = data?.mc?.ycHerpes
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.herpes
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
                //口腔
                holder.getView<TextView>(R.id.value6)?.apply {
                    // Oral check uses the same recheck-first rule.
                    val str = data?.mc?.ycOral
                    val t = if (str.isNullOrEmpty()) {
                        val b = data?.mc?.oral
                        if (b.isNullOrEmpty()) {
                            -1
                        } else {
                            if (b == "true") {
                                0
                            } else {
                                1
                            }
                        }
                    } else {
                        if (str == "true") {
                            0
                        } else {
                            1
                        }
                    }
                    changeImg(this, t,
                            if (str.isNullOrEmpty()) {
                                "正常"
                            } else {
                                "复查·正常"
                            }, if (str.isNullOrEmpty()) {
                        "异常"
                    }else {
                        "复查·异常"
                    })
                }
            }
            // Each of the four photo checks shows a fixed "已检测" text when its image URL is
            // non-empty and the "not checked" state otherwise; its key label is recoloured by the
            // same emptiness test.
            2 -> {
                //人脸识别
                holder.getView<TextView>(R.id.value1)?.apply {
                    val str = data?.mc?.faceImg
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }

                    changeImg(this, t, "已检测")
                }
                // The key label has to be recoloured separately because changeImg only styles the
                // value view.
                holder.getView<TextView>(R.id.key1)?.apply {
                    val str = data?.mc?.faceImg
                    if (str.isNullOrEmpty()) {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color_err))
                    } else {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color444444))
                    }
                }
                //口腔检查
                holder.getView<TextView>(R.id.value2)?.apply {
                    val str = data?.mc?.oralImg
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, "已检测")
                }
                holder.getView<TextView>(R.id.key2)?.apply {
                    val str = data?.mc?.oralImg
                    if (str.isNullOrEmpty()) {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color_err))
                    } else {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color444444))
                    }
                }
                //手背检查
                holder.getView<TextView>(R.id.value3)?.apply {
                    val str = data?.mc?.handImgA
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, "已检测")
                }
                holder.getView<TextView>(R.id.key3)?.apply {
                    val str = data?.mc?.handImgA
                    if (str.isNullOrEmpty()) {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color_err))
                    } else {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color444444))
                    }
                }
                //手心检查
                holder.getView<TextView>(R.id.value4)?.apply {
                    val str = data?.mc?.handImgB
                    val t = if (str.isNullOrEmpty()) {
                        -1
                    } else {
                        1
                    }
                    changeImg(this, t, "已检测")
                }
                holder.getView<TextView>(R.id.key4)?.apply {
                    val str = data?.mc?.handImgB
                    if (str.isNullOrEmpty()) {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color_err))
                    } else {
                        setTextColor(ContextCompat.getColor(this@MCheckSonAdapter.context, R.color.color444444))
                    }
                }

                // The URL goes to Glide even when it is null or empty; the click handler then
                // forwards it only when it is non-empty.
                holder.getView<ImageView>(R.id.img1)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context), data?.mc?.faceImg, ImgOption.userOption)
                    setOnClickListener {
                        val str = data?.mc?.faceImg
                        if (!str.isNullOrEmpty()) {
                            // The elvis fallback cannot apply here because the emptiness check
                            // just above already passed.
                            listener?.invoke(data?.mc?.faceImg ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img2)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context), data?.mc?.oralImg, ImgOption.userOption)
                    setOnClickListener {
                        val str = data?.mc?.oralImg
                        if (!str.isNullOrEmpty()) {
                            listener?.invoke(data?.mc?.oralImg ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img3)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context), data?.mc?.handImgA, ImgOption.userOption)
                    setOnClickListener {
                        val str = data?.mc?.handImgA
                        if (!str.isNullOrEmpty()) {
                            listener?.invoke(data?.mc?.handImgA ?: "")
                        }
                    }
                }
                holder.getView<ImageView>(R.id.img4)?.apply {
                    loadImgUrlWithManager(Glide.with(this@MCheckSonAdapter.context), data?.mc?.handImgB, ImgOption.userOption)
                    setOnClickListener {
                        val str = data?.mc?.handImgB
                        if (!str.isNullOrEmpty()) {
                            listener?.invoke(data?.mc?.handImgB ?: "")
                        }
                    }
                }
            }
            else -> {
                // Position 3 uses the shared button layout, and its button is hidden for this
                // screen.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * Maps the code to the view's state: 0 gives the error icon, error colour and errValue; 1
     * gives the normal icon, the default colour and value; any other code gives the error icon in
     * the default colour with the "not checked" string. The default errValue is read from
     * resources on each call.
     */
    private fun changeImg(textView: TextView?, type: Int, value: String, errValue: String = context.getText(R.string.tv_mc_err).toString()) {
        when (type) {
            0 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_error)
                // setCompoundDrawables draws using the drawable's own bounds, so without this
                // setBounds call the icon would have zero size and not appear.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                textView?.text = errValue
            }
            1 -> {
                val drawable = context.getDrawable(R.mipmap.app_state_normal)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color444444))
                textView?.text = value
            }
            else -> {
                // Both -1 and any unexpected code end up here, so they look the same as a missing
                // value.
                val drawable = context.getDrawable(R.mipmap.app_state_error)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textView?.setCompoundDrawables(null, null, drawable, null)
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color444444))
                textView?.text = context.getText(R.string.tv_mc_no_check)
            }
        }
    }

    /**
     * Using the position as the view type keeps each row's holder apart, so a holder inflated for
     * one row is never rebound as another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Types 0 to 2 get their own item layouts; every other type, which is only position 3 in
     * practice, gets the button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son1, parent, false))
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son2, parent, false))
            2 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mc_son3, parent, false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
        }
    }

    /**
     * The row count is fixed at 4 and does not depend on data, so all rows render even when data
     * is null.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * vlayout asks each sub-adapter for its helper, and this one lays out the four rows in a
     * single column within the combined list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        // Grid with 1 column per row.
        return GridLayoutHelper(1)
    }
}
