/*
 * Groups a week label with that week's archive rows, each row holding a weekday, a date and
 * content.
 */
package com.miritix.skdy.android.parent.mvp.model

/**
 * 健康档案model
 */
class HealthyArchivesModel {
    var itemList: MutableList<ArchivesModel> = mutableListOf()
    var week: String? = null

    /**
     * Leaves week null and itemList empty. The second constructor stores the given list itself.
     */
    constructor()
    constructor(week: String?, itemList: MutableList<ArchivesModel>){
        this.week = week
        this.itemList = itemList
    }

    class ArchivesModel(weekDay: String?, date: String?, content: String?){
        var weekDay: String? = weekDay
        var date: String? = date
        var content: String? = content
    }
}
