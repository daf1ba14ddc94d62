/*
 * A camera screen built on a VideoView's surface: creating the surface opens the shared
 * CameraInterface on a background thread, its open callback starts the preview through
 * CameraMachine, and a started preview focuses at the centre. Three bars close the screen, take a
 * picture or toggle a recording; CameraMachine reports each result through the CameraView methods,
 * which pass it on to the RetPathListener. Destroying the surface stops any recording and releases
 * the camera.
 */
package com.dorvevia.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.miritix.skdy.android.base.model.ImgModel
import com.dorvevia.camera.R
import com.dorvevia.camera.inter.CameraInterface
import com.dorvevia.camera.listener.OnBackClickListener
import com.dorvevia.camera.listener.RetPathListener
import com.dorvevia.camera.state.CameraMachine

/**
 * The recording camera: takes pictures and records videos one after another, showing how many
 * were taken beside the last one. Results go to the [RetPathListener]; back to the
 * [OnBackClickListener].
 */
class CameraViewTemp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    SurfaceHolder.Callback,
    CameraInterface.CameraOpenOverCallback,
    CameraView {

    /**
     * This view is both the CameraView and the open callback, so a camera switch comes back to
     * cameraHasOpened, which restarts the preview.
     */
    private val machine = CameraMachine(context, this, this)
    private val mVideoView: VideoView
    private val mFoucsView: FoucsView
    private val mPhoto: ImageView
    private val mSwitchCamera: ImageView
    private val tvTake: TextView
    private val ivTake: ImageView
    private val tvRecord: TextView
    private var onBackClickListener: OnBackClickListener? = null
    private var retPathListener: RetPathListener? = null
    private var recording = false
    private var screenProp = 0f

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.cameraView, defStyleAttr, 0).recycle()
        LayoutInflater.from(context).inflate(R.layout.camera_view_temp, this)
        mVideoView = findViewById(R.id.video_preview)
        mFoucsView = findViewById(R.id.fouce_view)
        mPhoto = findViewById(R.id.image_photo)
        mSwitchCamera = findViewById(R.id.image_switch)
        tvTake = findViewById(R.id.tv_take)
        ivTake = findViewById(R.id.iv_take)
        tvRecord = findViewById(R.id.tv3)
        // Surface creation and destruction drive opening and releasing the camera.
        mVideoView.holder.addCallback(this)
        // The new camera's preview starts later through cameraHasOpened, not through the holder
        // passed here.
        mSwitchCamera.setOnClickListener { machine.swtich(mVideoView.holder, screenProp) }
        bar(R.id.ly1, R.id.btn_grow_up, R.id.tv1, R.mipmap.app_back, R.drawable.btn_bg1, R.string.close) {
            onBackClickListener?.onBackClick()
        }
        bar(R.id.ly2, R.id.btn_all_dynamic, R.id.tv2, R.mipmap.app_camera_add, R.drawable.btn_bg1, R.string.tv_take_picture) {
            // Ignored while recording; the switch button is hidden until resetState shows it
            // again, which the capture callback calls in every case.
            if (!recording) {
                mSwitchCamera.visibility = INVISIBLE
                machine.capture(mVideoView.holder, screenProp)
            }
        }
        bar(R.id.ly3, R.id.btn_function, R.id.tv3, R.mipmap.app_publish, R.drawable.btn_bg2, R.string.tv_record_video) {
            // The same bar stops a running recording or starts a new one.
            if (recording) {
                recording = false
                tvRecord.setText(R.string.tv_record_video)
                machine.stopRecord()
            } else if (mVideoView.holder.surface?.let { machine.record(it) } == true) {
                recording = true
                mSwitchCamera.visibility = INVISIBLE
                tvRecord.setText(R.string.tv_record_stop)
            }
        }
    }

    /**
     * The layout, button and label share one click action, so a tap anywhere on the bar runs it;
     * the third bar's label is tvRecord, whose text the record toggle later changes.
     */
    private fun bar(ly: Int, btn: Int, tv: Int, img: Int, bg: Int, text: Int, click: () -> Unit) {
        val button = findViewById<ImageButton>(btn)
        button.background = ContextCompat.getDrawable(context, bg)
        button.setImageResource(img)
        findViewById<TextView>(tv).setText(text)
        listOf(findViewById(ly), button, findViewById<View>(tv)).forEach { it.setOnClickListener { click() } }
    }

    fun setOnBackClickListener(listener: OnBackClickListener) {
        onBackClickListener = listener
    }

    fun setOnRetPathListener(listener: RetPathListener) {
        retPathListener = listener
    }

    /**
     * Shows the count text and the picture just taken.
     */
    fun setOnChangeTakeText(text: String, path: String?) {
        tvTake.text = text
        Glide.with(this).load(path).into(ivTake)
    }

    /**
     * Shows the count text and the first frame of the video just recorded.
     */
    fun setOnChangeVideoText(text: String, bitmap: Bitmap) {
        tvTake.text = text
        ivTake.setImageBitmap(bitmap)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and unregistered on detach, so the shared angle follows the phone's
        // turn only while this view is in a window.
        CameraInterface.getInstance().registerSensorManager(context)
    }

    override fun onDetachedFromWindow() {
        CameraInterface.getInstance().unregisterSensorManager(context)
        super.onDetachedFromWindow()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Opened off the main thread; cameraHasOpened, and so machine.start, then run on this new
        // thread.
        Thread { CameraInterface.getInstance().doOpenCamera(this) }.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // A running recording is stopped first, so its recorder is released and the result
        // reported before the camera is released.
        if (recording) {
            recording = false
            machine.stopRecord()
        }
        CameraInterface.getInstance().doDestroyCamera()
    }

    override fun cameraHasOpened() {
        machine.start(mVideoView.holder, screenProp)
    }

    override fun confirmState(type: Int) {
        mPhoto.visibility = INVISIBLE
    }

    /**
     * Only TYPE_SHORT reaches recordVideoShort; every type hides the picture and shows the switch
     * button again.
     */
    override fun resetState(type: Int) {
        if (type == CameraMachine.TYPE_SHORT) retPathListener?.recordVideoShort()
        mPhoto.visibility = INVISIBLE
        mSwitchCamera.visibility = VISIBLE
    }

    /**
     * The switch button hidden when recording started comes back once the video is handed on.
     */
    override fun playVideo(pic: ImgModel, bitmap: Bitmap) {
        mSwitchCamera.visibility = VISIBLE
        retPathListener?.retVideoPath(pic, bitmap)
    }

    override fun stopVideo() {}

    override fun showPicture(bitmap: Bitmap, isVertical: Boolean) {
        mPhoto.setImageBitmap(bitmap)
        mPhoto.visibility = VISIBLE
    }

    override fun showPicturePath(pic: ImgModel) {
        retPathListener?.retImgPath(pic)
    }

    override fun setTip(tip: String) {}

    override fun startPreviewCallback() {
        // Posted so it runs after layout, when width and height are set; focuses on the view's
        // centre.
        post { handlerFoucs(width / 2f, height / 2f) }
    }

    override fun handlerFoucs(x: Float, y: Float): Boolean {
        // Centres the focus frame on the point.
        mFoucsView.x = x - mFoucsView.width / 2
        mFoucsView.y = y - mFoucsView.height / 2
        mFoucsView.visibility = VISIBLE
        machine.foucs(x, y, object : CameraInterface.FocusCallback {
            override fun focusSuccess() {
                // Posted so the visibility change runs on the view's UI thread.
                mFoucsView.post { mFoucsView.visibility = INVISIBLE }
            }
        })
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a press above the video view's bottom edge focuses; returning true keeps the rest
        // of each gesture here.
        if (event.action == MotionEvent.ACTION_DOWN && event.y < mVideoView.height) handlerFoucs(event.x, event.y)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Set once from the first non-zero measure as height over width: a view 1080 wide and 1920
        // tall gives about 1.78, nearest a 1920x1080 camera size.
        if (screenProp == 0f && mVideoView.measuredWidth > 0) {
            screenProp = mVideoView.measuredHeight.toFloat() / mVideoView.measuredWidth
        }
    }
}
