package com.miritix.skdy.android.parent.mvp.model

class ChargeLivingModel {
    var money: Long? = null // 分
}
