package com.miritix.skdy.android.base.widget.spring

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame around a scrolling child in the detail layouts.
 */
class OverScrollDecor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
