/*
 * Shared Glide RequestOptions presets for the loaders in ImageLoaderExt.kt. The loaders without an
 * option argument apply defaultOption, and the type 1 branch of loadImgUrlWithGlide applies
 * imgOption. All presets but fitOption show the same placeholder while loading and the same error
 * image on failure.
 */
package com.miritix.skdy.android.base.img

import com.miritix.skdy.android.base.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImgOption {

    /**
     * userOption, imgOption and defaultOption are built with identical settings, so they behave
     * the same.
     */
    val userOption: RequestOptions =
        RequestOptions()
            // 采用原始文件进行缓存
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            // 显示图片保持原比例，不进行裁剪
            .dontTransform()
            // 不显示动画
            .dontAnimate()
            .placeholder(R.mipmap.tips_no_content)
            .error(R.mipmap.tips_img_err)

    val imgOption: RequestOptions =
        RequestOptions()
                // 采用原始文件进行缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                // 显示图片保持原比例，不进行裁剪
                .dontTransform()
                // 不显示动画
                .dontAnimate()
                .placeholder(R.mipmap.tips_no_content)
                .error(R.mipmap.tips_img_err)

    /**
     * No disk cache strategy is set here, so Glide's default applies; centerCrop fills the view
     * and crops whatever of the frame overflows it.
     */
    val videoOption: RequestOptions =
        RequestOptions()
            // 帧时间 1 秒 _ 微秒
            .frame(1_000_000)
            .centerCrop()
            .placeholder(R.mipmap.tips_no_content)
            .error(R.mipmap.tips_img_err)

    val defaultOption: RequestOptions =
        RequestOptions()
            // 采用原始文件进行缓存
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            // 显示图片保持原比例，不进行裁剪
            .dontTransform()
            // 不显示动画
            .dontAnimate()
            .placeholder(R.mipmap.tips_no_content)
            .error(R.mipmap.tips_img_err)

    /**
     * Only fitCenter is set: no placeholder, error image or cache strategy.
     */
    val fitOption: RequestOptions =
        RequestOptions()
            // 显示完整图片
            .fitCenter()

}
