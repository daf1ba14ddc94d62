/*
 * Shows one image, given by the routed path argument, in a zoomable view with controls to close it
 * or download it. The path field is marked for router injection, and Utils.inject runs in onCreate
 * before initView reads it, so both the image load and the download use the injected value.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Terror
import com.dtb.utils.rx.rxPermissions.RxPermissions

class ImgPreviewActivity : BaseActivity() {
    /**
     * Image address handed in under the router key path. JvmField exposes it as a plain field so
     * the router can set it.
     */
    @JvmField
    @Autowired(name = "path")
    var path = ""

    /**
     * 获取当前Activity的布局文件
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_img_preview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener { finish() }
        // Asks for storage and internet permission on every tap and downloads path only when both
        // are granted; otherwise it shows an error toast.
        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            RxPermissions(this as FragmentActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                    .subscribe { flag ->
                        if (flag) {
                            DownloadSaveImg.downloadImg(this, path)
                        } else {
                            Terror("没有获取能获取到权限")
                        }
                    }
        }
        val img = findViewById<PhotoView>(R.id.img)
        // Turns on zooming, fits the image inside the view and caps zoom at 3.5 times.
        img.enable()
        img.scaleType = ImageView.ScaleType.CENTER_INSIDE
        img.setMaxScale(3.5f)
        // Using a Glide manager tied to this activity makes the image load follow the activity's
        // lifecycle.
        val manager = Glide.with(this as FragmentActivity)
        img.loadImgUrlWithManager(manager, path, ImgOption.userOption, false, true, true)
    }
}
