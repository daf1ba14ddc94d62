/*
 * Turns download-status messages into changes on the owning UpAppDialog's button. A what of 0
 * marks failure and re-enables the button, 1 shows a progress percentage, and 2 turns the button
 * into a restart action.
 */
package com.miritix.skdy.android.base.ver

import android.os.Handler
import android.os.Message
import android.view.View
import com.miritix.skdy.android.base.R

internal class UpAppDialogHandlerCallback(private val owner: UpAppDialog) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when(msg.what){
            0 -> {
                owner.go?.setEnabled(true)
                owner.go?.setBackgroundResource(R.drawable.up_app_btn)
                owner.go?.setText("更新失败，请重新下载更新")
            }
            1 -> {
                // Progress only moves forward, except that 0 always resets it: with 40 stored, 30
                // is ignored, but 55 or 0 is accepted.
                if(owner.progress < msg.obj as Int || msg.obj as Int == 0){
                    owner.progress = msg.obj as Int
                    owner.go?.setEnabled(false)
                    owner.clear?.setVisibility(View.GONE)
                    owner.go?.setBackgroundResource(R.drawable.up_app_btn_f)
                    owner.go?.setText("更新中...("+owner.progress+"%)")
                }
            }
            2 -> {
                owner.progress = 0
                // For this message obj must be a String, which goes to the restart listener.
                var p = msg.obj as String
                owner.go?.setText("重新启动")
                owner.go?.setEnabled(true)
                owner.go?.setBackgroundResource(R.drawable.up_app_btn)
                owner.go?.setOnClickListener(RestartClickListener(p))
            }
            else -> {}
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false
    }
}
