package com.miritix.skdy.android.base.utils.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Watches the network from startWatch on and tells the listeners when it changes between wifi,
 * mobile data and none.
 */
class NetWatchdog(private val context: Context) {

    interface NetChangeListener {
        fun onWifiTo4G()
        fun on4GToWifi()
        fun onNetDisconnected()
    }

    interface NetConnectedListener {
        /**
         * [isReconnect] is true when the network was down before.
         */
        fun onReNetConnected(isReconnect: Boolean)
        fun onNetUnConnected()
    }

    private var netChangeListener: NetChangeListener? = null
    private var netConnectedListener: NetConnectedListener? = null

    /**
     * true wifi, false mobile data, null no network; the state of the last broadcast.
     */
    private var lastWifi: Boolean? = null
    private var watched = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            val wifi = if (info?.isConnected == true) info.type == ConnectivityManager.TYPE_WIFI else null
            val before = lastWifi
            val first = !watched
            lastWifi = wifi
            watched = true
            if (wifi == null) {
                netChangeListener?.onNetDisconnected()
                netConnectedListener?.onNetUnConnected()
                return
            }
            if (before == true && !wifi) netChangeListener?.onWifiTo4G()
            if (before == false && wifi) netChangeListener?.on4GToWifi()
            netConnectedListener?.onReNetConnected(!first && before == null)
        }
    }

    fun setNetChangeListener(listener: NetChangeListener?) {
        netChangeListener = listener
    }

    fun setNetConnectedListener(listener: NetConnectedListener?) {
        netConnectedListener = listener
    }

    fun startWatch() {
        @Suppress("DEPRECATION")
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
