/*
 * Edits a child's identity and certificate details on a screen with two forms: one is shown when
 * the nationality is "中国" and the other for any other nationality. The child record comes from the
 * signed-in user and is merged with details fetched through the presenter. It is passed to both
 * adapters, which report taps back as string keys. Switching forms clears the fields the other
 * form owns, picking an address writes a name and a code, and picking an image stores a local
 * path. Submitting validates the record, uploads each local image in turn, writes back the
 * returned paths, and then sends the record.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import com.miritix.skdy.android.base.model.ChildInfoEdit
import com.miritix.skdy.android.base.model.ChildInformation
import com.miritix.skdy.android.base.model.ChildModel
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
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildInfoOtherEditAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildInfoOtherEditCnAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import me.shaohui.bottomdialog.BottomDialog

/**
 * Every back action posts a sticky ChildInfoEdit event before closing, and a successful submit
 * also posts ChildInformation.
 */
class ChildInfoOtherEditActivity: BaseActivity(), ChildContract.View{
    /**
     * Stays null when the user contract has no child; every access here uses safe calls, so edits
     * and submits then do nothing.
     */
    private var childInfo : ChildModel? = null
    /**
     * Shows adapter1; after changeAdapter, exactly one of the two lists is visible.
     */
    private var baseRy : VerticalRecyclerView? = null
    private var baseRy2 : VerticalRecyclerView? = null
    private var adapter1: ChildInfoOtherEditCnAdapter? = null
    private var adapter2: ChildInfoOtherEditAdapter? = null
    /*公共-address*/
    private val mList by lazy { mutableListOf<String>() }
    /**
     * Working list for the address dialog: initAddr rebuilds it and changeList narrows it in
     * place, so the same list object stays with the dialog's adapter.
     */
    internal val addrList by lazy { mutableListOf<AddrModel>() }
    /**
     * Scratch buffer for filter matches before they are copied back into addrList.
     */
    private val tempList by lazy { mutableListOf<AddrModel>() }
    /**
     * Codes in keyList and names in valueList are paired by index.
     */
    private val keyList by lazy { mutableListOf<String>() }
    private val valueList by lazy { mutableListOf<String>() }
    /**
     * Registers with this view and the activity handler on first access, which is the request in
     * initPage.
     */
    private val presenter: ChildContract.Presenter by lazy {
        val childPresenter = ChildPresenter()
        childPresenter.register(this, handler)
        childPresenter
    }
    override fun getLayoutResource() = R.layout.activity_child_info

    /**
     * initData must run before initPage and initView because both read childInfo. If the detail
     * callback fires before initView, baseRy and the adapters are still null and changeAdapter
     * only edits childInfo. initView then repeats the nationality check, so the right form shows
     * either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAlbum()
        initViewChange()
        initData()
        initPage()
        initView()
    }

    /**
     * Configures the Album library with MediaLoader before addImage opens the picker.
     */
    private fun initAlbum() {
        Album.initialize(
            AlbumConfig
                .newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    private fun initData() {
        val user = AppManager.getInstance().userContract
        childInfo = user?.child
        initAddr()
    }

    /**
     * Clears all three lists first so that repeated calls do not duplicate entries. Entry i of the
     * code array is paired with entry i of the name array, so the name array must be at least as
     * long as the code array, or valueList[x] throws.
     */
    private fun initAddr(){
        keyList.clear()
        valueList.clear()
        addrList.clear()
        val keyAddrs = resources.getStringArray(R.array.accountAddressCode)
        keyList.addAll(keyAddrs)
        val valueAddrs = resources.getStringArray(R.array.accountAddress)
        valueList.addAll(valueAddrs)
        var x = 0
        for (i in keyList) {
            addrList.add(AddrModel(i, valueList[x]))
            x += 1
        }
    }

    /**
     * Loads the stored details for this child. An empty childId in the response leaves the local
     * record as loaded; otherwise the response is merged into childInfo.
     */
    private fun initPage() {
        presenter.childDetailInfo(
            this, "/app/GardenMaterialActivity",
            childInfo?.childId ?: "",
            childInfo?.orgCode ?: ""
        ) {
            if (!it.childId.isNullOrEmpty()) {
                BeanUtils.mergeObject(childInfo, it)
            }
            // An empty nationality, the first entry of the nationality array, or "中国籍" is
            // normalised to "中国" and selects the first form. The flag is false so the loaded
            // fields are kept.
            if (childInfo?.nationality.isNullOrEmpty() ||
                childInfo?.nationality == resources.getStringArray(R.array.nationality)[0] ||
                childInfo?.nationality == "中国籍"
            ) {
                childInfo?.nationality = "中国"
                changeAdapter(1, false)
            } else {
                // "非中国籍" is replaced with "阿富汗"; every nationality that reaches this branch has
                // onlyChild forced to 0.
                if (childInfo?.nationality == "非中国籍") {
                    childInfo?.nationality = "阿富汗"
                }
                childInfo?.onlyChild = 0    //非中国籍为0
                changeAdapter(2, false)
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.tv_child_household_register_material1)

        baseRy =  findViewById(R.id.baseRy)
        baseRy2 = findViewById(R.id.baseRy2)
        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        val layoutManager = LinearLayoutManager(this)
        val layoutManager2 = LinearLayoutManager(this)
        adapter1 = ChildInfoOtherEditCnAdapter(childInfo, this)
        adapter2 = ChildInfoOtherEditAdapter(childInfo, this)
        // Keys from adapter1: "change" switches to the second form and clears fields, "address"
        // and "birthplace" open the address picker, and any other key is taken as an image field
        // name for addImage.
        adapter1?.setOnListener {
            when (it) {
                "change" -> {
                    changeAdapter(2)
                }
                "address","birthplace" -> {
                    bottomDialog(it)
                }
                else -> {
                    addImage(it)
                }
            }
        }
        // adapter2 offers no address picker, so it only switches back to the first form or picks
        // an image.
        adapter2?.setOnListener {
            if (it == "change"){
                changeAdapter(1)
            }else{
                addImage(it)
            }
        }

        // Applies the same normalisation as the initPage callback, split into nested branches, so
        // the form matches the record even before the fetch returns.
        if (childInfo?.nationality.isNullOrEmpty() ||
            childInfo?.nationality == resources.getStringArray(R.array.nationality)[0]){
            childInfo?.nationality = "中国"
            changeAdapter(1,false)
        }else{
            if (childInfo?.nationality == "中国籍"){
                childInfo?.nationality = "中国"
                changeAdapter(1,false)
            }else{
                if (childInfo?.nationality == "非中国籍"){
                    childInfo?.nationality = "阿富汗"
                }
                childInfo?.onlyChild = 0    //非中国籍为0
                changeAdapter(2,false)
            }
        }

        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = adapter1

        baseRy2 ?.layoutManager = layoutManager2
        baseRy2?.adapter = adapter2
    }

    /**
     * type 1 selects the first form and any other value selects the second. flag is true for user
     * switches, which clears the fields the other form filled so stale values are not submitted.
     * Both branches drop certificateFile and certificateType, so images picked before a switch are
     * lost.
     */
    private fun changeAdapter(type: Int,flag : Boolean = true){
        if (type == 1){
            baseRy?.visibility = View.VISIBLE
            baseRy2?.visibility = View.GONE
            if (flag){
                childInfo?.gangAoTai = null
                childInfo?.permanentAddress = null
                childInfo?.healthStatus = null
                childInfo?.healthStatus = null
                childInfo?.isDisability = null
                childInfo?.disabilityType = null
                childInfo?.certificateNum = null
                childInfo?.certificateFile = null
                childInfo?.certificateType = null
            }
            adapter1?.notifyDataSetChanged()
        }else{
            baseRy?.visibility = View.GONE
            baseRy2?.visibility = View.VISIBLE
            if (flag){
                childInfo?.nativePlace = null
                childInfo?.nominalFamily = null
                childInfo?.birthplace = null
                childInfo?.accountAddress = null
                childInfo?.permanentAddress = null
                childInfo?.healthStatus = null
                childInfo?.isDisability = null
                childInfo?.disabilityType = null
                childInfo?.certificateNum = null
                childInfo?.certificateFile = null
                childInfo?.certificateType = null
            }
            adapter2?.notifyDataSetChanged()
        }
    }

    /**
     * Sets up three back controls and three submit controls on the title bar and hides ly3.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            BusUtils.postSticky(ChildInfoEdit())
            finish()
        }
        val btn1 = findViewById<ImageButton>(R.id.btn_grow_up)
        btn1.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn1.setImageResource(R.mipmap.app_back)
        btn1.setOnClickListener {
            BusUtils.postSticky(ChildInfoEdit())
            finish()
        }
        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener {
            BusUtils.postSticky(ChildInfoEdit())
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            commitInfo()
        }
        val btn2 = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn2.setImageResource(R.mipmap.app_commit)
        btn2.background =
            ContextCompat.getDrawable(this, R.drawable.btn_bg2)
        btn2.setOnClickListener {
            commitInfo()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_modify_commit)
        tv2.setOnClickListener { commitInfo() }
    }

    /**
     * The progress dialog is shown before validation. parityChildOther reports its message through
     * the callback, and a failed check dismisses the dialog and stops.
     */
    private fun commitInfo() {
        childInfo?.let { child ->
            showProgressDialog("提交中...")
            if (!ChildParity.parityChildOther(child){
                    showErr(it)
                }){
                proDialogDismiss()
                return
            }
            //处理图片逻辑--
            mList.clear()
            // The order of mList must match the index mapping in toPhoto: two entries (front,
            // back) for "中国", and four (cover, number, pic, visa) otherwise. A missing image
            // becomes an empty string, which keeps the positions aligned.
            if (child.nationality == "中国"){
                mList.add(child.certificateFile?.frontImage ?: "")
                mList.add(child.certificateFile?.backImage ?: "")
            }else{
                mList.add(child.certificateFile?.coverImage ?: "")
                mList.add(child.certificateFile?.numberImage ?: "")
                mList.add(child.certificateFile?.picImage ?: "")
                mList.add(child.certificateFile?.visaImage ?: "")
            }
            // Starts the sequential upload chain at the first image.
            toPhoto(0)
        }
    }

    /*添加图片-Album*/
    private fun addImage(type:String){
        // Creates the CertificateFile before the picker opens, so the safe-call assignments in the
        // result callback have an object to write into.
        if (childInfo?.certificateFile == null){
            childInfo?.certificateFile = CertificateFile()
        }
        // The picker allows one selection with the camera enabled, so it[0] holds the single
        // chosen file.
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
                override fun onAction(it: ArrayList<AlbumFile>) {
                    // type is the key the adapter reported. An unknown key writes nothing, but
                    // both lists still refresh.
                    when(type){
                        "picImage" ->{//实时照片
                            childInfo?.certificateFile?.picImage = it[0].path
                        }
                        "frontImage" ->{//证件正面
                            childInfo?.certificateFile?.frontImage = it[0].path
                        }
                        "numberImage" ->{//信息页
                            childInfo?.certificateFile?.numberImage = it[0].path
                        }
                        "coverImage" ->{//签发机关
                            childInfo?.certificateFile?.coverImage = it[0].path
                        }
                        "backImage" ->{//证件反面
                            childInfo?.certificateFile?.backImage = it[0].path
                        }
                        "visaImage" ->{//签证页
                            childInfo?.certificateFile?.visaImage = it[0].path
                        }
                    }
                    // Both adapters are refreshed because either form may be the visible one.
                    adapter1?.notifyDataSetChanged()
                    adapter2?.notifyDataSetChanged()
                }
            }).start()
    }

    /**
     * Uploads one image at a time, recursing on success, and submits once index passes the end of
     * mList. Example for "中国": if frontImage already holds a "group1" path and backImage holds a
     * local path, index 0 is skipped, index 1 uploads and stores result[2] in backImage, and index
     * 2 reaches size 2, which triggers the submit.
     */
    private fun toPhoto(index : Int){
        //判断：完成
        if (mList.size <= index) {
            childInfo?.let {
                // Runs only after every image has been skipped or uploaded. On success it
                // finishes this screen and posts both sticky events.
                presenter.updateRegister(this,"/app/ChildInfoOtherEditActivity",it){
                    proDialogDismiss()
                    finish()
                    Tnormal(this, getString(R.string.hint_success))
                    BusUtils.postSticky(ChildInfoEdit())
                    BusUtils.postSticky(ChildInformation())
                }
            }
            return
        }
        val path = mList[index]
        // A path containing "group1" is treated as already uploaded and is kept unchanged.
        if (path.contains("group1")) {    //不重新上传
            toPhoto(index + 1)
        } else {      //上传
            // Each upload gets its own network entry named after its index; if none is created,
            // the chain ends here.
            val netWork = handler.createNetWork("pageName$index") ?: return
            netWork.observable = MainApiService.imgUpload(path)
            netWork.disposable = object : BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: BaseResponse<Array<String>>?) {
                    val result = baseResponse?.data
                    // The stored path is the third element. With a missing or shorter array the
                    // field keeps its previous value, but the chain still moves on.
                    if (result != null && result.size >= 3){
                        if (childInfo?.nationality == "中国"){
                            // Maps the index back to the field that filled that slot of mList.
                            when (index) {
                                0 -> childInfo?.certificateFile?.frontImage = result[2]
                                1 -> childInfo?.certificateFile?.backImage = result[2]
                                else -> {}
                            }
                        }else{
                            when (index) {
                                0 -> childInfo?.certificateFile?.coverImage = result[2]
                                1 -> childInfo?.certificateFile?.numberImage = result[2]
                                2 -> childInfo?.certificateFile?.picImage = result[2]
                                3 -> childInfo?.certificateFile?.visaImage = result[2]
                                else -> {}
                            }
                        }
                    }
                    // Continues with the next image once this response has been handled.
                    toPhoto(index + 1)
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Array<String>>?) {
                    super.onError(code, baseResponse)
                    // A failed upload stops the chain, so the child is not submitted with that
                    // field still holding its local path.
                    showErr(baseResponse?.msg)
                    proDialogDismiss()
                }
            }
            netWork.start()
        }
    }

    /*Address查询*/
    private fun bottomDialog(status : String) {
        // Reloads the full list, because a filter typed in an earlier dialog may have narrowed
        // addrList.
        initAddr()
        val mBottomDialog: BottomDialog? = BottomDialog.create(supportFragmentManager)
        mBottomDialog?.setViewListener { v: View ->
            val hint_account_address: TextView? =
                v.findViewById(R.id.hint_account_address)
            val tv_account_address = v.findViewById<EditText>(R.id.tv_account_address)
            val baseRy: RecyclerView = v.findViewById(R.id.baseRy)
            val layoutAdapter = LinearLayoutManager(this)
            val adapter = AddrAdapter(addrList)
            // Choosing a row stores its name and code, then closes the dialog.
            adapter.setOnListener {
                goCheck(status,it.value ?: "",it.key ?: "")
                mBottomDialog.dismiss()
            }
            baseRy.layoutManager = layoutAdapter
            baseRy.adapter = adapter

            // The label and hint wording follow which field the dialog is filling.
            if (hint_account_address != null){
                when(status){
                    "birthplace" ->{
                        hint_account_address.text = getString(R.string.tv_birth_place)
                    }
                    "address" ->{
                        hint_account_address.text = getString(R.string.tv_account_address)
                    }
                }
            }
            when(status){
                "birthplace" ->{
                    tv_account_address.setHint(R.string.hint_birth_place)
                }
                "address" ->{
                    tv_account_address.setHint(R.string.hint_account_address)
                }
            }
            if (tv_account_address != null) {
                // Refilters the list on every keystroke.
                tv_account_address.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        changeList(s.toString(),adapter)
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            }
            //左上角关闭
            v.findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                mBottomDialog.dismiss()
            }
            v.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            // Confirming typed text passes no code, so goCheck uses its default code.
            v.findViewById<LinearLayout>(R.id.ly2)
                .setOnClickListener {
                    goCheck(status,tv_account_address.text.toString())
                    mBottomDialog.dismiss()
                }
            val btn1 = v.findViewById<ImageButton>(R.id.btn_grow_up)
            btn1.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btn1.setImageResource(R.mipmap.app_close)
            btn1.setOnClickListener { mBottomDialog.dismiss() }
            //右上角确定
            val btn2 = v.findViewById<ImageButton>(R.id.btn_all_dynamic)
            btn2.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
            btn2.setImageResource(R.mipmap.app_commit)
            btn2.setOnClickListener {
                goCheck(status,tv_account_address.text.toString())
                mBottomDialog.dismiss()
            }
            val tv1 = v.findViewById<TextView>(R.id.tv1)
            tv1.text = resources.getText(R.string.close)
            tv1.setOnClickListener { mBottomDialog.dismiss() }
            val tv2 = v.findViewById<TextView>(R.id.tv2)
            tv2.text = resources.getText(R.string.confirm)
            tv2.setOnClickListener {
                goCheck(status,tv_account_address.text.toString())
                mBottomDialog.dismiss()
            }
        }
        mBottomDialog?.setLayoutRes(R.layout.item_select_addr)
        mBottomDialog?.setDimAmount(0.5f)
            ?.setCancelOutside(false)
        mBottomDialog?.show()
    }

    /**
     * The default code marks text that did not come from the list. Only "birthplace" and "address"
     * are handled, and only adapter1 is refreshed, since only that adapter opens this picker.
     */
    private fun goCheck(status: String,str: String?, code: String = "未查询到") {
        when(status){
            "birthplace" ->{
                childInfo?.birthplace = str
                childInfo?.birthplaceCode = code
                adapter1?.notifyDataSetChanged()
            }
            "address" ->{
                childInfo?.accountAddress = str
                childInfo?.accountAddressCode = code
                adapter1?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Always restarts from the full list, then keeps the names that contain str. Typing a fragment
     * keeps only the matching names, and deleting back to empty restores every entry because the
     * filter is skipped.
     */
    private fun changeList(str : String,adapter : AddrAdapter?) {
        initAddr()
        tempList.clear()
        if (str.isNotEmpty()) {
            for (model in addrList) {
                if (model.value?.contains(str) == true) {
                    tempList.add(model)
                }
            }
            addrList.clear()
            addrList.addAll(tempList)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Posts the same sticky event as the back buttons, then returns the default handling so the
     * key still closes the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //监听物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            BusUtils.postSticky(ChildInfoEdit())
        }
        return super.onKeyDown(keyCode, event)
    }
}
