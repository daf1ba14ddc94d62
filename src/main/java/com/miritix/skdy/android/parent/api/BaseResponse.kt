package com.miritix.skdy.android.parent.api

/**
 * The parent copy of the response envelope is the shared one (base.model.BaseResponse).
 */
typealias BaseResponse<T> = com.miritix.skdy.android.base.model.BaseResponse<T>
