/*
 * Lets the album picker draw images through Glide: an AlbumFile is passed on by its path to the
 * URL overload, which shows one image while loading and another on failure.
 */
package com.miritix.skdy.android.base.widget

import android.widget.ImageView

import com.miritix.skdy.android.base.R
import com.bumptech.glide.Glide
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MediaLoader : AlbumLoader {
    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.mipmap.tips_no_content)
            .error(R.mipmap.tips_img_err)
            .into(imageView)
    }

}
