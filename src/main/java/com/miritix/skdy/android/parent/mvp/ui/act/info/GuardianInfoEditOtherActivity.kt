/*
 * Lets a parent edit the spouse guardian's details and certificate photos, then submit them.
 * onCreate sets up the photo picker, the header buttons and the address data, then asks the
 * presenter for the child's details and builds two lists that edit one shared guardianInfo object.
 * Only one list is visible at a time, chosen by nationality, and the user can switch between them.
 * Submitting validates the record, uploads local photo paths one at a time through toPhoto, writes
 * the returned paths back, and then sends the record. The address picker dialog fills the address
 * fields through changeList and goCheck.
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

import java.util.ArrayList

import me.shaohui.bottomdialog.BottomDialog

class GuardianInfoEditOtherActivity : BaseActivity(),  ChildContract.View {

    /**
     * Used when the first nationality mode (type 1 in changeAdapter) is active; baseRy2 is used
     * for the other mode.
     */
    private var baseRy: VerticalRecyclerView? = null
    private var baseRy2: VerticalRecyclerView? = null
    private var adapter1: GuardianInfoEditCnAdapter? = null
    private var adapter2: GuardianInfoEditAdapter? = null

    /**
     * Filled from AppManager in initData and later merged with the server details; it supplies
     * childId, orgCode and the fallback guardianId.
     */
    private var childInfo: ChildModel?=null
    /**
     * Assigned only once, in initData, so this activity and both adapters share one object for the
     * whole screen.
     */
    private var guardianInfo: UserInfo?=null

    /**
     * Upload queue that commitInfo rebuilds; each position must match the index-to-field mapping
     * in toPhoto.
     */
    private val mList = mutableListOf<String>()

    override fun getLayoutResource(): Int {
        return R.layout.activity_child_info
    }

    /**
     * Address entries shown by the picker; changeList narrows this list in place and initAddr
     * refills it in full.
     */
    var addrList = mutableListOf<AddrModel>()
    private val tempList = mutableListOf<AddrModel>()
    private val keyList = mutableListOf<String>()
    private val valueList = mutableListOf<String>()

    /**
     * Created on first access, which is initPage, and registered with this view and the base
     * handler before any call.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply {
            register(this@GuardianInfoEditOtherActivity, handler)
        }
    }

    /**
     * initData must run before initPage and initView, because both read childInfo and
     * guardianInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        initAlbum()
        initViewChange()
        initData()
        initPage()
        initView()

    }

    private fun initAlbum() {
        val config = AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        Album.initialize(config)
    }

    /**
     * guardianInfo starts as a new UserInfo; the spouse's stored data is merged into it later,
     * when the detail request returns.
     */
    private fun initData() {
        childInfo = AppManager.instance.userContract?.child
        guardianInfo = UserInfo()
        initAddr()
    }

    /**
     * Pairs the two string arrays by position, e.g. the code at index 0 with the name at index 0.
     * The name array must be at least as long as the code array, or valueList[index] throws; extra
     * names are ignored. The method clears first, so calling it repeatedly never creates
     * duplicates.
     */
    private fun initAddr(){
        keyList.clear()
        valueList.clear()
        addrList.clear()
        keyList.addAll(this.resources.getStringArray(R.array.accountAddressCode))
        valueList.addAll(this.resources.getStringArray(R.array.accountAddress))
        var index = 0
        for (item in keyList){
            addrList.add(AddrModel(item,valueList[index]))
            index++
        }

    }

    private fun initPage(){
        // Missing ids are sent as empty strings; the callback gets the child detail model.
        presenter.childDetailInfo(this,"/app/GardenMaterialActivity",childInfo?.childId?:"",childInfo?.orgCode?:""){
            // A result with an empty childId is not merged, so childInfo keeps the values it got
            // from AppManager.
            if (!it.childId.isNullOrEmpty()){
                BeanUtils.mergeObject(childInfo,it)
            }
            // The spouse is copied into guardianInfo only when it already has a guardianId, so a
            // new spouse starts from an empty record.
            if (!childInfo?.guardian?.spouse?.guardianId.isNullOrEmpty() ){
                BeanUtils.mergeObject(guardianInfo,childInfo?.guardian?.spouse)
            }
            // Uses type 2 only when a nationality is set and differs from the first nationality
            // resource entry; an empty nationality also gives type 1. flag is false so loaded data
            // is not cleared.
            if (!guardianInfo?.nationality.isNullOrEmpty() && guardianInfo?.nationality != resources.getStringArray(R.array.nationality)[0]){
                changeAdapter(2,false)
            }else{
                changeAdapter(1,false)
            }
        }
    }


    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_child_family_situation1)
        baseRy = findViewById(R.id.baseRy)
        baseRy2 = findViewById(R.id.baseRy2)
        val linearLayoutManager = LinearLayoutManager(this)
        val linearLayoutManager2 = LinearLayoutManager(this)
        // Both adapters get the same guardianInfo, so edits made in either list end up in the
        // record that commitInfo submits.
        adapter1 = GuardianInfoEditCnAdapter(guardianInfo,this)
        adapter2 = GuardianInfoEditAdapter(guardianInfo,this)
        // Besides "address" and "change", any other key is taken as a certificate image field name
        // and handed to addImage.
        adapter1?.setOnListener {
            when(it){
                "address" ->{
                    bottomDialog(it)
                }
                "change" ->{
                    changeAdapter(2)
                }
                else ->{
                    addImage(it)
                }
            }

        }
        adapter2?.setOnListener {
            when(it){
                "change" ->{
                    changeAdapter(1)
                }
                else ->{
                    addImage(it)
                }
            }
        }

        // Makes the same choice as initPage, but with whatever nationality guardianInfo holds at
        // this moment; initPage's callback repeats it once the data arrives.
        if (!guardianInfo?.nationality.isNullOrEmpty() && guardianInfo?.nationality != resources.getStringArray(R.array.nationality)[0]){
            changeAdapter(2,false)
        }else{
            changeAdapter(1,false)
        }
        baseRy?.layoutManager = linearLayoutManager
        baseRy?.adapter = adapter1
        baseRy2?.layoutManager = linearLayoutManager2
        baseRy2?.adapter = adapter2
    }

    /**
     * Any type other than 1 shows the second list. flag is true only when the user switches modes;
     * then identity fields entered for the old mode are dropped. Switching to type 2 also drops
     * accountAddress and nominalFamily, which belong only to the first list.
     */
    private fun changeAdapter(type : Int,flag : Boolean = true){
        when(type){
            1->{
                baseRy?.visibility = View.VISIBLE
                baseRy2?.visibility = View.GONE
                if (flag){
                    guardianInfo?.idCard = null
                    guardianInfo?.certificateType = null
                }

                // Only the list being shown is refreshed; the hidden one is refreshed when it is
                // shown again.
                this@GuardianInfoEditOtherActivity.adapter1?.notifyDataSetChanged()
            }
            else->{
                baseRy?.visibility = View.GONE
                baseRy2?.visibility = View.VISIBLE
                if (flag){
                    guardianInfo?.idCard = null
                    guardianInfo?.certificateType = null
                    guardianInfo?.accountAddress = null
                    guardianInfo?.nominalFamily = null

                }

                this@GuardianInfoEditOtherActivity.adapter2?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Reuses the shared header: the ly1, btn_grow_up and tv1 controls close the screen, the ly2,
     * btn_all_dynamic and tv2 controls submit, and ly3 is hidden but keeps its space.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@GuardianInfoEditOtherActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = this@GuardianInfoEditOtherActivity.resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            commitInfo()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.app_commit)
            background = ContextCompat.getDrawable(this@GuardianInfoEditOtherActivity, R.drawable.btn_bg2)
            setOnClickListener { commitInfo() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = this@GuardianInfoEditOtherActivity.resources.getString(R.string.tv_modify_commit)
            setOnClickListener { commitInfo() }
        }

    }
    private fun commitInfo(){
        guardianInfo?.let { g ->
            showProgressDialog("提交中...")
            // The validator reports each problem through showErr; when it returns false, the
            // progress dialog is closed and nothing is uploaded.
            if (!ChildParity.parityGuardianOther(g){
                    showErr(it)
                }){
                proDialogDismiss()
                return
            }

            mList.clear()
            // The first mode queues the front and back images at indexes 0 and 1; the other mode
            // queues cover, number, picture and visa images at 0 to 3. An image not yet picked is
            // queued as an empty string.
            val isCn = g.nationality == "中国"
            val frontImage = g.certificateFile?.frontImage
            val backImage = g.certificateFile?.backImage
            val picImage = g.certificateFile?.picImage
            val visaImage = g.certificateFile?.visaImage
            val numberImage = g.certificateFile?.numberImage
            val coverImage = g.certificateFile?.coverImage
            if (isCn){
                mList.add(frontImage?:"")
                mList.add(backImage?:"")
            }else{

                mList.add(coverImage?:"")
                mList.add(numberImage?:"")
                mList.add(picImage?:"")
                mList.add(visaImage?:"")

            }
            // The progress dialog stays open until the chain in toPhoto either submits or fails.
            toPhoto(0)
        }

    }

    private fun addImage(type: String){
        // The CertificateFile is created lazily, so the picker result always has a target object.
        if (guardianInfo?.certificateFile == null){
            guardianInfo?.certificateFile = CertificateFile()
        }
        // selectCount(1) limits the pick to one file, and onResult reads only it[0].
        Album.image(this@GuardianInfoEditOtherActivity)
                .multipleChoice()
                .widget(
                        Widget.newDarkBuilder(this@GuardianInfoEditOtherActivity)
                                .title(resources.getString(R.string.tv_add_image))
                                .build()
                )
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .onResult(Action<ArrayList<AlbumFile>> {
                    // A type that matches none of the six names changes nothing, but both lists
                    // are still refreshed.
                    when(type){
                        "picImage"->{guardianInfo?.certificateFile?.picImage = it[0].path}
                        "frontImage"->{guardianInfo?.certificateFile?.frontImage = it[0].path}
                        "numberImage"->{guardianInfo?.certificateFile?.numberImage = it[0].path}
                        "coverImage"->{guardianInfo?.certificateFile?.coverImage = it[0].path}
                        "backImage"->{guardianInfo?.certificateFile?.backImage = it[0].path}
                        "visaImage"->{guardianInfo?.certificateFile?.visaImage = it[0].path}
                    }

                    adapter1?.notifyDataSetChanged()
                    adapter2?.notifyDataSetChanged()
                })
                .start()
    }

    // Uploads the collected images one after another, then submits the guardian info.
    private fun toPhoto(index : Int){
        // Base case: once every queued image has been handled, the record is sent. An empty queue
        // would go straight to this branch.
        if (mList.size <= index){
            guardianInfo?.let { g->
                if (g.guardianId.isNullOrEmpty()){
                    // A record merged without its own guardianId takes the child's guardian id, so
                    // the update targets an existing guardian.
                    g.guardianId = childInfo?.guardian?.guardianId
                }
                // On success the screen closes, and sticky events for GuardianInfoEdit and
                // ChildInformation are posted for other screens.
                presenter.updateSecFam(this,"/app/ChildInfoOtherEditActivity",g){
                    proDialogDismiss()
                    finish()
                    Tnormal(getString(R.string.hint_success))
                    BusUtils.postSticky(GuardianInfoEdit())
                    BusUtils.postSticky(ChildInformation())
                }
            }
        }else{
            val source = mList[index]
            // A path containing "group1" is treated as already stored on the server, so it is
            // skipped without an upload. For example, with a queue of [remote, local], only index
            // 1 is uploaded.
            if (source.contains("group1")){
                toPhoto(index+1)
                return
            }
            // Each upload gets its own request name with the index appended, e.g. "pageName2" for
            // the third image.
            val request = handler.createNetWork("pageName$index")
            request?.also { r ->
                r.observable = MainApiService.imgUpload(source)
                r.disposable = object : BaseCallSubscriber<Array<String>?>() {
                    override fun onSuccess(baseResponse: BaseResponse<Array<String>?>?) {
                        // The stored path is taken from the third element of the response. A null
                        // response, or one with fewer than three elements, leaves the field
                        // unchanged, but the chain still moves on.
                        baseResponse?.data?.let { data ->
                            if (data.size >= 3) {
                                when {
                                    // The field is chosen by the nationality literal and the queue
                                    // index, in the same order commitInfo used. For example, with
                                    // another nationality, index 2 writes picImage.
                                    guardianInfo?.nationality == "中国" -> {
                                        when (index) {
                                            0 -> guardianInfo?.certificateFile?.frontImage = data[2]
                                            1 -> guardianInfo?.certificateFile?.backImage = data[2]
                                        }
                                    }
                                    else -> {
                                        when (index) {
                                            0 -> guardianInfo?.certificateFile?.coverImage = data[2]
                                            1 -> guardianInfo?.certificateFile?.numberImage = data[2]
                                            2 -> guardianInfo?.certificateFile?.picImage = data[2]
                                            3 -> guardianInfo?.certificateFile?.visaImage = data[2]
                                        }
                                    }
                                }
                            }
                        }
                        // The next upload starts only after this one succeeds, so the uploads
                        // never overlap.
                        toPhoto(index + 1)
                    }

                    override fun onError(code: Int?, baseResponse: BaseResponse<Array<String>?>?) {
                        super.onError(code, baseResponse)
                        // A failed upload stops the chain, so the guardian record is not
                        // submitted with that field still holding its local path.
                        showErr(baseResponse?.msg)
                        proDialogDismiss()
                    }
                }
                r.start()
            }
        }

    }

    /**
     * status selects which fields goCheck fills ("address" or "birthplace") and which labels the
     * dialog shows.
     */
    private fun bottomDialog(status : String) {
        // Resets the list, so a filter typed in an earlier dialog does not carry over.
        initAddr()
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener {
            val baseRy = it.findViewById<RecyclerView>(R.id.baseRy)
            val linearLayoutManager = LinearLayoutManager(this)
            val adapter = AddrAdapter(addrList)
            // Choosing an entry passes both its name and its code; confirming typed text passes
            // only the text, so goCheck uses its default code.
            adapter.setOnListener { model ->
                goCheck(status,model.value?:"",model.key?:"")
                dialog?.dismiss()

            }
            baseRy.layoutManager = linearLayoutManager
            baseRy.adapter = adapter
            it.findViewById<TextView>(R.id.hint_account_address)?.apply {
                when(status){
                    "address" -> text = getString(R.string.tv_account_address)
                    "birthplace" -> text = getString(R.string.tv_birth_place)
                }

            }
            val accountAddress = it.findViewById<EditText>(R.id.tv_account_address).apply {
                when(status){
                    "address" -> hint = getString(R.string.hint_account_address)
                    "birthplace" -> hint = getString(R.string.hint_birth_place)
                }
            }
            accountAddress?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Filters on every keystroke; clearing the field shows the full list again.
                    changeList(charSequence.toString(),adapter)
                }
                override fun afterTextChanged(editable: Editable?) {

                }
            })

            it.findViewById<LinearLayout>(R.id.ly1).setOnClickListener { dialog?.dismiss() }
            // The dialog's own header reuses the same ids as the screen, so its buttons are wired
            // separately here.
            it.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            it.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                goCheck(status,accountAddress.text.toString())
                dialog?.dismiss()
            }
            it.findViewById<ImageButton>(R.id.btn_grow_up).apply {
                background = ContextCompat.getDrawable(this@GuardianInfoEditOtherActivity, R.drawable.bg_circle_check_shadow_f)
                setImageResource(R.mipmap.app_close)
                setOnClickListener { dialog?.dismiss() }
            }
            it.findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ContextCompat.getDrawable(this@GuardianInfoEditOtherActivity, R.drawable.bg_circle_check_shadow_t)
                setImageResource(R.mipmap.app_commit)
                setOnClickListener {
                    goCheck(status,accountAddress.text.toString())
                    dialog?.dismiss()
                }
            }
            it.findViewById<TextView>(R.id.tv1).apply {
                text = this@GuardianInfoEditOtherActivity.resources.getText(R.string.close)
                setOnClickListener { dialog?.dismiss() }
            }
            it.findViewById<TextView>(R.id.tv2).apply {
                text = this@GuardianInfoEditOtherActivity.resources.getText(R.string.confirm)
                setOnClickListener {
                    goCheck(status,accountAddress.text.toString())
                    dialog?.dismiss()
                }
            }


        }
        dialog?.setLayoutRes(R.layout.item_select_addr)
        // Tapping outside does not dismiss the dialog; only its close controls do.
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }

    /**
     * Rebuilds the full list first and then keeps only the entries whose name contains str. For
     * example, typing one character keeps every name containing it. An empty str keeps everything.
     * addrList is changed in place rather than reassigned before the adapter is notified.
     */
    fun changeList(str : String,adapter: AddrAdapter?){
        initAddr()
        tempList.clear()
        if (str.isNotEmpty()){
            val addrList2 = addrList.iterator()
            var addrListItem: AddrModel?
            while (addrList2.hasNext()) {
                addrListItem = addrList2.next()
                if ((addrListItem.value?:"").contains(str)) {
                    tempList.add(addrListItem)
                }
            }

            addrList.clear()
            addrList.addAll(tempList)
        }
        adapter?.notifyDataSetChanged()
    }

     /**
      * Any status other than the two handled leaves guardianInfo unchanged. Only adapter1 is
      * refreshed, because it is the list that sends "address".
      */
     fun goCheck(status: String,str : String,code : String = "未查询到"){
        when(status){
            "address" -> {
                guardianInfo?.accountAddress = str
                guardianInfo?.accountAddressCode= code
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
