package com.dorvevia.camera.listener

import android.graphics.Bitmap
import com.miritix.skdy.android.base.model.ImgModel

/**
 * Results of the recording camera: a picture taken, a video recorded with its first frame, or a
 * recording too short to keep.
 */
interface RetPathListener {
    fun retImgPath(imgModel: ImgModel?)

    fun retVideoPath(imgModel: ImgModel?, bitmap: Bitmap)

    fun recordVideoShort()
}
