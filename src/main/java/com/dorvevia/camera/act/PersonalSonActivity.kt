/*
 * Captures a face photo, uploads it, and then registers the uploaded path as the head image of
 * either a child or a guardian. In onCreate, status, id and orgCode are filled from the launch
 * intent before the view is wired. A capture result starts initPci, and a successful upload leads
 * into initHeadPath. One progress dialog stays open through both requests and is dismissed when
 * either request fails or when the second succeeds. After the second request succeeds, a
 * FaceAiEvent is posted, a success toast is shown, and the activity finishes.
 */
package com.dorvevia.camera.act

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.model.FaceAiEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.dorvevia.camera.R
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.dorvevia.camera.api.MainApiService
import com.dorvevia.camera.view.CameraViewFace
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal

class PersonalSonActivity : BaseActivity() {

    /**
     * Picks the head-path request: 1 sends a guardian request, and any other value, including the
     * default 0, sends a child request.
     */
    @JvmField
    @Autowired
    var status = 0

    @JvmField
    @Autowired
    var id = ""

    @JvmField
    @Autowired
    var orgCode = ""

    override fun getLayoutResource(): Int = R.layout.activity_face_camera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the fields from the intent before initView, so every request built later from a
        // capture uses the launch values.
        Utils.inject(this)
        initBar()
        initView()
    }

    override fun onStart() {
        super.onStart()
        initBar()
    }

    override fun onStop() {
        super.onStop()
        initBar()
    }

    private fun initBar() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun initView() {
        val face = findViewById<CameraViewFace>(R.id.camera_view)

        with(face) {
            setOnBackClickListener {
                finish()
            }
            setOnRetPathListener {
                // A null capture result sends an empty path to the upload.
                initPci(it?.path ?: "")
                LoggerPrinter.log(4, null, Unit.toString())
            }
            setOnDialogClickListener {
                changeLy()
            }
        }
    }

    private fun initPci(path: String) {
        // Dismissed when the upload fails, or in the callbacks of the second request in initHeadPath.
        showProgressDialog("请稍后")
        // Each request is tagged with a name ending in a random number from 0 to 100 inclusive,
        // for example "pageName42".
        val netWork = handler.createNetWork("pageName${(0..100).random()}")
        netWork?.let {
            it.observable = MainApiService.imgUpload(path)
            it.disposable = object : BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: BaseResponse<Array<String>>?) {
                    // If the response or its data is null, or the data has fewer than three
                    // entries, the dialog is only dismissed and no error is shown.
                    val data = baseResponse?.data
                    // The third entry holds the uploaded image path
                    if (data != null && data.size >= 3) {
                        initHeadPath(data[2])
                    } else proDialogDismiss()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Array<String>>?) {
                    super.onError(code, baseResponse)
                    proDialogDismiss()
                    showErr("操作失败，请稍后再试！")
                }
            }
            it.start()
        }
    }

    private fun initHeadPath(path: String) {
        val netWork = handler.createNetWork("pageName${(0..100).random()}")
        netWork?.let {
            // For status 1, only path and id are sent; every other status also sends orgCode to
            // the child endpoint.
            it.observable = if (status != 1) {
                MainApiService.childHeadPath(path, id, orgCode)
            } else {
                MainApiService.guardianHeadPath(path, id)
            }
            it.disposable = object : com.miritix.skdy.android.base.api.BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: com.miritix.skdy.android.base.model.BaseResponse<Any>?) {
                    // The toast, dialog dismissal and event all happen before finish(), while this
                    // activity is still alive.
                    Tnormal(this@PersonalSonActivity, "操作成功")
                    proDialogDismiss()
                    BusUtils.postSticky(FaceAiEvent())
                    finish()
                }

                override fun onError(code: Int?, baseResponse: com.miritix.skdy.android.base.model.BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    proDialogDismiss()
                    // Shows the server's own message from the response, which may be null, instead
                    // of the fixed text used when the upload fails.
                    showErr(baseResponse?.msg)
                }
            }
            it.start()
        }
    }
}
