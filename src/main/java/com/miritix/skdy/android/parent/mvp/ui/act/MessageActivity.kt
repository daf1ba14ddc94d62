/*
 * Shows a message center built from a fixed list of five sample messages. onCreate binds the
 * header and bottom controls, fills messages, then builds a DelegateAdapter with a heading, the
 * message rows and a bottom spacer, in that order. MessageAdapter gets the same messages list.
 * When its listener reports a position, that entry's state is set to 0 in place and the whole
 * delegate adapter is refreshed. Every control bound here closes the activity, and the third
 * layout group is hidden.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MessageModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MessageAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter

class MessageActivity : BaseActivity() {

    /**
     * Holds three sub-adapters in order: the heading, the message rows and the spacer.
     */
    private var mainAdapter: DelegateAdapter? = null

    /**
     * Shared by reference with MessageAdapter, so the listener's in-place edits are what the rows
     * display after a refresh.
     */
    private var messages = mutableListOf<MessageModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    /**
     * Adds five entries. The fifth constructor argument is 0 or 1, and only the last entry passes
     * one extra trailing argument.
     */
    fun initData() {
        messages.addAll(
            mutableListOf(
                MessageModel(
                    "https://img.gzhuibei.com/d/file/2020/07/02/921fbdae2701ca8af43cf69e4d85fd3b.jpg",
                    "小浣熊班·李老师",
                    "班级通知",
                    "2020/4/21 15:08",
                    0,
                    "家长您好！小浣熊班教师希望能在4月21日离 园时与您进行一次家访，请准备时间，感谢您 的配合。"
                ),
                MessageModel(
                    "http://picture.ik123.com/uploads/allimg/170706/12-1FF6110456.jpg",
                    "小浣熊班·刘老师",
                    "晨检通知",
                    "2020/4/21 15:08",
                    1,
                    "家长，您好！" +
                            " 2020-4-21 8：55 " +
                            "小明小朋友完成 " +
                            "入园晨检；小朋友身体健康，请您放心！" +
                            "家长，您好！" +
                            " 2020-4-21 8：55 " +
                            "小明小朋友完成 " +
                            "入园晨检；小朋友身体健康，请您放心！" +
                            "家长，您好！" +
                            " 2020-4-21 8：55 " +
                            "小明小朋友完成 " +
                            "入园晨检；小朋友身体健康，请您放心！" +
                            "家长，您好！" +
                            " 2020-4-21 8：55 " +
                            "小明小朋友完成 " +
                            "入园晨检；小朋友身体健康，请您放心！"
                ),
                MessageModel(
                    "https://p1.ssl.qhimgs1.com/sdr/400__/t013a9df213240b5a9b.jpg",
                    "信息中心",
                    "晨检通知",
                    "2020/4/21 15:08",
                    1,
                    "家长，您好！" +
                            " 2020-4-21 8：55 " +
                            "小明小朋友完成 " +
                            "入园晨检；小朋友身体健康，请您放心！"
                ),
                MessageModel(
                    "https://p3.ssl.qhimgs1.com/sdr/400__/t013a9df213240b5a9b.jpg",
                    "信息中心",
                    "入园离园",
                    "2020/4/21 15:08",
                    0,
                    "家长，您好！" +
                            " 2020-4-21 8：50 " +
                            "小明小朋友进入 " +
                            "幼儿园！"
                ),
                MessageModel(
                    "https://p3.ssl.qhimgs1.com/sdr/400__/t013a9df213240b5a9b.jpg",
                    "信息中心",
                    "活动报名",
                    "2020/4/21 15:08",
                    0,
                    "家长" +
                            "您好" +
                            "！" +
                            "小浣熊班教师希望能在4月21日离 园时与您进行一次家访，请准备时间，感谢您 的配合。",
                    "https://img.gzhuibei.com/d/file/2020/07/24/2527c76fae0397213c382d03eb6ca5ef.jpg"
                )
            )
        )
    }

    fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // The heading text comes from resources and sits at index 0, above the messages.
        mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_message_today)))

        MessageAdapter(messages).run {
            // The reported value is used directly as an index into messages. If the adapter
            // reports 1, messages[1].state goes from 1 to 0. notifyDataSetChanged on the outer
            // adapter then rebinds every section, not only the message rows.
            setOnListener {
                messages[it].state = 0
                mainAdapter?.notifyDataSetChanged()
            }
            // Inside run, this is the MessageAdapter, added after the heading so that it sits at
            // index 1.
            mainAdapter?.addAdapter(this)
        }

        // Added last so the spacer always ends the list.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_message_center)
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        // INVISIBLE, unlike GONE, keeps the group's space, so the positions of the remaining
        // groups do not shift.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background = ContextCompat.getDrawable(
                this@MessageActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        // Unlike the other image button, no image resource is set here, so it keeps whatever image
        // the layout gives it.
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@MessageActivity,
                R.drawable.bg_circle_check_shadow_t
            )
            setOnClickListener {
                finish()
            }
        }
        // Labelled from tv_message_screen_whole, but its click only finishes the activity, the
        // same as the other controls.
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getString(R.string.tv_message_screen_whole)
            setOnClickListener {
                finish()
            }
        }
        // Labelled with the close text; like every other control here, it just finishes the
        // activity.
        findViewById<TextView>(R.id.tv1).run {
            text = resources.getText(R.string.close)
            setOnClickListener {
                finish()
            }
        }
    }
}
