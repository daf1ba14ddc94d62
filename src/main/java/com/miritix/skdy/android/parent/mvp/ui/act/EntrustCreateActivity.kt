/*
 * Screen for creating an entrust record for one of the user's children. On create it wires the
 * title bar and buttons, copies the children from AppManager, then builds a vlayout RecyclerView
 * with an optional child picker above the entrust form. The picker updates the childId and orgCode
 * fields, and the form adapter gets the same entrustMode instance that add() later fills and
 * submits. On success add() shows a toast, posts a sticky ReEntrustEvent and closes the screen.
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
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.model.ReEntrustEvent
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.EntrustCreateAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Tnormal

class EntrustCreateActivity : BaseActivity(), CalendarContract.View {

    private var mainAdapter: DelegateAdapter? = null
    private var entrustMode: EntrustModel = EntrustModel()
    private var childList: MutableList<ChildModel> = mutableListOf()
    private var childModel: ChildModel? = null
    private var childId: String = ""
    private var orgCode: String = ""

    /**
     * Created and registered with the activity's handler only on first access, which here is the
     * first add() call.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().also {
            it.register(this, handler)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run before initView, because initView reads childList and childModel to
        // decide whether to show the picker.
        initViewChange()
        initData()
        initView()
    }

    fun initData() {
        // If userContract or its childData is null, the list stays empty and the picker is
        // skipped.
        childList.addAll(AppManager.instance.userContract?.childData ?: mutableListOf())
        childModel = AppManager.instance.userContract?.child
        // Both ids fall back to an empty string when there is no current child; without the picker
        // these values are submitted unchanged.
        childId = childModel?.childId ?: ""
        orgCode = childModel?.orgCode ?: ""
    }

    fun initView() {
        val base = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // The picker appears only for two or more children; with zero or one, the current child
        // from initData is used.
        if (childList.size > 1) {
            for (child in childList) {
                // Pre-checks the current child so the picker opens on the same child that childId
                // refers to.
                child.isCheck = child.childId == childModel?.childId
            }
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_entrust_child)))
            val userChildCheckAdapter = ChildCheckAdapter(childList)
            userChildCheckAdapter.setOnListener {
                val child = childList[it]
                // The ids update on every tap, even on the already-checked child, but the check
                // marks are reset only when the selection changes, so exactly one item stays
                // checked.
                childId = child.childId ?: ""
                orgCode = child.orgCode ?: ""
                if (!child.isCheck) {
                    for (item in childList) {
                        item.isCheck = false
                    }
                    child.isCheck = true
                    userChildCheckAdapter.notifyDataSetChanged()
                }
            }
            mainAdapter?.addAdapter(userChildCheckAdapter)
        }
        mainAdapter?.addAdapter(EntrustCreateAdapter(entrustMode))

        base.layoutManager = layoutManager
        base.adapter = mainAdapter
        // Waits 500 ms before scrolling to the top, so the scroll happens after the RecyclerView
        // has laid out its items.
        base.postDelayed(Runnable {
            layoutManager.scrollToPositionWithOffset(0, 0)
        }, 500)
    }

    fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_entrust_create_title)
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            add()
        }
        // INVISIBLE hides ly3 but keeps its space in the title bar layout.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            this.background = ContextCompat.getDrawable(this@EntrustCreateActivity, R.drawable.bg_circle_check_shadow_f)
            this.setImageResource(R.mipmap.app_back)
            this.setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            this.background = ContextCompat.getDrawable(this@EntrustCreateActivity, R.drawable.bg_circle_check_shadow_t)
            this.setImageResource(R.mipmap.app_commit)
            this.setOnClickListener {
                add()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            this.text = resources.getString(R.string.tv_apply_submit)
            this.setOnClickListener {
                add()
            }
        }
        findViewById<TextView>(R.id.tv1).apply {
            this.text = resources.getText(R.string.tv_back)
            this.setOnClickListener {
                finish()
            }
        }
    }

    private fun add() {
        // In this code the dialog is dismissed only inside the success callback.
        showProgressDialog("加载中...")
        val user = AppManager.instance.userContract?.userData
        entrustMode.childId = childId
        entrustMode.guardId = user?.guardianId
        presenter.entrustAdd(this, "/app/EntrustCreateActivity", entrustMode, orgCode) {
            Tnormal(this, getString(R.string.hint_success))
            proDialogDismiss()
            // Posted as sticky so a subscriber that registers after this screen finishes still
            // gets the refresh event.
            BusUtils.postSticky(ReEntrustEvent())
            finish()
        }
    }
}
