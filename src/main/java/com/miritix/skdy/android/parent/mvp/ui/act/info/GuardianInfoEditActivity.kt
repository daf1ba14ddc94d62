/*
 * Lets the user edit the current child's guardian record, including certificate photos and a
 * registered address, and then submit it. onCreate sets up the album loader and the toolbar, loads
 * the child from AppManager, requests its details through the presenter and builds two lists that
 * share one guardianInfo object. changeAdapter shows one of the two lists, depending on
 * nationality. Photo picks and address choices write straight into guardianInfo and refresh the
 * lists. Submitting validates through ChildParity, queues the image paths in mList and uploads
 * them one by one in toPhoto, replacing each with the server's value, then sends the guardian
 * through updateGua.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.CertificateFile
import com.miritix.skdy.android.base.model.ChildInformation
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.GuardianInfoEdit
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.parent.api.BaseResponse
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.AddrModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildParity
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.AddrAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfoEditAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfoEditCnAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import me.shaohui.bottomdialog.BottomDialog

/**
 * Implements ChildContract.View so the presenter created in presenter can report results back to
 * this screen.
 */
class GuardianInfoEditActivity : BaseActivity(), ChildContract.View {

    override fun getLayoutResource() = R.layout.activity_child_info

    /**
     * Image paths queued by commitInfo for upload; their order decides which certificate field
     * each index of toPhoto writes back to.
     */
    private var mList: MutableList<String> = mutableListOf()
    private var baseRy: VerticalRecyclerView? = null
    private var baseRy2: VerticalRecyclerView? = null
    private  var childInfo: ChildModel? = null
    /**
     * Set to an empty UserInfo in initData and never reassigned afterward, so both adapters, the
     * upload callbacks and goCheck all read and write this one instance.
     */
    private  var guardianInfo: UserInfo? = null
    /**
     * Code/name pairs rebuilt by initAddr; changeList narrows it in place, so it is cleared and
     * refilled rather than replaced.
     */
    val addrList = mutableListOf<AddrModel>()
    /**
     * Collects matches during a search so addrList is cleared only after the scan over it has
     * finished.
     */
    private val tempList = mutableListOf<AddrModel>() //定义一个临时数组

    /**
     * Parallel lists from resources: codes here and display names in valueList, matched by index.
     */
    private val keyList = mutableListOf<String>()
    private val valueList = mutableListOf<String>()

    /**
     * adapter1 is shown when the nationality equals the first entry of R.array.nationality or is
     * not set; adapter2 serves every other nationality.
     */
    private var adapter1: GuardianInfoEditCnAdapter? = null
    private var adapter2: GuardianInfoEditAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAlbum()
        initViewChange()
        initData()
        // initPage runs before initView creates the lists; changeAdapter uses null-safe calls, so
        // a response arriving before initView changes nothing, and initView then picks the list
        // itself.
        initPage()
        initView()
    }

    private fun initAlbum() {
        // Gives Album the MediaLoader so the picker opened in addImage has a loader configured.
        Album.initialize(
                AlbumConfig.newBuilder(this)
                        .setAlbumLoader(MediaLoader())
                        .build()
        )
    }

    private fun initData() {
        childInfo = AppManager.getInstance().userContract?.child
        // Starts blank; initPage fills it from the fetched guardian only when one with an id
        // exists.
        guardianInfo = UserInfo( )
        initAddr()
    }

    private fun initAddr() {
        keyList.clear()
        valueList.clear()
        addrList.clear()
        // Both arrays must have the same length and order: the loop pairs code j with name j, and
        // a shorter names array would throw IndexOutOfBoundsException.
        keyList.addAll(resources.getStringArray(R.array.accountAddressCode))
        valueList.addAll(resources.getStringArray(R.array.accountAddress))
        var j = 0
        for (keyTemp in keyList) {
            addrList.add(AddrModel(keyTemp, valueList[j]))
            j++
        }
    }

    /**
     * Created on first use, which is the call in initPage; register hooks this activity and its
     * handler into the presenter.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply {
            register(this@GuardianInfoEditActivity, handler)
        }
    }

    private fun initPage() {
        // Missing child data falls back to empty ids instead of skipping the request.
        val childId = childInfo?.childId?:""
        val orgCode = childInfo?.orgCode?:""
        presenter.apply {
            childDetailInfo(this@GuardianInfoEditActivity,
                    "/app/GardenMaterialActivity",
                    childId,
                    orgCode
            ) { data ->
                if (!data.childId.isNullOrEmpty())
                    // Only a response carrying a childId is merged; the guardian is read from
                    // childInfo afterwards, so the merge has to come first.
                    BeanUtils.mergeObject(childInfo, data)
                val guardianId = childInfo?.guardian?.guardianId

                // Without a guardianId, guardianInfo keeps the blank UserInfo from initData.
                if (!guardianId.isNullOrEmpty())
                    BeanUtils.mergeObject(guardianInfo, childInfo?.guardian)

                var nationality = guardianInfo?.nationality
                // Fetched values are shown as they are, so the lists switch with clear = false;
                // for example, a saved idCard survives when the nationality selects adapter2.
                if (!nationality.isNullOrEmpty()) {
                    if (nationality == resources.getStringArray(R.array.nationality)[0]) {
                        changeAdapter(1, false)
                    } else {
                        changeAdapter(2, false)
                    }
                } else {
                    changeAdapter(1, false)
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_child_guardian_material1)
        baseRy = findViewById(R.id.baseRy)
        baseRy2 = findViewById(R.id.baseRy2)
        //第一步：设置布局管理器
        val layoutManager1 = LinearLayoutManager(this)
        val layoutManager2 = LinearLayoutManager(this)
        //第二步：设置适配器
        adapter1 = GuardianInfoEditCnAdapter(guardianInfo, this).apply {
            // The listener's string selects the action: change switches to the other list and
            // clears fields, address opens the address picker, and any other value is treated as a
            // certificate image key for addImage.
            setOnListener { status ->
                when (status) {
                    "change" -> {
                        changeAdapter(2)
                    }
                    "address" -> {
                        bottomDialog(status)
                    }
                    else -> {
                        addImage(status)
                    }
                }
            }
        }
        adapter2 = GuardianInfoEditAdapter(guardianInfo, this).apply {
            // This list has no address action, so anything other than change is an image key.
            setOnListener { status ->
                if (status == "change") {
                    changeAdapter(1)
                } else {
                    addImage(status)
                }
            }
        }
        // Picks the starting list from whatever nationality guardianInfo holds at this point,
        // without clearing any fields.
        var nationality = guardianInfo?.nationality
        if (nationality.isNullOrEmpty()) {
            changeAdapter(1, false)
        }else{
            if (nationality == resources.getStringArray(R.array.nationality)[0]) {
                changeAdapter(1, false)
            } else {
                changeAdapter(2, false)
            }
        }
        //第三步
        baseRy?.layoutManager = layoutManager1
        baseRy?.adapter = adapter1
        baseRy2?.layoutManager = layoutManager2
        baseRy2?.adapter = adapter2
    }

    /**
     * Toggles which list is visible and refreshes it. clear defaults to true for switches the user
     * makes: moving to list 1 drops idCard and certificateType, and moving to list 2 also drops
     * accountAddress and nominalFamily. The load paths pass false to keep fetched values. Both
     * lists are null until initView, so earlier calls have no effect.
     */
    private fun changeAdapter(type: Int, clear: Boolean = true) {
        if (type == 1) {
            baseRy?.visibility = View.VISIBLE
            baseRy2?.visibility = View.GONE
            if (clear) {
                guardianInfo?.idCard = null
                guardianInfo?.certificateType = null
            }
            adapter1?.notifyDataSetChanged()
        } else {
            baseRy?.visibility = View.GONE
            baseRy2?.visibility = View.VISIBLE
            if (clear) {
                guardianInfo?.idCard = null
                guardianInfo?.certificateType = null
                guardianInfo?.accountAddress = null
                guardianInfo?.nominalFamily = null
            }
            adapter2?.notifyDataSetChanged()
        }
    }

    private fun initViewChange() {
        // INVISIBLE hides ly3 but keeps its space in the layout.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        // ly1, btn_grow_up and tv1 all close the screen; ly2, btn_all_dynamic and tv2 all submit.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@GuardianInfoEditActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            commitInfo()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.app_commit)
            background = ContextCompat.getDrawable(this@GuardianInfoEditActivity, R.drawable.btn_bg2)
            setOnClickListener {
                commitInfo()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_modify_commit)
            setOnClickListener {
                commitInfo()
            }
        }
    }

    /**
     * Does nothing while guardianInfo is null. The progress dialog opens before validation, so
     * every exit must close it: here when the check fails, and later in toPhoto on an upload error
     * or on success.
     */
    private fun commitInfo() {
        //核对参数
        guardianInfo?.let { guardian ->
            showProgressDialog("提交中...")
            // Validation messages go to showErr through the lambda; a false result stops the
            // submit.
            val check = ChildParity.parityGuardianOther(guardian) {
                showErr(it)
            }
            if (!check) {
                proDialogDismiss()
                return
            }

            // Cleared so that a repeated submit does not append a second set of paths.
            mList.clear();
            // This order must match the index cases in toPhoto: two slots (front, back) for this
            // nationality literal and four (cover, number, pic, visa) otherwise. A missing image
            // is queued as an empty string so the positions stay aligned.
            if ("中国" == guardian.nationality) {
                mList.add(guardian.certificateFile?.frontImage?:"")
                mList.add(guardian.certificateFile?.backImage?:"")
            } else {
                mList.add(guardian.certificateFile?.coverImage?:"")
                mList.add(guardian.certificateFile?.numberImage?:"")
                mList.add(guardian.certificateFile?.picImage?:"")
                mList.add(guardian.certificateFile?.visaImage?:"")
            }

            // Starts the upload chain at the first slot.
            toPhoto(0)
        }
    }

    private fun addImage(type: String) {
        // Makes sure a CertificateFile exists; otherwise the null-safe writes in the result
        // callback would be skipped without notice.
        if (guardianInfo?.certificateFile == null) {
            guardianInfo?.certificateFile = CertificateFile()
        }
        Album.image(this)
                .multipleChoice()
                .widget(
                        Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_add_image))
                                .build()
                )
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    // selectCount(1) allows only one pick, so result[0] is the chosen image. Its
                    // local path goes into the field named by type, and an unknown type changes
                    // nothing.
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        when (type) {
                            "frontImage" -> {
                                guardianInfo?.certificateFile?.frontImage = result[0].path
                            }
                            "backImage" -> {
                                guardianInfo?.certificateFile?.backImage = result[0].path
                            }
                            "coverImage" -> {
                                guardianInfo?.certificateFile?.coverImage = result[0].path
                            }
                            "numberImage" -> {
                                guardianInfo?.certificateFile?.numberImage = result[0].path
                            }
                            "picImage" -> {
                                guardianInfo?.certificateFile?.picImage = result[0].path
                            }
                            "visaImage" -> {
                                guardianInfo?.certificateFile?.visaImage = result[0].path
                            }
                        }
                        // Both lists are refreshed because either one may be showing the field.
                        adapter1?.notifyDataSetChanged()
                        adapter2?.notifyDataSetChanged()
                    }
                })
                .start()
    }

    private fun toPhoto(index: Int) {
        // Once every index is handled, the guardian with its updated image fields is submitted;
        // the progress dialog from commitInfo is dismissed in this success callback or when an
        // image upload fails.
        if (mList.size <= index) {
            // With a two-slot list, the call with index 2 reaches this branch and submits the
            // guardian.
            guardianInfo?.let {
                presenter.apply {
                    updateGua(
                            this@GuardianInfoEditActivity,
                            "/app/ChildInfoOtherEditActivity",
                            it
                    ) {
                        // On success the screen closes, a success toast is shown, and
                        // GuardianInfoEdit and ChildInformation are posted through BusUtils.
                        proDialogDismiss()
                        finish()
                        Tnormal(this@GuardianInfoEditActivity, getString(R.string.hint_success))
                        BusUtils.postSticky(GuardianInfoEdit())
                        BusUtils.postSticky(ChildInformation())

                    }
                }
            }
            return
        }
        val imageUrl = mList[index]
        // Images already stored on the server are skipped
        if (imageUrl.contains("group1")) {
            toPhoto(index + 1)
            return
        }

        // Uploads run one at a time: each success calls toPhoto with the next index, and a failed
        // image stops the submit so no local path is sent. Each
        // request gets its own name from the index, e.g. "pageName0", "pageName1".
        this@GuardianInfoEditActivity.handler.createNetWork("pageName${index}")?.let { netWork ->
            netWork.observable = MainApiService.imgUpload(imageUrl)
            // A null response, or one with fewer than three elements, leaves the field holding its
            // local path but still moves on to the next index.
            netWork.disposable = object : BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: BaseResponse<Array<String>>?) {
                    baseResponse?.data?.let { data ->
                        if (data.size >= 3) {
                            // The element at position 2 replaces the local path. The nationality
                            // check and the index choose the field in the same order commitInfo
                            // queued them; for example, index 1 under any other nationality writes
                            // numberImage.
                            if (guardianInfo?.nationality == "中国") {
                                when (index) {
                                    0 -> {
                                        guardianInfo?.certificateFile?.frontImage = data[2]
                                    }
                                    1 -> {
                                        guardianInfo?.certificateFile?.backImage = data[2]
                                    }
                                }
                            } else {
                                when (index) {
                                    0 -> {
                                        guardianInfo?.certificateFile?.coverImage = data[2]
                                    }
                                    1 -> {
                                        guardianInfo?.certificateFile?.numberImage = data[2]
                                    }
                                    2 -> {
                                        guardianInfo?.certificateFile?.picImage = data[2]
                                    }
                                    3 -> {
                                        guardianInfo?.certificateFile?.visaImage = data[2]
                                    }
                                }
                            }
                        }
                    }
                    toPhoto(index + 1)
                }

                // An error ends the chain: toPhoto is not called again, so updateGua is never
                // reached, and the dialog opened in commitInfo is closed here.
                override fun onError(code: Int?, baseResponse: BaseResponse<Array<String>>?) {
                    super.onError(code, baseResponse)
                    showErr(baseResponse?.msg)
                    proDialogDismiss()
                }
            }
            netWork.start()
        }
    }

    /**
     * Opens an address picker in a bottom sheet. status picks the labels and the guardian fields
     * that goCheck fills. Tapping a row passes that row's name and code; the three confirm
     * controls pass the typed text with goCheck's default code.
     */
    private fun bottomDialog(status: String) {
        // Resets the list so a filter left by an earlier dialog is gone.
        initAddr()
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog.setViewListener {
            val ry3 = it.findViewById<RecyclerView>(R.id.baseRy)
            val layoutManager3 = LinearLayoutManager(this)
            val adapter = AddrAdapter(addrList)
            adapter.setOnListener { model ->
                goCheck(status, model.value?: "", model.key?:"")
                dialog.dismiss()
            }
            ry3.layoutManager = layoutManager3
            ry3.adapter = adapter
            val hint = it.findViewById<TextView>(R.id.hint_account_address)
            when (status) {
                "address" -> {
                    hint?.text = getString(R.string.tv_account_address)
                }
                "birthplace" -> {
                    hint?.text = getString(R.string.tv_birth_place)
                }
            }
            val account_address = it.findViewById<EditText>(R.id.tv_account_address)
            when (status) {
                "address" -> {
                    account_address.setHint(R.string.hint_account_address)
                }
                "birthplace" -> {
                    account_address.setHint(R.string.hint_birth_place)
                }
            }
            account_address?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each change to the text filters the full list again.
                    changeList(s.toString(), adapter)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            it.findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                dialog.dismiss()
            }
            // GONE removes ly3 from the sheet's layout entirely.
            it.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            it.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                goCheck(status, account_address.text.toString())
                dialog.dismiss()
            }
            it.findViewById<ImageButton>(R.id.btn_grow_up).apply {
                background = ContextCompat.getDrawable(this@GuardianInfoEditActivity, R.drawable.bg_circle_check_shadow_f)
                setImageResource(R.mipmap.app_close)
                setOnClickListener {
                    dialog.dismiss()
                }
            }
            it.findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ContextCompat.getDrawable(this@GuardianInfoEditActivity, R.drawable.bg_circle_check_shadow_t)
                setImageResource(R.mipmap.app_commit)
                setOnClickListener {
                    goCheck(status, account_address.text.toString())
                    dialog.dismiss()
                }
            }
            it.findViewById<TextView>(R.id.tv1).apply {
                text = resources.getText(R.string.close)
                setOnClickListener {
                    dialog.dismiss()
                }
            }
            it.findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.confirm)
                setOnClickListener {
                    goCheck(status, account_address.text.toString())
                    dialog.dismiss()
                }
            }
        }
        dialog.setLayoutRes(R.layout.item_select_addr)
        // Touching outside does not close the sheet; only the close controls or a confirm do.
        dialog.setDimAmount(0.5f).setCancelOutside(false)
        dialog.show()
    }

    /**
     * initAddr restores the full list first, so each search starts from all entries rather than
     * from the previous result; for example, typing a and then ab filters the whole list for ab.
     * An empty string leaves the full list. addrList is refilled in place, so notifyDataSetChanged
     * shows the result through the list object given to the adapter.
     */
    fun changeList(str: String, adapter: AddrAdapter?) {
        initAddr()
        tempList.clear();
        if (str.isNotEmpty()) {
            addrList.forEach {modelTemp ->
                val value = modelTemp.value?:""
                if (value.contains(str)) {
                    tempList.add(modelTemp)
                }
            }
            addrList.clear();
            addrList.addAll(tempList)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stores the chosen name and code in the fields for status. Typed text arrives without a code,
     * so the default string is stored as the code; any other status changes nothing.
     */
    fun goCheck(status: String, str: String, code: String = "未查询到") {
        when (status) {
            "address" -> {
                guardianInfo?.accountAddress = str
                guardianInfo?.accountAddressCode = code
                adapter1?.notifyDataSetChanged()
            }
            "birthplace" -> {
                guardianInfo?.birthplace = str
                guardianInfo?.birthplaceCode = code
                adapter1?.notifyDataSetChanged()
            }
        }
    }
}
