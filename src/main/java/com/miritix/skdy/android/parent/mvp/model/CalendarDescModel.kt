package com.miritix.skdy.android.parent.mvp.model

class CalendarDescModel(var name: String? = null, var desc: String? = null)
