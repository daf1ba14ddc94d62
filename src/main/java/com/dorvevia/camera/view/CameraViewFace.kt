/*
 * Camera screen view that inflates its own layout and shows a live preview on a surface. It lets
 * the user take a photo, switch cameras, tap to focus and pinch to zoom, and passes results out
 * through listener lambdas. The init block runs initData, then initView, then initCamera, so the
 * machine, modelList and zoomGradient exist before the adapter and click handlers use them.
 * Surface callbacks drive the camera: surfaceCreated opens it on a worker thread, cameraHasOpened
 * starts the preview, startPreviewCallback plays the focus animation, and surfaceDestroyed
 * destroys the camera. The host must forward its onResume and onPause to this view.
 */
package com.dorvevia.camera.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.dorvevia.camera.R
import com.dorvevia.camera.adapter.PersonalSonAdapter
import com.dorvevia.camera.inter.CameraInterface
import com.dorvevia.camera.model.FaceAiModel
import com.dorvevia.camera.state.CameraMachine
import com.dorvevia.camera.util.ScreenUtils
import com.dtb.utils.commons.utils.dip2px

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Acts as the preview surface callback, the camera-opened callback and the CameraView that state
 * and picture hooks are delivered to.
 */
class CameraViewFace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    SurfaceHolder.Callback,
    CameraInterface.CameraOpenOverCallback,
    CameraView {
    private var mVideoView: VideoView? = null
    private var mFoucsView: FoucsView? = null
    private var mPhoto: ImageView? = null
    private var mSwitchCamera: ImageView? = null
    private var rlButton: ConstraintLayout? = null
    private var machine: CameraMachine? = null
    /**
     * Screen width in pixels, set in initData; it bounds the focus indicator horizontally and sets
     * zoomGradient.
     */
    private var layout_width = 0
    /**
     * One-element array that the adapter also holds; the radio listener changes element 0's type
     * in place and then notifies the adapter, so the array itself must not be replaced.
     */
    private var modelList = arrayOfNulls<FaceAiModel>(1)
    /**
     * Id of the last radio button handled; it is null until the first check and is used to ignore
     * a repeat event for the same button.
     */
    private var checkId: Int? = null
    private var onBackClickListener: (() -> Unit)? = null
    private var onDialogClickListener: (() -> Unit)? = null
    private var adapter: PersonalSonAdapter? = null

    fun setOnBackClickListener(onBackClickListener: () -> Unit) {
        this.onBackClickListener = onBackClickListener
    }

    fun setOnDialogClickListener(onDialogClickListener: () -> Unit) {
        this.onDialogClickListener = onDialogClickListener
    }

    //返回路径回调
    private var retPathListener: ((ImgModel) -> Unit)? = null

    fun setOnRetPathListener(listener: (ImgModel) -> Unit) {
        this.retPathListener = listener
    }

    private fun initCamera() {
        mSwitchCamera?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switching needs the preview holder and screenProp, which stays 0 until the first
                // onMeasure has run.
                machine!!.swtich(mVideoView!!.holder, screenProp)
            }
        })
    }

    private fun initData() {
        layout_width = ScreenUtils.getScreenWidth(context)
        // Pinch distance step for zooming, one sixteenth of the screen width; e.g. 1080 px gives
        // 67 after truncation.
        zoomGradient = (layout_width / 16f).toInt()
        machine = CameraMachine(context, this, this)
        val personalSonModdel = FaceAiModel()
        // Type 1 is the value the rb_rule radio button sets and type 2 the value rb_ex sets.
        personalSonModdel.setType(1) //to default value RULE
        modelList[0] = personalSonModdel
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; when rlButton is null
     * the else branch runs and the safe call does nothing.
     */
    fun changeLy() {
        if (rlButton != null && rlButton!!.visibility == View.VISIBLE) {
            rlButton?.visibility = View.GONE
        } else {
            rlButton?.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the lookups below search those children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.activity_personal_son, this)
        // The listeners only read mVideoView, machine and screenProp when clicked, so wiring them
        // before those fields are set is fine.
        initViewChange(view)
        val recyclerView: RecyclerView = view.findViewById(R.id.baseRy)

        mVideoView = view.findViewById(R.id.video_preview)
        mFoucsView = view.findViewById(R.id.fouce_view)
        mPhoto = view.findViewById(R.id.image_photo)
        rlButton = view.findViewById(R.id.rl_button)
        mSwitchCamera = view.findViewById(R.id.image_switch)
        // Registering here starts the surfaceCreated → open → preview sequence once the surface
        // exists.
        mVideoView?.holder?.addCallback(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = PersonalSonAdapter(modelList)
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0,
                12f.dip2px(),
                0,
                8f.dip2px()
            )
        )
        recyclerView.adapter = adapter

        val radioGroup1 = view.findViewById<RadioGroup>(R.id.radioGroup1)

        radioGroup1.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // checkId is stored after handling, so the first event always runs; an id that
                // matches neither button is still recorded.
                if (checkId != null && checkId == checkedId) return
                if (checkedId == R.id.rb_rule) {
                    view.findViewById<TextView>(R.id.name).text = resources.getString(R.string.tv_record_rule)
                    modelList[0]?.type = 1
                    adapter?.notifyDataSetChanged()
                } else if (checkedId == R.id.rb_ex) {
                    view.findViewById<TextView>(R.id.name).text = resources.getString(R.string.tv_record_ex)
                    modelList[0]?.type = 2
                    adapter?.notifyDataSetChanged()
                }
                checkId = checkedId
            }
        })
    }

    private fun initViewChange(view: View) {
        val ly1 = view.findViewById<LinearLayout>(R.id.ly1)
        // The container, icon and label each invoke the same back listener, so any of the three
        // acts as back.
        ly1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackClickListener?.invoke()
            }
        })
        val imageButton1 = view.findViewById<ImageButton>(R.id.btn_grow_up)
        imageButton1.background = ContextCompat.getDrawable(context, R.drawable.btn_bg1)
        imageButton1.setImageResource(R.mipmap.app_back)
        imageButton1.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onBackClickListener?.invoke()
            }
        })
        val textView1 = view.findViewById<TextView>(R.id.tv1)
        textView1.text = resources.getText(R.string.close)
        textView1.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onBackClickListener?.invoke()
            }
        })
        val ly2 = view.findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The switch button is hidden during capture; resetState shows it again.
                mSwitchCamera?.visibility = INVISIBLE
                machine?.capture(mVideoView?.holder, screenProp)
            }
        })
        val btnAllDynamic = view.findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.background = ContextCompat.getDrawable(context, R.drawable.btn_bg1)
        btnAllDynamic.setImageResource(R.mipmap.app_face)
        btnAllDynamic.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mSwitchCamera?.visibility = INVISIBLE
                machine?.capture(mVideoView?.holder, screenProp)
            }
        })
        val textView2 = view.findViewById<TextView>(R.id.tv2)
        textView2.text = resources.getText(R.string.face_ai)
        textView2.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mSwitchCamera?.visibility = INVISIBLE
                machine?.capture(mVideoView?.holder, screenProp)
            }
        })
        // All three views in this group forward to the dialog listener.
        val ly3 = view.findViewById<LinearLayout>(R.id.ly3)
        ly3.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onDialogClickListener?.invoke()
            }
        })
        val btnFunction = view.findViewById<ImageButton>(R.id.btn_function)
        btnFunction.background = ContextCompat.getDrawable(context, R.drawable.btn_bg2)
        btnFunction.setImageResource(R.mipmap.img_all_dynamic)
        btnFunction.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onDialogClickListener?.invoke()
            }
        })
        val textView3 = view.findViewById<TextView>(R.id.tv3)
        textView3.text = resources.getText(R.string.tv_ex)
        textView3.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onDialogClickListener?.invoke()
            }
        })
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Releases the camera through the shared singleton when the preview surface goes away;
        // onPause itself only stops the preview.
        CameraInterface.getInstance().doDestroyCamera()
    }

    override fun confirmState(type: Int) {
        // Only type 1 hides the captured-photo overlay; other types leave the views unchanged.
        if (type == 1) mPhoto?.visibility = INVISIBLE
    }

    override fun resetState(type: Int) {
        // The photo is hidden only for type 1, but the switch button is always shown again;
        // onResume passes 4, so only the button changes.
        if (type == 1) mPhoto?.visibility = INVISIBLE
        mSwitchCamera?.visibility = VISIBLE
    }

    override fun playVideo(pic: ImgModel, bitmap: Bitmap) {}

    override fun stopVideo() {}

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Opening runs off the UI thread; this view is passed as the callback, so cameraHasOpened
        // follows.
        object : Thread() {
            override fun run() {
                CameraInterface.getInstance().doOpenCamera(this@CameraViewFace)
            }
        }.start()
    }

    override fun cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(mVideoView?.holder, screenProp)
    }

    override fun startPreviewCallback() {
        if (mFoucsView != null) {
            // Passing half the indicator's own size puts its top-left corner at the view's origin
            // after handlerFoucs places it.
            handlerFoucs(mFoucsView!!.width.toFloat() / 2, mFoucsView!!.height.toFloat() / 2)
        }
    }

    override fun showPicture(bitmap: Bitmap, isVertical: Boolean) {
        mPhoto?.setImageBitmap(bitmap)
        mPhoto?.visibility = View.VISIBLE
    }

    override fun showPicturePath(pic: ImgModel) {
        retPathListener?.invoke(pic)
    }

    override fun setTip(tip: String) {}

    /**
     * Clamps the point so the indicator stays on screen horizontally and below the top edge, then
     * centres it there. Example: width 120 and layout_width 1080 turn x=30 into 60 and x=1050 into
     * 1020. The y lower bound uses width, and there is no upper bound on y.
     */
    override fun handlerFoucs(x: Float, y: Float): Boolean {
        val focusView = mFoucsView!!
        focusView.visibility = VISIBLE
        var handlerX = x
        var handlerY = y
        if (handlerX < focusView.width / 2) {
            handlerX = focusView.width.toFloat() / 2
        }
        if (handlerX > layout_width - focusView.width / 2) {
            handlerX = layout_width - focusView.width.toFloat() / 2
        }
        if (handlerY < focusView.width / 2) {
            handlerY = focusView.width.toFloat() / 2
        }
        focusView.x = handlerX - (focusView.width / 2)
        focusView.y = handlerY - (focusView.height / 2)
        val scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1f, 0.6f)
        val scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1f, 0.6f)

        //缩放后闪烁三次
        val alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f)
        val animatorSet = AnimatorSet()
        // Scaling runs first and the blink follows it; setDuration applies 400 ms to each child,
        // so the whole effect lasts about 800 ms.
        animatorSet.play(scaleX).with(scaleY).before(alpha)
        animatorSet.setDuration(400)
        animatorSet.start()
        return true
    }

    //activity生命周期函数
    fun onResume() {
        // Requires init to have set machine and mVideoView; passing 4 only makes the switch button
        // visible.
        resetState(4)
        CameraInterface.getInstance().registerSensorManager(context)
        machine!!.start(mVideoView!!.holder, screenProp)
    }

    fun onPause() {
        stopVideo()
        resetState(1)
        CameraInterface.getInstance().isPreview(false)
        CameraInterface.getInstance().unregisterSensorManager(context)
    }

    //对焦
    private fun setFocusViewWidthAnimation(x: Float, y: Float) {
        // The indicator is hidden only when focusing succeeds; if focusing fails it stays visible.
        machine!!.foucs(x, y, object : CameraInterface.FocusCallback {
            override fun focusSuccess() {
                mFoucsView!!.visibility = INVISIBLE
            }
        })
    }

    /**
     * When true, the next two-finger move records a new baseline distance instead of comparing
     * against the old one.
     */
    private var firstTouch = true //双指缩放
    private var firstTouchLength = 0f
    private var zoomGradient = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount == 1) {
                    //按下聚焦
                    if (mVideoView!!.height > event.y) {
                        setFocusViewWidthAnimation(event.x, event.y)
                    }
                }
                if (event.pointerCount == 2) {
                    Log.i("CJT", "ACTION_DOWN = " + 2)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1) {
                    // A one-finger move drops the pinch baseline so the next pinch starts fresh.
                    firstTouch = true
                }
                if (event.pointerCount == 2) {
                    //得到两个点的横坐标与纵坐标的单位长度
                    val x = event.getX(0)
                    val y = event.getY(0)
                    //得到两个点的横坐标与纵坐标的单位长度
                    val x1 = event.getX(1)
                    val y1 = event.getY(1)
                    //使用勾股定理返回两点之间的距离
                    val newDistance =
                        sqrt((x.toDouble() - x1).pow(2.0) + (y.toDouble() - y1).pow(2.0)).toFloat()
                    if (firstTouch) {
                        firstTouchLength = newDistance
                        firstTouch = false
                    }
                    // Integer division fires a zoom once the change reaches one gradient step in
                    // either direction. Example: gradient 67 and baseline 300 give zoom(70, 145)
                    // at 370 and nothing at 340. After zooming, the baseline is re-taken on the
                    // next move.
                    if ((newDistance - firstTouchLength).toInt() / zoomGradient != 0) {
                        firstTouch = true
                        machine!!.zoom(newDistance - firstTouchLength, 145)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                firstTouch = true
            }
        }
        // Every touch event is consumed.
        return true
    }

    /**
     * Preview height-to-width ratio passed to the camera, e.g. 1920/1080 ≈ 1.78; it stays 0 until
     * measured.
     */
    private var screenProp = 0f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = mVideoView!!.measuredWidth.toFloat()
        val height = mVideoView!!.measuredHeight.toFloat()
        // Set only while still 0, so later layouts do not change the ratio the camera was started
        // with.
        if (screenProp == 0f) {
            screenProp = height / width
        }
    }

    init {
        // The styled attributes are obtained and recycled without reading any value.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.cameraView,
            defStyleAttr,
            0
        ).recycle()
        // initData must run first because initView passes modelList to the adapter and
        // initCamera's listener calls the machine.
        initData()
        initView()
        initCamera()
    }
}
