/*
 * Groups AgendaModel rows under a week string; every property has a default, so both classes can
 * be built with no arguments, with counters at 0 and an empty list.
 */
package com.miritix.skdy.android.parent.mvp.model

class AgendaChildModel(var week: String? = null, var itemList: MutableList<AgendaModel> = mutableListOf()) {

    class AgendaModel(
            var weekDay: String? = null, var date: String? = null,
            var tv1: Int = 0, var tv2: Int = 0, var tv3: Int = 0, var tv4: Int = 0
    )

}
