/*
 * Turns relation codes into display text. getFamilyRelationText looks up the family_relation
 * string array through AppManager's resources. getName repeats the same A01–A12 label table as
 * AllergyUtils.
 */
package com.miritix.skdy.android.parent.utils

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.parent.R

object FamilyRelationUtil {

    fun getFamilyRelationText(familyRelation: Int): String {
        val texts = AppManager.instance.resources?.getStringArray(R.array.family_relation)
        // Codes are 1-based: with a three-item array, 1 gives texts[0] and 3 gives texts[2]. Codes
        // 0 and 4 return an empty string, as does a missing or empty array.
        return if (texts.isNullOrEmpty() || familyRelation < 1 || familyRelation > texts.size) {
            ""
        } else {
            texts[familyRelation - 1]
        }
    }

    fun getName(code: String): String {
        return when (code) {
            "A01" -> "花生及其制品"
            "A02" -> "甲壳类动物及其制品"
            "A03" -> "鱼类及其制品"
            "A04" -> "蛋类及其制品"
            "A05" -> "(树)坚果类及其制品"
            "A06" -> "乳及乳制品(包含乳糖)"
            "A07" -> "二氧化硫及亚硫酸盐"
            "A08" -> "芹菜及其制品"
            "A09" -> "芝麻籽及其制品"
            "A10" -> "芥末及其制品"
            "A11" -> "羽扇豆及其制品"
            "A12" -> "软体动物及其制品"
            else -> ""
        }
    }

}
