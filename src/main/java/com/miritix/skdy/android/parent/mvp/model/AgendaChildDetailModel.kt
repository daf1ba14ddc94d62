/*
 * Holds a named, timed entry whose content is a list of Detail rows, each with a time and its own
 * mutable string list.
 */
package com.miritix.skdy.android.parent.mvp.model

class AgendaChildDetailModel(var name: String?, var time: String?, var content: List<Detail>) {

    class Detail(var time: String?, var content: MutableList<String>)

}
