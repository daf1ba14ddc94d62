/*
 * Shows the detail of one temporary transfer, identified by tmpId and orgCode from the launching
 * intent. onCreate injects those fields, requests the detail through the presenter, sets up the
 * footer controls and binds the list. The presenter callback merges the response into the one
 * model object the adapter already holds, then refreshes the list and the header texts. The title
 * gets a timeout suffix when TimeUtils judges the record's date against the current time. A
 * separate cancel path calls the presenter, posts a TmpEvent and closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.miritix.skdy.android.parent.mvp.model.TmpEvent
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TmpDetailAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

import java.util.Date

class TemporaryTransferDetailActivity : BaseActivity(), ChildContract.View {

    @JvmField
    var tmpId: String = ""

    /** 机构编码 */
    @JvmField
    var orgCode: String = ""

    /**
     * Created on first use, which is the initPage call, and registered with this view and the base
     * handler at that point.
     */
    private val presenter: ChildContract.Presenter by lazy { ChildPresenter().also { it.register(this, handler) } }
    /**
     * Single instance shared with the adapter; responses are merged into it rather than replacing
     * it, so the adapter keeps reading the current data.
     */
    private var model: TempTransferModel = TempTransferModel()
    private var adapter: TmpDetailAdapter? = null

    private val pageName = "/app/TemporaryTransferDetailActivity"

    override fun getLayoutResource(): Int = R.layout.public_base_ry_son5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initPage so tmpId and orgCode hold the intent extras when the request is
        // sent.
        Utils.inject(this)
        // initPage runs before initView creates the adapter; the callback's adapter?. call covers
        // a result arriving while adapter is still null.
        initPage()
        initViewChange()
        initView()
    }

    private fun initPage() {
        presenter.temporaryTransferDetail(
            this, pageName, tmpId, orgCode
        ) {
            BeanUtils.mergeObject(model, it)
            adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_name).text = getString(R.string.hint_tmp_desc)
            findViewById<TextView>(R.id.tv_type).text =
                getString(R.string.stv_leave_desc).format(model.guardianName, model.crtTime)
            // With neither a gateway nor a teacher check recorded, the footer is set up again
            // using the record's status, or 0 when status is null.
            if (model.gatewayCheck == null && model.teacherCheck == null) {
                initViewChange(model.status ?: 0, false)
            }
            // A null date becomes an empty string before parsing; when parseTime81 returns true
            // for it and now, the title is rebuilt through stv_title with the timeout text.
            if (TimeUtils.parseTime81(TimeUtils.parseTime82(model.date ?: ""), Date())) {
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.stv_title).format(
                    getString(R.string.hint_tmp_desc),
                    getString(R.string.tv_time_out)
                )
                initViewChange(0, true)
            }
        }
    }

    /**
     * Hides ly1 and ly3 and makes ly2, the image button and tv2 each finish the activity; repeated
     * calls only reapply the same state.
     */
    private fun initViewChange(status: Int = 0, timeOut: Boolean = true) {
        //ly2 返回按钮
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ResourcesCompat.getDrawable(this@TemporaryTransferDetailActivity.resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = this@TemporaryTransferDetailActivity.resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        // The adapter receives the same model instance that initPage's callback later fills.
        adapter = TmpDetailAdapter(model, this)
        // Only the "img" type opens a preview, passing desc as the image path; every click is
        // logged whatever its type.
        adapter?.setOnListener { type, desc ->
            when (type) {
                "img" -> {
                    Utils.start("/app/ImgPreviewActivity").withString("path", desc).navigation(this)
                }
            }
            Linfo("跳转页面")
        }
        baseRy.adapter = adapter
    }

    //撤回
    private fun cancelTmp() {
        // On success a toast is shown and a sticky TmpEvent is posted before the screen closes.
        presenter.tmpCancel(this, pageName, tmpId) {
            Tnormal(getString(R.string.hint_success))
            BusUtils.postSticky(TmpEvent())
            finish()
        }
    }
}
