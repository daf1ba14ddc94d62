/*
 * A single callback, run when the camera screen's close bar is tapped.
 */
package com.dorvevia.camera.listener

/**
 * 返回按钮点击
 */
interface OnBackClickListener {
    fun onBackClick()
}
