/*
 * Splits report items into two lists, doing and done, each starting empty.
 */
package com.miritix.skdy.android.parent.mvp.model

class CxkModel {

    var doing: MutableList<InterdisciplinaryReportModel> = mutableListOf()
    var done: MutableList<InterdisciplinaryReportModel> = mutableListOf()
}
