/*
 * Groups a living-cost surplus with a list of charge items; either may be null.
 */
package com.miritix.skdy.android.parent.mvp.model

class ChargeModel {
    var livingCostsSurplus:ChargeLivingModel?=null
    var items:List<ChargeItemModel>?=null
}
