/*
 * Asks the server about a newer app version and may show an update dialog. upVer sends the current
 * version name through an RxHandler network task. On success it stores the download URL in
 * AppManager, keeps the last seen version in shared preferences and calls showUp unless "up_date"
 * is true. The dialog is kept in upAppDialog.
 */
package com.miritix.skdy.android.base.ver

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.api.CommonApiService
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.VerDataBean
import com.miritix.skdy.android.base.model.VersionBean
import com.dtb.utils.base.RxHandler

class Ver{
    var upAppDialog: UpAppDialog? = null
    fun upVer(handler: RxHandler, context: Context){
        val rx =  handler.createNetWork("upVer")
        rx?.setObservable(CommonApiService.upVer(AppManager.getInstance().verName ?: ""))
        rx?.setDisposable(object: BaseCallSubscriber<VerDataBean>(){
            override fun onSuccess(baseResponse: BaseResponse<VerDataBean>?) {
                val ver = baseResponse?.data?.ver
                if(ver != null){
                    AppManager.getInstance().isUp = true
                    AppManager.getInstance().path = baseResponse?.data?.ver?.appUrl
                    var sharePreferneces = AppManager.getInstance().upSharePreferences
                    val nowVercode = sharePreferneces.getString("version","")!!
                    if(nowVercode.isNotEmpty()){
                        // A server version that differs from the stored one clears "up_date", so
                        // the prompt can show again. This check must run before the stored version
                        // is overwritten.
                        if (!nowVercode.equals(baseResponse?.data?.ver?.ver)){
                            sharePreferneces.edit().putBoolean("up_date",false).apply()
                        }
                    }
                    sharePreferneces.edit().putString("version",baseResponse?.data?.ver?.ver).apply()
                    if(!sharePreferneces.getBoolean("up_date",false)) {
                        // forUpdate equal to 1 makes the update forced, and a missing appSize is
                        // passed as 16.
                        showUp(
                                baseResponse?.data?.ver, context,
                                (baseResponse?.data?.ver?.forUpdate == 1) || (false),
                                baseResponse?.data?.ver?.appSize ?: 16
                        )
                    }
                }
            }

            override fun onError(code: Int?, baseResponse: BaseResponse<VerDataBean>?) {
                super.onError(code, baseResponse)
                // On failure both the update flag and the URL are reset.
                AppManager.getInstance().isUp = false
                AppManager.getInstance().path = null
            }
        })
        rx?.start()
    }


    fun showUp(versionBean: VersionBean?, context: Context, update: Boolean?, size: Int?) {
        upAppDialog = UpAppDialog(context, versionBean, update, size).builder()
        upAppDialog?.setCancelable(false)
                ?.setPositiveButton(PositiveClickListener(versionBean))
                ?.setClearButton(ClearClickListener())
                ?.show()
    }

    /**
     * 检查是否有STORAGE权限
     */
    fun isGrantExternalRW(activity: Activity): Boolean {
        // Below API 23 true is returned. Otherwise, if write permission is missing, read and write
        // are both requested with request code 1 and false is returned at once; the answer arrives
        // later in the activity's permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            return false
        }
        return true
    }
}
