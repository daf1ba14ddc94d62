/*
 * Declares a View made only of ProgressView and HintView, and a Presenter whose calls are grouped
 * by section markers into record updates, leave, medicine and personal requests. Every call takes
 * the View, a pageName and a callback, and no callback accepts null. Calls with a no-argument
 * callback report only completion. The others hand back a model, a list, an Int or a String.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface ChildContract {

    interface View : ProgressView, HintView

    interface Presenter {

        /**
         * childDetailInfo fetches by childId and orgCode. Its ChildModel is the same type that
         * updateChild, mdfChildInfo and updateRegister send back.
         */
        fun childDetailInfo(view: View, pageName: String, childId: String, orgCode: String, callback: (ChildModel) -> Unit)

        fun updateChild(view: View, pageName: String, model: ChildModel, callback: () -> Unit)

        fun mdfChildInfo(view: View, pageName: String, model: ChildModel, callback: () -> Unit)

        /**
         * Among the record updates, only updateBasic and updateHousehold take an orgCode.
         * updateFamily and updateGuardian send their own model types without one.
         */
        fun updateBasic(view: View, pageName: String, model: BasicModel, orgCode: String, callback: () -> Unit)

        fun updateHousehold(
            view: View,
            pageName: String,
            model: HouseholdRegisterModel,
            orgCode: String,
            callback: () -> Unit
        )

        fun updateFamily(view: View, pageName: String, model: FamilyModel, callback: () -> Unit)

        fun updateGuardian(view: View, pageName: String, model: GuardianModel, callback: () -> Unit)

        fun updateRegister(view: View, pageName: String, model: ChildModel, callback: () -> Unit)


        //请假情况==================================================================================
        fun leaveList(
            view: View,
            pageName: String,
            bean: PostPagerBean,
            orgCode: String,
            callback: (MutableList<LeaveSubModel>) -> Unit
        )

        /**
         * addLeave and leaveReplenish have the same signature. Both send a LeaveSubModel, the same
         * type that leaveList returns.
         */
        fun addLeave(view: View, pageName: String, bean: LeaveSubModel, orgCode: String, callback: () -> Unit)

        fun leaveReplenish(view: View, pageName: String, bean: LeaveSubModel, orgCode: String, callback: () -> Unit)
        //end==================================================================================

        //孩童病历================
        fun medicineList(
            view: View,
            pageName: String,
            bean: PostPagerBean,
            orgCode: String,
            callback: (MutableList<MedicineModel>) -> Unit
        )

        fun medicineHistory(
            view: View,
            pageName: String,
            medicineId: String,
            orgCode: String,
            callback: (MutableList<MedicineHistoryModel>) -> Unit
        )

        /**
         * addMedicine and addMedicineNoPath have identical parameters, so only the method name
         * tells them apart in this contract.
         */
        fun addMedicine(view: View, pageName: String, bean: MedicineModel, orgCode: String, callback: () -> Unit)

        fun addMedicineNoPath(view: View, pageName: String, bean: MedicineModel, orgCode: String, callback: () -> Unit)

        //个性化-----------------------------------------------------------
        fun updateGua(view: View, pageName: String, model: UserInfo, callback: () -> Unit)

        /**
         * updateGua and updateSecFam both send a UserInfo and take no orgCode.
         */
        fun updateSecFam(view: View, pageName: String, model: UserInfo, callback: () -> Unit)

        fun addLeaveApply(view: View, pageName: String, model: LeavingInfo, orgCode: String, callback: () -> Unit)

        /**
         * childHasLeave returns a LeavingModel for a childId. childRevocation takes both an id and
         * a childId.
         */
        fun childHasLeave(view: View, pageName: String, childId: String, orgCode: String, callback: (LeavingModel) -> Unit)

        fun childRevocation(view: View, pageName: String, id: String, childId: String, callback: () -> Unit)

        /**
         * childMsg is the only call whose callback receives an Int.
         */
        fun childMsg(view: View, pageName: String, childId: String, orgCode: String, callback: (Int) -> Unit)

        fun temporaryTransferDetail(
            view: View,
            pageName: String,
            id: String,
            orgCode: String,
            callback: (TempTransferModel) -> Unit
        )

        /**
         * addTmp and tmpCancel take no orgCode, unlike temporaryTransferDetail.
         */
        fun addTmp(view: View, pageName: String, bean: TempTransferAddModel, callback: () -> Unit)

        fun tmpCancel(view: View, pageName: String, id: String, callback: () -> Unit)

        /**
         * imgUpload takes a path string and hands a single String to its callback.
         */
        fun imgUpload(view: View, pageName: String, path: String, callback: (String) -> Unit)
    }
}
