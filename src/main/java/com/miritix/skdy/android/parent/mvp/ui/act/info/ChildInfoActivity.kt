/*
 * Shows the current child's garden material as a read-only list and links to the edit screen.
 * onCreate first wires the header buttons and takes the child from AppManager. It then asks the
 * presenter for the child's details and builds the adapter on that same ChildModel. Replies are
 * merged into the object the adapter already holds, so notifyDataSetChanged is enough to show new
 * values. While started, the screen listens for a sticky ChildInfoEdit event and reloads the
 * details when one arrives.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.info

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildInfoEdit
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildInfoAdapter
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**幼儿园素材
 */
class ChildInfoActivity : BaseActivity(), ChildContract.View{

    override fun getLayoutResource(): Int = R.layout.public_desc_no_header

    /**
     * Built on first use in initPage and registered with this view and the activity's handler
     * before any request goes out.
     */
    private val presenter : ChildContract.Presenter by lazy {
        ChildPresenter().also { it.register(this@ChildInfoActivity, handler) }
    }

    private var adapter : ChildInfoAdapter? = null

    /**
     * The one ChildModel that both this screen and its adapter read; replies are merged into it
     * rather than replacing it.
     */
    private var childInfo : ChildModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initPage()
        initView()
    }

    private fun initData() {
        childInfo = AppManager.instance.userContract?.getChild()
    }

    private fun initPage() {
        // A null id or org code is sent as an empty string. A reply without a childId is ignored
        // and the current values stay. The adapter call is null-safe because the adapter is only
        // created in initView, after this request is made.
        presenter.childDetailInfo(this, "/app/GardenMaterialActivity", childInfo?.childId ?: "", childInfo?.orgCode ?: "") {
            if(!it.childId.isNullOrEmpty()){
                BeanUtils.mergeObject(childInfo, it)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {

        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)

        val baseRy : VerticalRecyclerView = findViewById(R.id.baseRy)

        baseRy.layoutManager = LinearLayoutManager(this@ChildInfoActivity)

        adapter = ChildInfoAdapter(childInfo, this@ChildInfoActivity)

        baseRy.adapter = adapter

    }

    /**
     * ly1, btn_grow_up and tv1 close the screen, and ly2, btn_all_dynamic and tv2 open the edit
     * route, so each action has more than one tap target. ly3 is made INVISIBLE, which keeps its
     * space in the layout.
     */
    private fun initViewChange() {

        //隐藏
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.btn_grow_up).also {
            it.background = ContextCompat.getDrawable(this@ChildInfoActivity, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_back)
            it.setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv1).also { tv ->
            tv.text = resources.getText(R.string.tv_back)
            tv.setOnClickListener {
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            //进入编辑界面
            Utils.navigation("/app/ChildInfoEditActivity")
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.setImageResource(R.mipmap.app_edit_info)
            it.background = ContextCompat.getDrawable(this@ChildInfoActivity, R.drawable.btn_bg2)
            it.setOnClickListener {
                Utils.navigation("/app/ChildInfoEditActivity")
            }
        }

        findViewById<TextView>(R.id.tv2).also { tv ->
            tv.text = resources.getString(R.string.tv_modify_material)
            tv.setOnClickListener {
                //进入编辑界面
                Utils.navigation("/app/ChildInfoEditActivity")
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // screen is started. Sticky delivery still hands over a ChildInfoEdit that was posted
        // while the edit screen was in front.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upData(event : ChildInfoEdit) {
        // The sticky event is dropped first so it is not delivered again on the next onStart,
        // which would trigger another reload.
        BusUtils.removeStick(event)
        initPage()
    }

}
