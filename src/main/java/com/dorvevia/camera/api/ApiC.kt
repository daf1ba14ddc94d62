/*
 * Holds the relative paths used by Api; they are const so they can be used as annotation
 * arguments.
 */
package com.dorvevia.camera.api

object ApiC {

    private const val API_IMG = "/skdy-api-res"

    /**
     * 图片上传
     * */
    const val IMG_UPLOAD = "$API_IMG/upload"


    /**
     * 修改nuy宝贝头像
     * */
    const val NUY_CHILD_HEAD_PATH = "/skdy-api-app/guardian/nuy/childHeadPath"

    /**
     * 修改普通宝贝头像
     * */
    const val CHILD_HEAD_PATH = "/skdy-api-app/guardian/childHeadPath"


    /**
     * 修改家长头像
     * */
    const val GUARDIAN_HEAD_PATH = "/skdy-api-app/guardian/headPath"

}
