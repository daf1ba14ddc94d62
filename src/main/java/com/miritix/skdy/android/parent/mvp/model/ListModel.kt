package com.miritix.skdy.android.parent.mvp.model

/**
 * One row of the demo list; the demo screen reads no field of it.
 */
class ListModel
