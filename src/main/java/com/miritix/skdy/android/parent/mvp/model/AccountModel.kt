/*
 * Mutable holder for account data: name, tel, an SMS code, a family relation value, and lists of
 * children and guardians, with a separate main guardian.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.model.ChildModel

class AccountModel {

    /**
     * Unlike the other fields this is not nullable; until assigned it holds -1, not null.
     */
    var familyRelations: Int = -1
    var smsCode: String? = null
    var name: String? = null
    var tel: String? = null
    var child: MutableList<ChildModel>? = null
    var guardians: MutableList<UserInfo>? = null
    var mainGuardian: UserInfo? = null

}
