package com.miritix.skdy.android.parent.mvp.model

class ReportNuy {
    var url: String? = null
    var description: String? = null
}
