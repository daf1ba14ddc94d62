package com.dorvevia.camera.inter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.view.Surface
import android.view.SurfaceHolder
import com.dtb.utils.commons.logger.LoggerPrinter
import java.io.File
import kotlin.math.abs

/**
 * The device camera over Android's Camera1 API, one for the app: opens and releases it, runs the
 * preview on a SurfaceHolder, takes pictures, records videos, focuses and zooms. While the sensor
 * is registered, the accelerometer tells how the phone is held, so pictures and videos come out
 * upright.
 */
@Suppress("DEPRECATION")
class CameraInterface private constructor() {

    interface CameraOpenOverCallback {
        fun cameraHasOpened()
    }

    interface FocusCallback {
        fun focusSuccess()
    }

    private var camera: Camera? = null
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var previewing = false

    /** How far the phone is turned clockwise from upright: 0, 90, 180 or 270. */
    private var angle = 0

    private var recorder: MediaRecorder? = null
    private var videoPath: String? = null

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            if (abs(x) > abs(y)) {
                if (x > 4) angle = 270 else if (x < -4) angle = 90
            } else {
                if (y > 4) angle = 0 else if (y < -4) angle = 180
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    @Synchronized
    fun doOpenCamera(callback: CameraOpenOverCallback) {
        if (camera == null) {
            camera = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                LoggerPrinter.log(6, null, "打开相机失败: $e")
                null
            }
        }
        if (camera != null) callback.cameraHasOpened()
    }

    /**
     * Starts the preview on [holder] unless it runs already; the preview size is the one whose
     * shape is nearest [screenProp] (height / width of the view). True when the preview runs.
     */
    @Synchronized
    fun doStartPreview(holder: SurfaceHolder?, screenProp: Float): Boolean {
        val cam = camera ?: return false
        if (previewing) return true
        if (holder == null) return false
        try {
            val params = cam.parameters
            nearest(params.supportedPreviewSizes, screenProp)?.let { params.setPreviewSize(it.width, it.height) }
            nearest(params.supportedPictureSizes, screenProp)?.let { params.setPictureSize(it.width, it.height) }
            if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
            cam.parameters = params
            cam.setDisplayOrientation(displayOrientation())
            cam.setPreviewDisplay(holder)
            cam.startPreview()
            previewing = true
        } catch (e: Exception) {
            LoggerPrinter.log(6, null, "相机预览失败: $e")
        }
        return previewing
    }

    /** Sizes are landscape: width / height is compared with [screenProp]. */
    private fun nearest(sizes: List<Camera.Size>?, screenProp: Float): Camera.Size? =
        sizes?.minWithOrNull(compareBy<Camera.Size> { abs(it.width.toFloat() / it.height - screenProp) }
            .thenByDescending { it.width })

    private fun info() = Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }

    /** The preview's turn for an upright screen; the front camera's preview is mirrored, so it turns back. */
    private fun displayOrientation(): Int {
        val info = info()
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - info.orientation) % 360
        else info.orientation
    }

    /** The rotation that turns the sensor's image upright for the way the phone is held. */
    private fun rotation(): Int {
        val info = info()
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (info.orientation - angle + 360) % 360
        else (info.orientation + angle) % 360
    }

    fun isPreview(isPreview: Boolean) {
        previewing = isPreview
    }

    @Synchronized
    fun doStopPreview() {
        camera?.let {
            try {
                it.stopPreview()
                it.setPreviewDisplay(null)
            } catch (e: Exception) {
            }
        }
        previewing = false
    }

    @Synchronized
    fun doDestroyCamera() {
        doStopPreview()
        camera?.release()
        camera = null
    }

    /**
     * 切换前后摄像头: the other camera is opened and [callback] told, which starts its preview.
     */
    @Synchronized
    fun switchCamera(callback: CameraOpenOverCallback) {
        if (Camera.getNumberOfCameras() < 2) return
        cameraId = if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
        doDestroyCamera()
        doOpenCamera(callback)
    }

    /**
     * Takes a picture and hands it on upright (mirrored back for the front camera), with whether
     * it is upright portrait; null when the camera gave none. The preview stops with the picture.
     */
    fun takePicture(callback: (Bitmap?, Boolean) -> Unit) {
        val cam = camera
        if (cam == null || !previewing) {
            callback(null, true)
            return
        }
        val rotation = rotation()
        val front = info().facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        try {
            cam.takePicture(null, null) { data, _ ->
                previewing = false
                val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                if (bitmap == null) {
                    callback(null, true)
                } else {
                    val matrix = Matrix().apply {
                        postRotate(rotation.toFloat())
                        if (front) postScale(-1f, 1f)
                    }
                    callback(
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true),
                        angle == 0 || angle == 180
                    )
                }
            }
        } catch (e: RuntimeException) {
            LoggerPrinter.log(6, null, "拍照失败: $e")
            callback(null, true)
        }
    }

    /**
     * Focuses on the point ([x], [y]) of a full-screen preview.
     */
    fun handleFocus(context: Context, x: Float, y: Float, callback: FocusCallback) {
        val cam = camera ?: return
        try {
            val params = cam.parameters
            if (params.maxNumFocusAreas > 0) {
                val metrics = context.resources.displayMetrics
                // The camera's area runs from -1000 to 1000 on both axes of the sensor, so the
                // point is turned back by the preview's turn, and mirrored for the front camera.
                val point = floatArrayOf(x / metrics.widthPixels * 2000 - 1000, y / metrics.heightPixels * 2000 - 1000)
                Matrix().apply {
                    postRotate(-displayOrientation().toFloat())
                    if (info().facing == Camera.CameraInfo.CAMERA_FACING_FRONT) postScale(-1f, 1f)
                }.mapPoints(point)
                val cx = point[0].toInt().coerceIn(-900, 900)
                val cy = point[1].toInt().coerceIn(-900, 900)
                params.focusAreas = listOf(Camera.Area(Rect(cx - 100, cy - 100, cx + 100, cy + 100), 800))
                cam.parameters = params
            }
            cam.cancelAutoFocus()
            cam.autoFocus { success, _ -> if (success) callback.focusSuccess() }
        } catch (e: RuntimeException) {
            LoggerPrinter.log(6, null, "对焦失败: $e")
        }
    }

    /**
     * Zooms in by a spread of the fingers ([zoom] px, negative to zoom out).
     */
    fun setZoom(zoom: Float, type: Int) {
        val cam = camera ?: return
        try {
            val params = cam.parameters
            if (!params.isZoomSupported) return
            params.zoom = (params.zoom + (zoom / 50).toInt()).coerceIn(0, params.maxZoom)
            cam.parameters = params
        } catch (e: RuntimeException) {
            LoggerPrinter.log(6, null, "缩放失败(type $type): $e")
        }
    }

    /**
     * Starts recording the preview with sound into a new file in [dir]. False when it could not.
     */
    @Synchronized
    fun startRecord(surface: Surface, dir: File): Boolean {
        val cam = camera ?: return false
        val file = File(dir, "VID_${System.currentTimeMillis()}.mp4")
        return try {
            val size = cam.parameters.previewSize
            cam.unlock()
            // Held before it is set up, so a recorder that fails to prepare or start is released.
            recorder = MediaRecorder()
            recorder?.apply {
                setCamera(cam)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoSize(size.width, size.height)
                setVideoEncodingBitRate(2 * 1024 * 1024)
                setOrientationHint(rotation())
                setPreviewDisplay(surface)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            videoPath = file.absolutePath
            true
        } catch (e: Exception) {
            LoggerPrinter.log(6, null, "录像失败: $e")
            releaseRecorder()
            false
        }
    }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
        try {
            camera?.reconnect()
        } catch (e: Exception) {
        }
    }

    /**
     * Stops the recording and hands on the file with its first frame; a recording that is
     * [isShort] is deleted and hands on nothing.
     */
    @Synchronized
    fun stopRecord(isShort: Boolean, callback: (String?, Bitmap?) -> Unit) {
        val path = videoPath
        var ok = recorder != null
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            ok = false
        }
        releaseRecorder()
        videoPath = null
        if (path == null || isShort || !ok) {
            path?.let { File(it).delete() }
            callback(null, null)
            return
        }
        val frame = try {
            MediaMetadataRetriever().run {
                setDataSource(path)
                getFrameAtTime(0).also { release() }
            }
        } catch (e: Exception) {
            null
        }
        callback(path, frame)
    }

    fun registerSensorManager(context: Context) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        manager.registerListener(
            sensorListener,
            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    fun unregisterSensorManager(context: Context) {
        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.unregisterListener(sensorListener)
    }

    companion object {
        private val camera by lazy { CameraInterface() }

        @JvmStatic
        fun getInstance(): CameraInterface = camera
    }
}
