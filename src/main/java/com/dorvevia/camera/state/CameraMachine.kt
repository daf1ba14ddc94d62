package com.dorvevia.camera.state

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.utils.FileUtil
import com.dorvevia.camera.inter.CameraInterface
import com.dorvevia.camera.view.CameraView

/**
 * Runs the camera for a camera screen: the preview, pictures, videos, focus and zoom, and tells
 * [view] what came of each. [openCallback] is told when a camera has been opened again.
 */
class CameraMachine(
    private val context: Context,
    private val view: CameraView,
    private val openCallback: CameraInterface.CameraOpenOverCallback
) {
    private val camera get() = CameraInterface.getInstance()

    private var recordStart = 0L

    fun start(holder: SurfaceHolder?, screenProp: Float) {
        if (camera.doStartPreview(holder, screenProp)) view.startPreviewCallback()
    }

    /**
     * 拍照: the picture is shown, saved and handed on (type 1), then the preview starts again.
     */
    fun capture(holder: SurfaceHolder?, screenProp: Float) {
        camera.takePicture { bitmap, isVertical ->
            if (bitmap != null) {
                view.showPicture(bitmap, isVertical)
                view.showPicturePath(ImgModel(FileUtil.saveBitmap(bitmap), TYPE_PICTURE))
                view.confirmState(TYPE_PICTURE)
                camera.isPreview(false)
                start(holder, screenProp)
            }
            view.resetState(TYPE_DEFAULT)
        }
    }

    /**
     * 录像. False when the recording could not start.
     */
    fun record(surface: Surface): Boolean {
        recordStart = System.currentTimeMillis()
        return camera.startRecord(surface, context.cacheDir)
    }

    /**
     * Ends the recording: one shorter than [MIN_RECORD_MS] is dropped (resetState TYPE_SHORT),
     * else it is handed on with its first frame (type 2).
     */
    fun stopRecord() {
        val isShort = System.currentTimeMillis() - recordStart < MIN_RECORD_MS
        camera.stopRecord(isShort) { path, frame ->
            if (path != null && frame != null) view.playVideo(ImgModel(path, TYPE_VIDEO), frame)
            else view.resetState(TYPE_SHORT)
        }
    }

    /**
     * 切换摄像头: the screen starts the new camera's preview on [holder] when told it opened.
     */
    fun swtich(holder: SurfaceHolder?, screenProp: Float) {
        camera.switchCamera(openCallback)
        view.resetState(TYPE_DEFAULT)
    }

    fun foucs(x: Float, y: Float, callback: CameraInterface.FocusCallback) {
        camera.handleFocus(context, x, y, callback)
    }

    fun zoom(zoom: Float, type: Int) {
        camera.setZoom(zoom, type)
    }

    companion object {
        const val TYPE_PICTURE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_SHORT = 3
        const val TYPE_DEFAULT = 4

        const val MIN_RECORD_MS = 1500L
    }
}
