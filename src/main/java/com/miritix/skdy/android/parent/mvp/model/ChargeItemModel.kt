/*
 * Mutable holder for one charge entry; every field is nullable and starts null, so readers must
 * handle absent values.
 */
package com.miritix.skdy.android.parent.mvp.model

class ChargeItemModel {

    var id: String? = null
    var chargeName: String? = null
    var money: Long? = null
    var payMoney: Long? = null
    var chargeType: Int? = null
    var crtTime: String? = null
    var lastChargeTime: String? = null;
    var workId: String? = null;
}
