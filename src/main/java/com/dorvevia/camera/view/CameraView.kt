package com.dorvevia.camera.view

import android.graphics.Bitmap
import com.miritix.skdy.android.base.model.ImgModel

/**
 * What CameraMachine tells the camera screen. The type of confirmState/resetState is one of
 * CameraMachine's TYPE_ values.
 */
interface CameraView {
    fun confirmState(type: Int)

    fun resetState(type: Int)

    fun playVideo(pic: ImgModel, bitmap: Bitmap)

    fun stopVideo()

    fun showPicture(bitmap: Bitmap, isVertical: Boolean)

    fun showPicturePath(pic: ImgModel)

    fun setTip(tip: String)

    /**
     * The preview has started.
     */
    fun startPreviewCallback()

    fun handlerFoucs(x: Float, y: Float): Boolean
}
