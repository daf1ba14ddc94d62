/*
 * Wraps one LeaveSubModel; that class has no equals, so two events compare equal only when they
 * share the instance.
 */
package com.miritix.skdy.android.parent.mvp.model

data class LeaveEvent(val model: LeaveSubModel)
