// Plain stand-in for Umeng's com.umeng.message.entity.UMessage (push service, not rebuilt), written
// from the app's callers: AppManager's click handler hands it to the app's UmengExtra.
package com.umeng.message.entity

/** One push message; [extra] holds the key/value pairs the sender attached. */
class UMessage(var extra: Map<String, String>? = null)
