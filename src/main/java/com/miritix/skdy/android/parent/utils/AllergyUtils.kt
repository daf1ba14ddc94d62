/*
 * Maps the twelve codes "A01" to "A12" to fixed Chinese labels. Any other code, including
 * lowercase or empty, gives an empty string.
 */
package com.miritix.skdy.android.parent.utils

object AllergyUtils {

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
