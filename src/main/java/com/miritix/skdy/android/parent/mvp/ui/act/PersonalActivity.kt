/*
 * Shows the signed-in guardian's personal page: a list drawn by PersonalAdapter over the user
 * record held in AppManager, an avatar, and back controls. onCreate runs three steps in order:
 * initViewChange sets up the header, initData creates the WeChat API and loads the user and child,
 * and initView builds the list. initData also calls initPage, which loads child details and then
 * the WeChat binding state. Binding, unbinding and face-recognition entry come from adapter taps,
 * and an EventBus listener is registered only between onStart and onStop. Every presenter result
 * updates hasBind or merges data into the shared model, then refreshes the list.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.FaceAiEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract
import com.miritix.skdy.android.parent.mvp.model.LoginWX
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.presenter.GuardianPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.PersonalAdapter
import com.miritix.skdy.android.parent.utils.WXUtils
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.BeanUtils
import com.dtb.utils.commons.utils.dip2px
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalActivity : BaseActivity(), ChildContract.View, GuardianContract.View {

    override fun getLayoutResource(): Int = R.layout.public_desc_no_title

    private var adapter: PersonalAdapter? = null

    /**
     * Created on first use and registered with this view and its handler, so its callbacks are
     * delivered back to this activity.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply {
            register(
                iv = this@PersonalActivity,
                handler = this@PersonalActivity.handler
            )
        }
    }

    internal val guardianPresenter: GuardianContract.Presenter by lazy {
        GuardianPresenter().apply {
            register(
                iv = this@PersonalActivity,
                handler = this@PersonalActivity.handler
            )
        }
    }

    /**
     * This is the user record from AppManager; merges and hasBind changes write into this object,
     * which the adapter reads.
     */
    private var model: UserInfo? = null

    private var childInfo: ChildModel? = null

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }
    /**
     * initData runs this before initView, so if a callback arrives before the adapter exists,
     * adapter?. skips the refresh.
     */
    private fun initPage() {
        presenter.childDetailInfo(
            this,
            "/app/GardenMaterialActivity",
            childInfo?.childId ?: "",
            orgCode = childInfo?.orgCode ?: ""
        ) {
            // Returned guardian data is merged only when the local record has no guardianId or
            // both ids match, so a different guardian's data is never merged in. The binding check
            // below still runs in either case.
            if (!it.guardian?.guardianId.isNullOrEmpty()) {
                if (model?.guardianId.isNullOrEmpty()) {
                    BeanUtils.mergeObject(model, it.guardian)
                } else if (model?.guardianId == it.guardian?.guardianId) {
                    BeanUtils.mergeObject(model, it.guardian)
                }
                adapter?.notifyDataSetChanged()
                // The elvis chain falls back only on null, so an empty guardianId is sent as is.
                // If guardianId is null and mainGuaId is "g1", "g1" is sent; if both are null, an
                // empty string is sent.
                guardianPresenter.isBindWX(
                    this,
                    "/app/PersonalActivity",
                    model?.guardianId ?: model?.mainGuaId ?: ""
                ) {
                    // an empty result means no WeChat account is bound
                    model?.hasBind = if (it.isNullOrEmpty()) {
                        0
                    } else {
                        1
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun initData() {
        // The app ID comes from a properties entry, and the resulting API object is later handed
        // to WXUtils.toWX when the user taps bind.
        api = WXAPIFactory.createWXAPI(
            this,
            PropertyUtils.getPropertiesByName("wx.AppID"),
            true
        )
        model = AppManager.instance.userContract?.userData
        childInfo = AppManager.instance.userContract?.child
        initPage()
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)

        // The adapter receives the model reference once, so later changes to hasBind only appear
        // after notifyDataSetChanged.
        adapter = PersonalAdapter(model)
        // Only the type string is used to choose an action, and any other value does nothing
        // except the log call.
        adapter?.setOnListener { _, type ->
            when (type) {
                "wx_bind" -> {
                    // toWX returning false means WeChat could not be opened, and the user is shown
                    // an error message. Binding itself finishes later, in the LoginWX handler.
                    if (!WXUtils.toWX(api, packageManager)) {
                        showErr("您的手机中未检测到微信程序!请您安装微信程序!")
                    }
                }
                "wx_unbind" -> {
                    // The unbind request is sent only after the user confirms in the dialog. The
                    // progress dialog is closed only inside the success callback.
                    SaveDialog()
                        .setText(resources.getString(R.string.hint_unbind))
                        .setOnListener {
                            showProgressDialog(
                                "解除绑定..."
                            )
                            guardianPresenter.unbindWX(
                                this,
                                "/app/PersonalActivity",
                                model?.guardianId ?: model?.mainGuaId ?: ""
                            ) {
                                proDialogDismiss()
                                model?.hasBind = 0
                                adapter?.notifyDataSetChanged()
                            }
                        }.show(supportFragmentManager, "logout")
                }
                "face_ai" -> {
                    Utils.start(
                        "/camera/PersonalSonActivity"
                    ).withString("id",model?.guardianId)
                        .withInt("status",1)
                        .navigation(this)
                }
            }
            LoggerPrinter.log(4, null, Unit.toString())
        }
        baseRy.addItemDecoration(
            SpaceItemDecoration(0, 12f.dip2px(), 0, 8f.dip2px())
        )
        baseRy.adapter = adapter

        findViewById<ImageView>(R.id.img).loadImgUrlWithGlide(
            model?.header,
            ImgOption.userOption
        )
        findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
    }
    /**
     * Hides two header sections and makes three controls close the activity.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn_all_dynamic.setImageResource(R.mipmap.app_back)
        btn_all_dynamic.setOnClickListener { finish() }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener { finish() }
    }

    /**
     * Register here and unregister in onStop, so sticky events posted while the page is stopped
     * arrive on the next start.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(event: FaceAiEvent){
        // Each handler removes its sticky event first, so a later registration does not deliver it
        // again.
        BusUtils.removeStick(event)
        initPage()
        // After reloading, a sticky MsgEvent is posted so that other listeners can react, even
        // ones that register later.
        BusUtils.postSticky(MsgEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(event: LoginWX) {
        BusUtils.removeStick(event)
        // Sends the received openId (empty if it is null) together with the same guardian id
        // fallback, and marks the account as bound only on success.
        guardianPresenter.bindWX(
            this,
            "/app/LoginActivity",
            model?.guardianId ?: model?.mainGuaId ?: "",
            event.openId ?: ""
        ) {
            model?.hasBind = 1
            adapter?.notifyDataSetChanged()
        }
    }

}
