/*
 * Runs a full-screen camera screen that collects the photos and videos taken in one session and
 * hands them back when the user goes back. Each capture callback marks the ImgModel with a type (1
 * for a photo, 2 for a video) and appends it to its own list. It then refreshes the view's counter
 * text with the combined total. On back, videos and then photos are merged into one result list,
 * posted through BusUtils.postSticky as an ImgModelEvent, and the activity finishes. The immersive
 * system-UI flags are applied in onCreate and applied again in onStart and onStop.
 */
package com.dorvevia.camera.act

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.dorvevia.camera.R
import com.dorvevia.camera.listener.OnBackClickListener
import com.dorvevia.camera.listener.RetPathListener
import com.dorvevia.camera.view.CameraViewTemp
import com.dtb.utils.commons.toast.Tnormal

class CameraRecordActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_record_camera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

    /**
     * Hides the status and navigation bars and lets content lay out behind them; with
     * IMMERSIVE_STICKY, a swipe shows the bars only for a moment and keeps the flags set.
     */
    private fun initBar() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Photos in capture order; mVideoList holds videos the same way, and a null model from the
     * view is never added to either list.
     */
    private val mImgList = mutableListOf<ImgModel>()
    private val mVideoList = mutableListOf<ImgModel>()
    /**
     * One list object reused for every back click; this same instance is passed inside the posted
     * event.
     */
    private val mRetList = mutableListOf<ImgModel>()

    private fun initView() {
        val cameraView = findViewById<CameraViewTemp>(R.id.camera_view)
        with(cameraView) {
            setOnBackClickListener(object : OnBackClickListener {
                override fun onBackClick() {
                    // Clearing first stops a repeated back click from adding entries twice; for
                    // example, 2 photos and 1 video give [video, photo, photo].
                    mRetList.clear()
                    mRetList.addAll(mVideoList)
                    mRetList.addAll(mImgList)
                    BusUtils.postSticky(ImgModelEvent(mRetList))
                    finish()
                }
            })
            setOnRetPathListener(object : RetPathListener {

                override fun retImgPath(imgModel: ImgModel?) {
                    imgModel?.let {
                        it.type = 1
                        mImgList.add(it)
                        // The counter counts photos and videos together, so after 2 photos and 1
                        // video the stv_take format gets "3".
                        cameraView?.setOnChangeTakeText(
                            String.format(
                                this@CameraRecordActivity.resources.getString(R.string.stv_take),
                                (mImgList.size + mVideoList.size).toString()
                            ), it.path
                        )
                    }
                }

                override fun retVideoPath(imgModel: ImgModel?, bitmap: Bitmap) {
                    imgModel?.let {
                        it.type = 2
                        mVideoList.add(it)
                        cameraView?.setOnChangeVideoText(
                            String.format(
                                this@CameraRecordActivity.resources.getString(R.string.stv_take),
                                (mImgList.size + mVideoList.size).toString()
                            ), bitmap
                        )
                    }
                }

                // Only shows a toast; nothing is added to the lists and the counter stays the
                // same.
                override fun recordVideoShort() {
                    Tnormal(
                        this@CameraRecordActivity,
                        this@CameraRecordActivity.resources.getString(R.string.tv_time_short)
                    )
                }
            })
        }
    }
}
