/*
 * Maps allergy codes "A01" to "A12" to their display labels, and maps numeric entrust types 1 to 7
 * to localized type names in both directions. The allergy list, the index-to-code conversion and
 * the code lookups all read one map. As a result, a position in the list from getEntrustAllergy
 * converts back to the code of that label.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.content.res.Resources

import com.miritix.skdy.android.parent.R

object EntrustUtils {

    /**
     * Keys are zero-padded, so plain string sorting orders them A01 through A12, and position n in
     * the sorted list matches code n+1.
     */
    private val allergy: HashMap<String, String> = hashMapOf(
        "A01" to "花生及其制品",
        "A02" to "甲壳类动物及其制品",
        "A03" to "鱼类及其制品",
        "A04" to "蛋类及其制品",
        "A05" to "(树)坚果类及其制品",
        "A06" to "乳及乳制品(包含乳糖)",
        "A07" to "二氧化硫及亚硫酸盐",
        "A08" to "芹菜及其制品",
        "A09" to "芝麻籽及其制品",
        "A10" to "芥末及其制品",
        "A11" to "羽扇豆及其制品",
        "A12" to "软体动物及其制品"
    )

    fun getEntrustAllergy(): List<String> {
        val list = ArrayList<String>()
        allergy.keys.sorted().forEach {
            list.add(allergy[it] ?: "")
        }
        return list
    }

    fun getEntrustAllergyToString(data: List<String>): String {
        var dataString = ""
        data.forEach {
            // Adds a comma only once a label is already written, so an empty input gives an empty
            // string.
            dataString = "$dataString${if (dataString.isEmpty()) "" else ","}${this.allergy[it]}"
        }
        return dataString
    }

    fun getEntrustAllergyText(key: String): String {
        return allergy[key] ?: ""
    }

    fun getEntrustAllergyCode(position: Int): String {
        // Turns a 0-based position from getEntrustAllergy into its code. Position 8 is not above
        // 8, so it gets padded to "A09", while position 9 gives "A10" unpadded. Negative positions
        // are not checked.
        return "A${if (position > 8) (position + 1).toString() else "0" + (position + 1)}"
    }

    fun getEntrustTypeToString(resources: Resources, type: Int): String {
        // Types 1 to 6 have their own label, and every other number, including 0 and 7, shows the
        // "other" label.
        return when (type) {
            1 -> {
                resources.getString(R.string.tv_entrust_type_send)
            }
            2 -> {
                resources.getString(R.string.tv_entrust_type_receive)
            }
            3 -> {
                resources.getString(R.string.tv_entrust_type_article)
            }
            4 -> {
                resources.getString(R.string.tv_entrust_type_clothing)
            }
            5 -> {
                resources.getString(R.string.tv_entrust_type_breakfast)
            }
            6 -> {
                resources.getString(R.string.tv_entrust_type_allergy)
            }
            else -> {
                resources.getString(R.string.tv_entrust_type_other)
            }
        }
    }

    fun getEntrustTypeFromString(resources: Resources, type: String): Int {
        // Compares the text with each localized label in order. Any text that matches none of
        // them, not just the "other" label, gives 7.
        return when (type) {
            resources.getString(R.string.tv_entrust_type_send) -> {
                1
            }
            resources.getString(R.string.tv_entrust_type_receive) -> {
                2
            }
            resources.getString(R.string.tv_entrust_type_article) -> {
                3
            }
            resources.getString(R.string.tv_entrust_type_clothing) -> {
                4
            }
            resources.getString(R.string.tv_entrust_type_breakfast) -> {
                5
            }
            resources.getString(R.string.tv_entrust_type_allergy) -> {
                6
            }
            else -> {
                7
            }
        }
    }

}
