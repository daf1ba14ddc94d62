package com.miritix.skdy.android.parent.mvp.model

/**
 * The payments of one day: title is the date.
 */
class PaymentInformationModel(
    var title: String? = null,
    var data: MutableList<PaymentModel> = mutableListOf()
) {
    /**
     * One payment; amount is in fen.
     */
    class PaymentModel(
        var icon: String? = null,
        var name: String? = null,
        var desc: String? = null,
        var time: String? = null,
        var amount: Int = 0,
        var status: Int = 0
    )
}
