/*
 * Lets the user edit the current child's garden material and submit it. Setup mirrors the display
 * screen: header buttons, the child from AppManager, a details request merged into the shared
 * ChildModel, then the edit adapter built on that model. Any of three submit targets sends the
 * model through the presenter. On success the screen closes and posts sticky events, so screens
 * stopped behind it can reload.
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
import com.miritix.skdy.android.base.model.ChildInformation
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildInfoEditAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

/**编辑幼儿园素材
 */
class ChildInfoEditActivity : BaseActivity(), ChildContract.View{

    override fun getLayoutResource(): Int = R.layout.public_base_ry6

    /**
     * Lazily created on the first initPage call and registered with this view and the handler.
     */
    private val presenter : ChildContract.Presenter by lazy {
        ChildPresenter().also { it.register(this@ChildInfoEditActivity, handler) }
    }

    private var adapter : ChildInfoEditAdapter? = null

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
        presenter.childDetailInfo(this, "/app/GardenMaterialActivity", childInfo?.childId ?: "", childInfo?.orgCode ?: "") {
            if(!it.childId.isNullOrEmpty()){
                BeanUtils.mergeObject(childInfo, it)
            }
            // Unlike the display screen, the list is refreshed even when the reply has no childId
            // and nothing was merged.
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initView() {

        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_child_basic_material1)

        val baseRy : VerticalRecyclerView = findViewById(R.id.baseRy)

        baseRy.layoutManager = LinearLayoutManager(this@ChildInfoEditActivity)

        // The adapter gets the same ChildModel object that commitInfo later submits.
        adapter = ChildInfoEditAdapter(childInfo, this@ChildInfoEditActivity)

        baseRy.adapter = adapter

    }

    /**
     * ly1, btn_grow_up and tv1 close the screen without saving, while ly2, btn_all_dynamic and tv2
     * all call commitInfo.
     */
    private fun initViewChange() {

        //隐藏
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.btn_grow_up).also {
            it.background = ContextCompat.getDrawable(this@ChildInfoEditActivity, R.drawable.bg_circle_check_shadow_f)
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
            commitInfo()
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.setImageResource(R.mipmap.app_commit)
            it.background = ContextCompat.getDrawable(this@ChildInfoEditActivity, R.drawable.btn_bg2)
            it.setOnClickListener {
                commitInfo()
            }
        }

        findViewById<TextView>(R.id.tv2).also { tv ->
            tv.text = resources.getString(R.string.tv_modify_commit)
            tv.setOnClickListener {
                commitInfo()
            }
        }

    }

    private fun commitInfo() {
        // The dialog is shown before the null check, so the elvis branch below must dismiss it
        // when there is no child.
        showProgressDialog("提交中...")
        // also returns its receiver, so the elvis fallback runs only when childInfo is null, not
        // after the request is made.
        childInfo?.also {
            presenter.updateChild(this, "/app/GardenMaterialModifyActivity", it){
                proDialogDismiss()
                finish()
                Tnormal(this@ChildInfoEditActivity, getString(R.string.hint_success))
                // Sticky posts stay until consumed. ChildInfoActivity, which unregisters in onStop
                // while this screen is in front, therefore receives ChildInfoEdit on its next
                // onStart and reloads.
                BusUtils.postSticky(ChildInfoEdit())
                BusUtils.postSticky(ChildInformation())

            }
        } ?: proDialogDismiss()
    }

}
