package com.miritix.skdy.android.parent.mvp.model

class FeedbackModel {
    var category: Int = 0 // 1 保育，2 后勤，3 综合，0 未选
    var feedback: String? = null
}
