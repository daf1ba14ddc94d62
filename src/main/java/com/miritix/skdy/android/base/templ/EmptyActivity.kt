package com.miritix.skdy.android.base.templ

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.miritix.skdy.android.base.R

/**
 * /other/EmptyActivity: shown for a blank path, a path with no route, and a screen that failed to open.
 */
class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_act_empty)
    }
}
