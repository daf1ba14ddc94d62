/*
 * Declares a View made only of ProgressView and HintView, and a Presenter whose two calls both
 * pass nullable results to their callbacks.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.ChargeModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

/**
 * chargeHis hands on the payment records, chargeInfo a ChargeModel.
 */
interface ChargeContract {

    interface View : ProgressView, HintView

    interface Presenter {

        /**
         * chargeHis pages with PostPagerBean, while chargeInfo is keyed by childId. Both take an
         * orgCode.
         */
        fun chargeHis(view: View, pageName: String, bean: PostPagerBean, orgCode: String, callback: (MutableList<PaymentInformationModel.PaymentModel>?) -> Unit)

        fun chargeInfo(view: View, pageName: String, childId: String, orgCode: String, callback: (ChargeModel?) -> Unit)
    }
}
