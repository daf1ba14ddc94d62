/*
 * Groups activity Detail records into two lists, applying and applyed, each starting empty. A
 * Detail nests payment amounts, an ApplyModel with member lists, and a FileModel of pictures,
 * files and videos. The nested objects and member lists are nullable, while the FileModel lists
 * start empty.
 */
package com.miritix.skdy.android.parent.mvp.model

class FamilyDayModel {

    var applying = mutableListOf<Detail>()
    var applyed = mutableListOf<Detail>()

    class Detail {
        var activityId: String? = null
        var activityName: String? = null
        var meal = 0
        var pay = 0
        var endTime: String? = null
        var activityApplys: String? = null
        var responsible: String? = null
        var startTime: String? = null
        var summary: String? = null
        var topic: String? = null
        var content: String? = null
        var address: String? = null
        var date: String? = null
        var applyNum = 0
        var applyed = 0
        var status: String? = null
        var mealTimes: String? = null
        var activityType = 0
        // May be null, so read the child and adult amounts only after a null check.
        var paymentAmount: PaymentAmount? = null
        var activityApply: ApplyModel? = null
        var files: FileModel? = null
    }

    class PaymentAmount {
        var childPayment = 0
        var adultPayment = 0
    }

    class ApplyModel {
        var parentNum = 0
        var paymentAmount = 0
        var backCost = 0
        var payed = 0
        var activityId: String? = null
        var activityApplyId: String? = null
        var guardianId: String? = null
        /**
         * parent, childs, childInfo and parentInfo are separate nullable lists. Nothing here keeps
         * them in step with parentNum or childNum.
         */
        var parent: MutableList<MemberModel>? = null
        var childs: MutableList<MemberModel>? = null
        var childNum = 0
        var childInfo: MutableList<MemberModel>? = null
        var parentInfo: MutableList<MemberModel>? = null
    }

    class MemberModel {
        var name: String? = null
        var sex = 0
        var applyed = 0
        var tel: String? = null
        var id: String? = null
        var className: String? = null
        var familyRelations: String? = null
        var status = 0
        var headPath: String? = null
        var isMain = 0
    }

    class FileModel {
        /**
         * The element type is String?, so individual entries may be null even though each list
         * itself starts non-null.
         */
        var pics: MutableList<String?> = ArrayList()
        var files: MutableList<String?> = ArrayList()
        var videos: MutableList<String?> = ArrayList()
    }
}
