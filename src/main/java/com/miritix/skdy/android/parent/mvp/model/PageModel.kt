package com.miritix.skdy.android.parent.mvp.model

/**
 * Paged request body {page, limit, params}, posted as JSON; params carries childId.
 */
class PageModel(var limit: Int = 10, var page: Int = 1) {
    var params: MutableMap<String, String> = mutableMapOf()
}
