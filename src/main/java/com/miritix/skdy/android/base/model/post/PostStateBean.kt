package com.miritix.skdy.android.base.model.post

/**
 * A paged request wrapped for the demo list: {pager: {page, limit, params}}.
 */
data class PostStateBean(val pager: PostPagerBean)
