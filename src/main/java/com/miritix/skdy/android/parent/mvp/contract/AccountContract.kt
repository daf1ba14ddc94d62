/*
 * Declares an MVP pair: a View that is only ProgressView plus HintView, and a Presenter with seven
 * calls. Each call takes that View, a pageName and a callback.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface AccountContract {

    interface View : ProgressView, HintView

    interface Presenter {

        /**
         * Only getParentsAndChild and getGuardians hand back a nullable AccountModel. The other
         * calls signal completion through a no-argument callback.
         */
        fun getParentsAndChild(view: View, pageName: String, callback: (AccountModel?) -> Unit)

        fun getChild(view: View, pageName: String, childId: String, orgCode: String, callback: () -> Unit)

        fun exChangeGua(view: View, pageName: String, guardianId: String, callback: () -> Unit)

        fun addGua(view: View, pageName: String, bean: AccountModel, callback: () -> Unit)

        fun addGuaGetCode(view: View, pageName: String, bean: AccountModel, callback: () -> Unit)

        fun delGua(view: View, pageName: String, guardianId: String, callback: () -> Unit)

        fun getGuardians(view: View, pageName: String, childId: String, orgCode: String, callback: (AccountModel?) -> Unit)
    }
}
