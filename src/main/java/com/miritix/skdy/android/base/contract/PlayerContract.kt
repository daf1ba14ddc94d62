package com.miritix.skdy.android.base.contract

/**
 * A video player the app hands to AppManager.initPlayer.
 */
interface PlayerContract
