/*
 * Mutable pair of nullable MCSonInfo and MCbModel references, both null until assigned.
 */
package com.miritix.skdy.android.parent.mvp.model

class MCModel {
    var mc:MCSonInfo?=null
    var mcb:MCbModel?=null
}
